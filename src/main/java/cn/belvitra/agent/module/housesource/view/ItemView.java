/*
 * A row widget built from XML attributes. The constructor reads the left text, right text, a
 * show-image flag, a drawable and a text colour from R.styleable.item by position, then inflates
 * the itemview layout and adds it as the only child. When the flag is set the label image is
 * visible; otherwise the image is hidden and the right text takes the colour if it is non-zero.
 * The setters change the texts, colours, backgrounds and image visibility afterwards.
 */
package cn.belvitra.agent.module.housesource.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;

public class ItemView extends LinearLayout  {
	private TextView tv_left_str;
	private TextView tv_right_str;
	private ImageView img_lable;
	 Drawable bgcolor;
	 String letf_str;
	 String right_str;
	 int txt_color;
	private boolean ishow;
	
	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttributes(context, attrs);
		
	}

	
	

	protected void setAttributes(Context context, AttributeSet attrs) {
			TypedArray tyArray =context.obtainStyledAttributes(attrs, R.styleable.item);
			// Values are read by their position 0 to 4 in R.styleable.item rather than through
			// named index constants.
			letf_str=tyArray.getString(0);
			right_str=tyArray.getString(1);
			ishow=tyArray.getBoolean(2, false);
			bgcolor=tyArray.getDrawable(3);
			// A default of 0 means no colour was given, so a colour value of 0 can never be
			// applied this way.
			txt_color=tyArray.getInt(4, 0);
			// The TypedArray goes back to its pool here, so it must not be read after this line.
			tyArray.recycle();
			init( context);
	}
		
  private void init(Context context){
	  // Inflated with a null root, so the layout params on itemview's root element are ignored
	  // when addView attaches it.
	  View inflate = LayoutInflater.from(context).inflate(R.layout.itemview, null);
	    tv_left_str = (TextView) inflate.findViewById(R.id.tv_left_str);
		tv_right_str = (TextView) inflate.findViewById(R.id.tv_right_str);
		img_lable = (ImageView) inflate.findViewById(R.id.img_lable);
		// With the image shown, the txt_color attribute is not applied to the right text.
		if (ishow) {
			tv_right_str.setText(right_str);
			img_lable.setVisibility(VISIBLE);
		}else {
			tv_right_str.setText(right_str);
			if (txt_color != 0) {
				tv_right_str.setTextColor(txt_color);
			}
			img_lable.setVisibility(GONE);
		}
		tv_left_str.setText(letf_str);
		addView(inflate);
  }
	
  public void setLeftText(String str){
	  tv_left_str.setText(str);
  }

  /**
   * Takes a colour value, whereas setLeftTextBg takes a drawable or colour resource id.
   */
  public void setLeftTextColor(int colorid){
	  tv_left_str.setTextColor(colorid);
  }
  
  public void setLeftTextBg(int colorid){
	  tv_left_str.setBackgroundResource(colorid);
  }
  
  public void setRightStr(String str){
	  tv_right_str.setText(str);
	}
  
  /**
   * Returns whatever the right TextView currently shows, including text set by the XML attribute.
   */
  public String getRightStr(){
	 return tv_right_str.getText().toString();
	}
  
  public void setRightStrColor(int colorid){
	  tv_right_str.setTextColor(colorid);
  }
  
  public void setRightStrtBg(int colorid){
	  tv_right_str.setBackgroundResource(colorid);
  }

  /**
   * Toggles only the label image; the right text colour set at construction stays as it is.
   */
  public void setImgShow(boolean flag) {
	if (flag) {
		img_lable.setVisibility(View.VISIBLE);
	}else {
		img_lable.setVisibility(View.GONE);
	}
}
}
