/*
 * Turns a list of broker records into rows of an AdapterView and makes each row open
 * AddBrokerActivity for that broker. getView reuses recycled row views through a ViewHolder kept
 * in the view's tag, then fills in the broker's name and phone. It also hides the row image and
 * attaches a click listener that passes the broker's fields as Intent extras. getCount, getItem
 * and getView all read whichever list the public Brolerlist field currently references.
 */
package cn.belvitra.agent.module.organization.broker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.organization.broker.AddBrokerActivity;
import cn.belvitra.agent.module.organization.broker.bean.AddBrokerBean;

import java.util.ArrayList;

public class BrokerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Public so callers can swap or edit the list; the widget only redraws after the inherited
	 * notifyDataSetChanged is called.
	 */
	public ArrayList<AddBrokerBean> Brolerlist;

	public BrokerAdapter(Context context, ArrayList<AddBrokerBean> brokerlist) {
		this.context = context;
		Brolerlist = brokerlist;
	}

	/**
	 * Leaves Brolerlist unset, so a list must be assigned before the adapter is attached, because
	 * getCount dereferences it.
	 */
	public BrokerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return Brolerlist.size();
	}

	@Override
	public Object getItem(int position) {
		return Brolerlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AddBrokerBean brokerbean = Brolerlist.get(position);
		ViewHolder viewholder;
		// A row is inflated and its children looked up only once, and the holder rides in the tag
		// so later reuses skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_organizationpage_broker, null);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.tv_broker_name.setText(brokerbean.getBrokerName());
		viewholder.tv_broker_phone.setText(brokerbean.getPhone());
		// The image and background are reset on every bind, so a recycled row never keeps state
		// from the position it showed before.
		viewholder.iv_broker.setVisibility(View.GONE);
		viewholder.rl_broker
				.setBackgroundResource(R.drawable.list_selector_setting);
		// A fresh listener is set on each bind and captures this position's brokerbean, so a
		// reused row opens the broker it now shows.
		viewholder.rl_broker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Btn_broker = new Intent(context,
						AddBrokerActivity.class);
				Btn_broker.putExtra("Broker", "2");
				Btn_broker.putExtra("brokerId", brokerbean.getBrokerId());
				Btn_broker.putExtra("phone", brokerbean.getPhone());
				Btn_broker.putExtra("name", brokerbean.getBrokerName());
				Btn_broker.putExtra("role", brokerbean.getRole());

				context.startActivity(Btn_broker);
			}
		});

		return convertView;

	}

	/**
	 * Caches the four child views of one inflated row.
	 */
	private class ViewHolder {
		TextView tv_broker_name, tv_broker_phone;
		ImageView iv_broker;
		RelativeLayout rl_broker;

		ViewHolder(View view) {
			tv_broker_name = (TextView) view.findViewById(R.id.tv_broker_name);
			tv_broker_phone = (TextView) view
					.findViewById(R.id.tv_broker_phone);
			iv_broker = (ImageView) view.findViewById(R.id.iv_broker);
			rl_broker = (RelativeLayout) view.findViewById(R.id.rl_broker);
		}
	}
}
