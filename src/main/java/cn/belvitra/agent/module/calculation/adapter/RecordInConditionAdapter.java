/*
 * Binds a list of condition beans to list rows showing each bean's name. Tapping a row puts that
 * bean under "data", sets RESULT_OK on the hosting activity and finishes it; TaxCounterActivity's
 * onActivityResult reads this result. The three-argument constructor enables a check mark on the
 * row at position_xz, while the two-argument one leaves marks untouched.
 */
package cn.belvitra.agent.module.calculation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.calculation.bean.RecordInConditionBean;

import java.util.List;

public class RecordInConditionAdapter extends BaseAdapter {

	List<RecordInConditionBean> dataList;
	Context mContext;
	public int position_xz=0;
	/**
	 * True means no row is marked; only the three-argument constructor sets it to false.
	 */
	boolean isgone = true;
	
	public RecordInConditionAdapter(Context mContext, List<RecordInConditionBean> dataList) {
		
		this.isgone = true;
		this.mContext = mContext;
		this.dataList = dataList;
	}
	
	public RecordInConditionAdapter(Context mContext, List<RecordInConditionBean> dataList,int position_xz) {
		
		this.isgone = false;
		this.mContext = mContext;
		this.dataList = dataList;
		this.position_xz = position_xz;
	}

	@Override
	public int getCount() {

		return dataList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 用ViewHolder来优化ListView，节约时间、节约资源
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_record_condition_list, parent,
							false);
			holder = new ViewHolder();

			holder.tv1 = (TextView) convertView.findViewById(R.id.conditionTv);
			holder.iv_xz = (ImageView)convertView.findViewById(R.id.iv_xz);			holder.thread = convertView.findViewById(R.id.thread);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecordInConditionBean bean = dataList.get(position);
		String name = bean.getName();
		holder.tv1.setText(name);
		// Both branches set the visibility because a recycled row may carry an earlier mark. With
		// position_xz 0, only the first row shows iv_xz.
		if(isgone == false){
			if(position_xz == position){
				holder.iv_xz.setVisibility(View.VISIBLE);
			}else{
				holder.iv_xz.setVisibility(View.GONE);
			}
		}
		
		// The listener is set again on every bind so that a recycled row returns the bean for its
		// current position. mContext must be an Activity for the casts to work.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.putExtra("data", bean);
				((Activity)mContext).setResult(Activity.RESULT_OK, intent);  
		        ((Activity)mContext).finish();
			}
		});
		// The divider is made invisible on the last row. Both branches run because views are
		// recycled.
		if(position == dataList.size()-1){
			holder.thread.setVisibility(View.INVISIBLE);
		}else{
			holder.thread.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	private class ViewHolder {
		public TextView tv1;
		public ImageView iv_xz;
		public View thread;
	}
}
