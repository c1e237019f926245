/*
 * Builds a full-width drop-down list popup from a list of strings, with an optional left icon on
 * each row. Callers fill the rows through the add methods, attach click and dismiss listeners, and
 * then call showAsDropDown under an anchor view. PopAdapter reads itemList, drawable_id and
 * item_click_position each time it draws a row, so the outer class and the adapter share those
 * fields.
 */
package cn.belvitra.agent.module.guest.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.usage.CheckUtil;

import java.util.ArrayList;

public class PopMenu {
	private ArrayList<String> itemList;
	/**
	 * Icon resource ids matched to itemList by index; icons are shown only when both lists have
	 * the same size.
	 */
	private ArrayList<Integer> drawable_id;

	private ListView listView;

	private PopupWindow popupWindow;
	private Context context;
	/**
	 * Index of the row drawn in the highlight colour; it starts at the first row, and callers set
	 * it directly.
	 */
	public int item_click_position = 0;

	public PopMenu(Context context) {
		this.context = context;
		// An empty gravity string makes every row left-aligned.
		initView("");
	}

	public PopMenu(Context context, String gravity) {
		this.context = context;
		initView(gravity);
	}

	private void initView(String gravity) {
		itemList = new ArrayList<String>();
		drawable_id = new ArrayList<Integer>();
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new PopAdapter(gravity));
		// The width matches the parent and the height wraps the rows; the last argument makes the
		// window focusable from creation.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		listView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * The given view must be an ImageView, because the listener casts it when the popup closes and
	 * then resets its background resource.
	 */
	public void setOnDismissListener(final View view) {
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((ImageView) view).setBackgroundResource(R.drawable.share3_2icon7);
			}
		});
	}

	public void addItems(String[] items) {
		for (String s : items)
			itemList.add(s);
	}

	/**
	 * Items and ids are appended separately, so one call with 3 items and 2 ids leaves the counts
	 * unequal, and every row is then drawn without an icon.
	 */
	public void addItems(String[] items, int[] drawable_id) {
		for (String s : items)
			itemList.add(s);
		for (int db_id : drawable_id) {
			this.drawable_id.add(db_id);
		}
	}

	public void addItem(String item) {
		itemList.add(item);
	}

	private final class PopAdapter extends BaseAdapter {
		private String gravity = "";

		public PopAdapter(String gravity) {
			this.gravity = gravity;
		}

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
			// Reuses a recycled row when the list supplies one, and inflates pomenu_item
			// otherwise.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pomenu_item, null);
			}
			TextView groupItem = (TextView) CheckUtil.get(convertView, R.id.textView);
			View lineView = CheckUtil.get(convertView, R.id.line);
			// Sets the highlight colour for the selected row, but when icons are shown a later
			// branch replaces it with text_03 on every row.
			if (item_click_position == position) {
				groupItem.setTextColor(context.getResources().getColor(R.color.orange));
			} else {
				groupItem.setTextColor(context.getResources().getColor(R.color.text_01));
			}
			ImageView img_left = (ImageView) CheckUtil.get(convertView, R.id.img_left);
			groupItem.setText(itemList.get(position));
			// Icons appear only when the counts match, for example 3 items with 3 ids; otherwise
			// the image is hidden.
			if (drawable_id != null && drawable_id.size() == itemList.size()) {
				img_left.setVisibility(View.VISIBLE);
				img_left.setImageResource(drawable_id.get(position));
				groupItem.setTextColor(context.getResources().getColor(R.color.text_03));
			} else {
				img_left.setVisibility(View.GONE);
			}
			// Only the exact string center centres the text; an empty or any other value aligns it
			// left.
			if (!CheckUtil.isEmpty(gravity) && gravity.equals("center")) {
				groupItem.setGravity(Gravity.CENTER);
			} else {
				groupItem.setGravity(Gravity.LEFT);
			}
			// The separator is drawn under every row except the last: with 3 items, rows 0 and 1
			// show it and row 2 hides it.
			if (position != itemList.size() - 1) {
				lineView.setVisibility(View.VISIBLE);
			} else {
				lineView.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	public void showAsDropDown(View parent) {
		// Shows the popup under the anchor, shifted 81 pixels horizontally, then turns on focus
		// and outside-touch handling and calls update so the changed flags apply to the window
		// already on screen.
		popupWindow.showAsDropDown(parent, 81, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

}
