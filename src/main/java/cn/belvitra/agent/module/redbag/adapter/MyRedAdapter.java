/*
 * ListView adapter for the Appointment rows of the red-packet list. getView reuses recycled rows
 * through a ViewHolder kept as the view tag. It then fills the name, time, amount and an optional
 * service-fee line from the Appointment at that position. The count and the items are read
 * straight from the list, so the list must not be null.
 */
package cn.belvitra.agent.module.redbag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.redbag.bean.Appointment;
import cn.belvitra.agent.usage.CheckUtil;

import java.util.ArrayList;

/**
 * 我的红包列表: one row per red packet with its activity, time, amount and service fee. Keeps
 * the caller's list itself; changes show after notifyDataSetChanged.
 */
public class MyRedAdapter extends BaseAdapter {

	private ArrayList<Appointment> list;
	private LayoutInflater inflater;

	public MyRedAdapter(ArrayList<Appointment> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Appointment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id does not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false applies the parent's layout params
			// without adding the row, since the list view adds rows itself.
			convertView = inflater.inflate(R.layout.item_my_red, parent, false);
			holder = new ViewHolder(convertView);
			// The holder caches the four findViewById lookups, so recycled rows skip them.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Appointment bean = getItem(position);
		holder.tv_red_name.setText(bean.getActivityName());
		holder.tv_red_time.setText(bean.getCreateTime());
		holder.tv_red_money.setText("￥ " + bean.getTotalMoney());
		if (CheckUtil.isEmpty(bean.getServiceMoney())) {
			// Visibility is set in both branches because a recycled row may carry the other state
			// from its previous item. For example, a serviceMoney of "0.5" shows "扣除0.5元平台服务费",
			// while an empty one hides the line and frees its space.
			holder.tv_red_service.setVisibility(View.GONE);
		} else {
			holder.tv_red_service.setVisibility(View.VISIBLE);
			holder.tv_red_service.setText("扣除" + bean.getServiceMoney() + "元平台服务费");
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_red_name;
		TextView tv_red_time;
		TextView tv_red_money;
		TextView tv_red_service;

		ViewHolder(View view) {
			tv_red_name = (TextView) view.findViewById(R.id.tv_red_name);
			tv_red_time = (TextView) view.findViewById(R.id.tv_red_time);
			tv_red_money = (TextView) view.findViewById(R.id.tv_red_money);
			tv_red_service = (TextView) view.findViewById(R.id.tv_red_service);
		}
	}
}
