/*
 * Binds each IntelligenceMode in the caller's list to one item_search_auto_guest row showing its
 * getClinetName text. Count, items and ids are read straight from that list, so the rows change
 * only after the caller changes the list and calls notifyDataSetChanged.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.IntelligenceBean.IntelligenceMode;

import java.util.ArrayList;

/**
 * 智能提示（按输入匹配的客户姓名）
 * 
 * The list is held by reference: the caller refills it and calls notifyDataSetChanged.
 */
public class IntelligenceAdapter extends BaseAdapter {
	private ArrayList<IntelligenceMode> intelligenceModeList;
	private LayoutInflater mInflater;

	/**
	 * The list is not copied and must not be null, since getCount calls size() on it directly.
	 */
	public IntelligenceAdapter(Context context, ArrayList<IntelligenceMode> intelligenceModeList) {
		this.intelligenceModeList = intelligenceModeList;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return intelligenceModeList.size();
	}

	@Override
	public IntelligenceMode getItem(int position) {
		return intelligenceModeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id points to a different match after the list is
		// refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its text is set again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search_auto_guest, parent, false);
		}
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		tv_content.setText(getItem(position).getClinetName());
		return convertView;
	}
}
