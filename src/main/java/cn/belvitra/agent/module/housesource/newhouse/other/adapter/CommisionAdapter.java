/*
 * Lists the commission entries of a new-house detail. The constructor takes the brokerages list
 * from the given detail bean, and each row shows one entry's product name, brokerage, a fixed
 * signing label and its remark. Rows are recycled through a ViewHolder stored in the row view's
 * tag.
 */
package cn.belvitra.agent.module.housesource.newhouse.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.newhouse.detail.bean.NewHouseDetailBean;

import java.util.ArrayList;

public class CommisionAdapter extends BaseAdapter {
	public Context context;
	/**
	 * The initial empty list is replaced in the constructor by whatever getBrokerages returns;
	 * getCount and getView read it directly.
	 */
	public ArrayList<NewHouseDetailBean.NewHouseDetailCommissionsBean> brokerages = new ArrayList<>();
	public NewHouseDetailBean.NewHouseDetailDetailBean mNewHouseDetailDetailBean = new NewHouseDetailBean.NewHouseDetailDetailBean();
	
	public CommisionAdapter(Context context, NewHouseDetailBean.NewHouseDetailDetailBean mNewHouseDetailDetailBean) {
		this.context = context;
		this.mNewHouseDetailDetailBean = mNewHouseDetailDetailBean;
		this.brokerages = mNewHouseDetailDetailBean.getBrokerages();
	}

	@Override
	public int getCount() {
		return brokerages.size();
	}

	@Override
	public Object getItem(int position) {
		return brokerages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow entries if the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A row is inflated only when there is no recycled view; a recycled view brings its holder
		// back through getTag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_commision, null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 获取item操作
		NewHouseDetailBean.NewHouseDetailCommissionsBean bean = brokerages.get(position);
		mViewHolder.tv_houseName.setText(bean.getProductName());
		mViewHolder.tv_commision.setText(bean.getBrokerage());
		// This label is the same for every entry and does not depend on the bean.
		mViewHolder.tv_bow.setText("签约");
		mViewHolder.tv_remarks.setText(bean.getRemark());
		
		return convertView;
	}

	// 内部类
	private class ViewHolder {
		/**
		 * Caches the four TextViews so a rebind needs no findViewById lookups.
		 */
		private TextView tv_houseName,tv_commision,tv_bow,tv_remarks;

		public ViewHolder(View v){
			tv_houseName = (TextView) v.findViewById(R.id.tv_commision_houseName);
			tv_commision = (TextView) v.findViewById(R.id.tv_commision_price);
			tv_bow = (TextView) v.findViewById(R.id.tv_bow);
			tv_remarks = (TextView) v.findViewById(R.id.tv_commision_remarks);
		}
	}
}
