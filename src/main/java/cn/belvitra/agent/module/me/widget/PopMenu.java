/*
 * Wraps a ListView in a focusable PopupWindow that fills the width and wraps its height. Items are
 * appended with addItems and drawn by the inner adapter, which reads itemList and currentItemStr
 * from the outer object. Both setters call notifyDataSetChanged, so an open list repaints. Item
 * clicks and dismissal go to the caller's listeners, and showAsDropDown places the window below an
 * anchor.
 */
package cn.belvitra.agent.module.me.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belvitra.agent.R;

import java.util.ArrayList;

/**
 * Drop-down list of choices under a view. The item whose text equals the current item string is
 * shown in orange.
 */
public class PopMenu {
	private ArrayList<String> itemList = new ArrayList<String>();
	private String currentItemStr = "";
	private ListView listView;
	private PopupWindow popupWindow;
	private Context context;
	private PopAdapter adapter;

	public PopMenu(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.me_popmenu, null);
		listView = (ListView) view.findViewById(R.id.lv_popmenu);
		adapter = new PopAdapter();
		listView.setAdapter(adapter);
		// The last argument makes the window focusable, so it receives key events such as back.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// the window dismisses it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
	}

	/** Text of the item to highlight. */
	public void setCurrentItemStr(String currentItemStr) {
		this.currentItemStr = currentItemStr;
		adapter.notifyDataSetChanged();
	}

	public void addItems(String[] items) {
		// Items are only ever appended, so calling addItems twice with the same array lists each
		// entry twice.
		for (String s : items)
			itemList.add(s);
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		listView.setOnItemClickListener(onItemClickListener);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		popupWindow.setOnDismissListener(onDismissListener);
	}

	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private final class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public String getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when none is recycled. Text and colour are set on every
				// call, so a reused row never keeps the previous item's colour.
				convertView = LayoutInflater.from(context).inflate(R.layout.me_popmenu_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tv_popmenu_item);
			String item = getItem(position);
			textView.setText(item);
			textView.setTextColor(context.getResources().getColor(
					item.equals(currentItemStr) ? R.color.orange : R.color.text_01));
			return convertView;
		}
	}
}
