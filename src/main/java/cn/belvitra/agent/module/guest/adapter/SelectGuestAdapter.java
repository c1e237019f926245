/*
 * Shows each GuestListBean of the activity's list as an item_select_guest row with name, phone and
 * source way. A ViewHolder kept in the row's tag holds the three TextViews, so a recycled row is
 * rebound without looking them up again.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.GuestListBean;
import cn.belvitra.agent.usage.CheckUtil;

import java.util.ArrayList;

/**
 * 选择客户列表
 * 
 * The list is held by reference: the activity refills it and calls notifyDataSetChanged.
 */
public class SelectGuestAdapter extends BaseAdapter {
	private ArrayList<GuestListBean> data;
	private LayoutInflater mInflater;

	/**
	 * data must not be null, because every count and item lookup reads it directly.
	 */
	public SelectGuestAdapter(Context context, ArrayList<GuestListBean> data) {
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public GuestListBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change meaning when the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuestListBean item = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_select_guest, parent, false);
			// A holder is made only when a row is inflated. Every recycled convertView therefore
			// got its tag in this branch.
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(item.getClientName());
		viewHolder.tv_phone.setText(item.getClientPhone());
		String clientSourceWay = item.getClientSourceWay();
		viewHolder.tv_type.setText(clientSourceWay);
		// The source way is hidden when it is empty. Visibility is set on every bind because a
		// recycled row keeps the visibility of the guest it showed before.
		viewHolder.tv_type.setVisibility(CheckUtil.isEmpty(clientSourceWay) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
		TextView tv_type;
		TextView tv_phone;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		}
	}
}
