package cn.belvitra.agent.usage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * A row of filter tabs. Tapping a tab drops its view down below the row (in a popup); tapping it
 * again, tapping outside or the back key closes it again.
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
	private static final int COLOR_CHECKED = 0xFFFF7F00;
	private static final int COLOR_NORMAL = 0xFF333333;

	private Context mContext;
	private ArrayList<ToggleButton> mToggleButtons = new ArrayList<ToggleButton>();
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	/** position of the tab whose panel is open, -1 when none is */
	private int shownPosition = -1;
	private PopupWindow popupWindow;
	private OnButtonClickListener mOnButtonClickListener;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * One tab per text, each dropping down the view at the same index. Earlier tabs are dropped.
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		onPressBack();
		removeAllViews();
		mToggleButtons.clear();
		mViewArray.clear();
		for (int i = 0; i < viewArray.size() && i < textArray.size(); i++) {
			RelativeLayout panel = new RelativeLayout(mContext);
			View view = viewArray.get(i);
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			panel.addView(view, rl);
			// the dimmed area below the list closes the panel
			panel.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
			panel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			mViewArray.add(panel);

			final ToggleButton tButton = new ToggleButton(mContext);
			tButton.setBackgroundColor(Color.TRANSPARENT);
			tButton.setTextSize(14);
			tButton.setSingleLine(true);
			tButton.setGravity(Gravity.CENTER);
			tButton.setTextColor(COLOR_NORMAL);
			setButtonText(tButton, textArray.get(i));
			tButton.setTag(i);
			tButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = (Integer) view.getTag();
					if (((ToggleButton) view).isChecked()) {
						openPanel(position);
						if (mOnButtonClickListener != null) {
							mOnButtonClickListener.onClick(position);
						}
					} else {
						onPressBack();
					}
				}
			});
			addView(tButton, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			mToggleButtons.add(tButton);
		}
	}

	private void setButtonText(ToggleButton button, String text) {
		button.setText(text);
		button.setTextOn(text);
		button.setTextOff(text);
	}

	/**
	 * Closes any open panel, then drops down the panel of the tab at position.
	 */
	private void openPanel(int position) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mContext);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(this);
		}
		onPressBack();
		shownPosition = position;
		ToggleButton button = mToggleButtons.get(position);
		button.setChecked(true);
		button.setTextColor(COLOR_CHECKED);
		RelativeLayout panel = mViewArray.get(position);
		popupWindow.setContentView(panel);
		View view = panel.getChildAt(0);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).show();
		}
		popupWindow.showAsDropDown(this, 0, 0);
	}

	@Override
	public void onDismiss() {
		if (shownPosition >= 0 && shownPosition < mViewArray.size()) {
			View view = mViewArray.get(shownPosition).getChildAt(0);
			if (view instanceof ViewBaseAction) {
				((ViewBaseAction) view).hide();
			}
			ToggleButton button = mToggleButtons.get(shownPosition);
			button.setChecked(false);
			button.setTextColor(COLOR_NORMAL);
		}
		shownPosition = -1;
	}

	/**
	 * Closes an open panel. Returns true when one was open (the back key is used up).
	 */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Changes the text of the tab at position.
	 */
	public void setTitle(String valueText, int position) {
		if (position < mToggleButtons.size()) {
			setButtonText(mToggleButtons.get(position), valueText);
		}
	}

	/**
	 * The text of the tab at position, "" when there is no such tab.
	 */
	public String getTitle(int position) {
		if (position < mToggleButtons.size() && mToggleButtons.get(position).getText() != null) {
			return mToggleButtons.get(position).getText().toString();
		}
		return "";
	}

	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}

	/**
	 * Told the position of the tab whose panel the user opens.
	 */
	public interface OnButtonClickListener {
		public void onClick(int selectPosition);
	}
}
