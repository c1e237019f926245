/*
 * Binds a caller-owned list of related-customer beans to rows that show only each customer's phone
 * number. The list is kept by reference, so getCount and getView read whatever it holds when the
 * list view asks. Each row is inflated from item_related_customers once, and its TextView is
 * cached in a ViewHolder stored as the row's tag.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.RelatedCustomersBean;

import java.util.ArrayList;

/**
 * 相关客户
 * 
 */
public class RelatedCustomersAdapter extends BaseAdapter {

	private ArrayList<RelatedCustomersBean> customersBeans;
	private LayoutInflater mInflater;

	public RelatedCustomersAdapter(Context context,
			ArrayList<RelatedCustomersBean> customersBeans) {
		this.customersBeans = customersBeans;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return customersBeans.size();
	}

	public RelatedCustomersBean getItem(int position) {
		return customersBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView is expected to carry the ViewHolder set when it was first inflated
	 * here. Only the phone text is rebound, so the layout's other content stays as inflated.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		RelatedCustomersBean item = this.getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_related_customers,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_phone.setText(item.getPhone());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_phone;

		public ViewHolder(View baseView) {
			tv_phone = (TextView) baseView.findViewById(R.id.tv_phone);
		}
	}
}
