/*
 * Lists the houses in the shared ReportedNewHouseBean list. Each house becomes an
 * item_report_buildings row with its name and, when it has one, its address. Recycled rows are
 * reused, and every field is set again on each getView call.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.ReportedNewHouseBean;
import cn.belvitra.agent.usage.CheckUtil;

import java.util.ArrayList;

/**
 * 录入客户时选择的意向楼盘
 * 
 * The list is held by reference: the activity adds the houses picked and calls
 * notifyDataSetChanged.
 */
public class ReportBuildingsAdapter extends BaseAdapter {
	private ArrayList<ReportedNewHouseBean> buildingsList;
	private LayoutInflater mInflater;

	/**
	 * buildingsList must not be null, because getCount and getItem read it directly.
	 */
	public ReportBuildingsAdapter(Context context, ArrayList<ReportedNewHouseBean> buildingsList) {
		this.buildingsList = buildingsList;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return buildingsList.size();
	}

	@Override
	public ReportedNewHouseBean getItem(int position) {
		return buildingsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not house identifiers.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportedNewHouseBean item = getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_report_buildings, parent, false);
		}
		TextView tv_title = (TextView) CheckUtil.get(convertView, R.id.tv_title);
		TextView tv_address = (TextView) CheckUtil.get(convertView, R.id.tv_address);
		tv_title.setText(item.getHouseName());
		String address = item.getHouseAddress();
		tv_address.setText(address);
		// Visibility is set on every bind, not only when hiding the address. Otherwise a recycled
		// row that hid an empty address for an earlier house would stay hidden for the next one.
		tv_address.setVisibility(CheckUtil.isEmpty(address) ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
