/*
 * Flat list adapter that shows one row per broker, with name and phone, from the list given to the
 * constructor. Tapping a row opens AddBrokerActivity with "Broker" set to "2" and the broker's id,
 * phone, name and role as extras. Rows reuse recycled views through a tag-held ChildViewHolder.
 */
package cn.belvitra.agent.module.organization.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.organization.broker.AddBrokerActivity;
import cn.belvitra.agent.module.organization.broker.bean.AddBrokerBean;

import java.util.ArrayList;

/**
 * The list is held by reference, so changes made to it by the caller appear after
 * notifyDataSetChanged.
 */
public class MyExpendableAdapter extends BaseAdapter {

	private ArrayList<AddBrokerBean> brokerlist;
	private Context context;

	
	public MyExpendableAdapter(Context context,ArrayList<AddBrokerBean> brokerlist) {
		this.context = context;
		this.brokerlist=brokerlist;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for any row in that case.
		return brokerlist!=null?brokerlist.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty instead of throwing.
		return brokerlist!=null&&brokerlist.size()>0?brokerlist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AddBrokerBean brokerbean = brokerlist.get(position);
		ChildViewHolder viewHolder;
		View ChildView = convertView;
		// A fresh row is inflated and given a holder only when there is no recycled view;
		// otherwise the holder kept in the view's tag is used.
		if(ChildView == null){
			ChildView = LayoutInflater.from(context).inflate(R.layout.item_organizationpage_broker, null);
			viewHolder = new ChildViewHolder(ChildView);
			ChildView.setTag(viewHolder);
		}else{
			viewHolder = (ChildViewHolder) ChildView.getTag();
		}
		viewHolder.tv_broker_name.setText(brokerbean.getBrokerName());
		viewHolder.tv_broker_phone.setText(brokerbean.getPhone());
		// The listener is set again on each bind, so a reused row opens the broker it currently
		// shows.
		viewHolder.rl_broker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent Btn_broker = new Intent(context,AddBrokerActivity.class);
				Btn_broker.putExtra("Broker", "2");
				Btn_broker.putExtra("brokerId", brokerbean.getBrokerId());
				Btn_broker.putExtra("phone", brokerbean.getPhone());
				Btn_broker.putExtra("name", brokerbean.getBrokerName());
				Btn_broker.putExtra("role", brokerbean.getRole());
				context.startActivity(Btn_broker);
			}
		});
		return ChildView;
	}
	
	private class ChildViewHolder{
		private TextView tv_broker_name;
		private TextView tv_broker_phone;
        private RelativeLayout rl_broker;
        
        ChildViewHolder(View view) {
        	tv_broker_name = (TextView) view.findViewById(R.id.tv_broker_name);
    		tv_broker_phone = (TextView) view.findViewById(R.id.tv_broker_phone);
    		rl_broker = (RelativeLayout) view.findViewById(R.id.rl_broker);
		}
		
	}
}
