/*
 * Shows a list of menu rows in a focusable popup anchored below a view. The constructor inflates
 * the popup layout, binds its ListView to an inner adapter that reads straight from itemList, and
 * wraps it in a PopupWindow. Callers then add PopMenuItem entries, register click and dismiss
 * listeners, and call showAsDropDown. Each row shows an icon, a label and a share marker that is a
 * drawable, a money amount or blank.
 */
package cn.belvitra.agent.customview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belvitra.agent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出菜单控件
 */
public class PopUpWindowMenu {

	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;
	/**
	 * Backing list for the adapter: the rows the ListView asks for are these items in insertion
	 * order, and duplicates are kept.
	 */
	private ArrayList<PopMenuItem> itemList;

	public PopUpWindowMenu(Context context) {
		this.context = context;
		itemList = new ArrayList<PopMenuItem>(5);
		View menu = LayoutInflater.from(context).inflate(R.layout.popmenu_02, null);
		listView = (ListView)menu.findViewById(R.id.listView);
		listView.setAdapter(new PopAdapter() );
		// Width and height wrap the inflated content, and the last argument makes the popup
		// focusable so it takes key and touch input while shown.
		popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener){
		popupWindow.setOnDismissListener(listener);
	}

	public void addItems(List<PopMenuItem> items){
		for (PopMenuItem item : items) {
			itemList.add(item);
		}
	}

	public void addItem(PopMenuItem item){
		itemList.add(item);
	}
	
	/**
	 * 显示弹出菜单
	 * @param parent
	 */
	public void showAsDropDown(View parent){
		// The popup is placed below parent and shifted 81 pixels horizontally; focus and
		// outside-touch are then set, and update() applies them to the window that is already
		// showing.
		popupWindow.showAsDropDown(parent, 81, 0);
		popupWindow.setFocusable( true );
		popupWindow.setOutsideTouchable( true );
		popupWindow.update();
	}

	public void dismiss(){
		popupWindow.dismiss();
	}
	
	private final class PopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder=null;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.popmenu_item,null);
				holder=new ViewHolder();
				convertView.setTag( holder );
				holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
                holder.tv_item_text = (TextView)convertView.findViewById(R.id.tv_item_text);
				holder.share_type = (TextView)convertView.findViewById(R.id.share_type);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}

			// Rows are reused, so every branch below sets both the background and the text of
			// share_type; otherwise a recycled row would keep the previous item's marker.
			PopMenuItem item = itemList.get(position);
			holder.iv_icon.setBackgroundResource(item.getResId());
			holder.tv_item_text.setText(item.getItemTxt());
			// A nonzero shareId is a drawable resource shown as the marker with no text; otherwise
			// a non-null shareMoney is shown as text on a transparent background, e.g. "12.5"
			// becomes "￥12.5".
			if (item.getShareId() != 0) {
				holder.share_type.setBackgroundResource(item.getShareId());
				holder.share_type.setText("");
			} else if (item.getShareMoney() != null) {
				holder.share_type.setBackgroundResource(android.R.color.transparent);
				holder.share_type.setText("￥" + item.getShareMoney());

			} else {
				holder.share_type.setText("");
				holder.share_type.setBackgroundResource(android.R.color.transparent);
			}
			return convertView;
		}
		
		private final class ViewHolder{
			ImageView iv_icon;
			TextView tv_item_text;
			TextView share_type;
		}
		
	}

	public static class PopMenuItem{
		String itemTxt;
		int resId;
		/**
		 * Resource id for the share marker; 0 means none, which makes getView fall back to
		 * shareMoney.
		 */
		int shareId;
		String shareMoney;

		public String getShareMoney() {
			return shareMoney;
		}

		public void setShareMoney(String shareMoney) {
			this.shareMoney = shareMoney;
		}

		public int getShareId() {
			return shareId;
		}

		public void setShareId(int shareId) {
			this.shareId = shareId;
		}

		public int getResId() {
			return resId;
		}

		public void setResId(int resId) {
			this.resId = resId;
		}

		public String getItemTxt() {
			return itemTxt;
		}

		public void setItemTxt(String itemTxt) {
			this.itemTxt = itemTxt;
		}
	}

}
