/*
 * Shows client search results inside ReportGuestActivity, using the same row layout and selection
 * rules as the main report list. Each bind fills the name, source, status or house and follow-up
 * time, then restores the checkbox from the activity's id list or the bean's flag. A single
 * listener adds or removes the row's id and name in the activity's lists and reports the new count
 * through setNumber. Unlike the main list, no row click is registered, so only the checkbox itself
 * toggles selection.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.ReportGuestActivity;
import cn.belvitra.agent.module.guest.bean.GuestListBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

public class ReportClientSearchAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<GuestListBean> data;
	/**
	 * The concrete activity type is needed because selection state lives in its lists, not in this
	 * adapter.
	 */
	private ReportGuestActivity context;

	public ReportClientSearchAdapter(ReportGuestActivity c,
			ArrayList<GuestListBean> s) {
		context = c;
		data = s;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.data.size();
	}

	public GuestListBean getItem(int position) {
		return this.data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final GuestListBean item = this.getItem(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_report_client, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(item.getClientName());
		String clientSourceWay = item.getClientSourceWay();
		if (CheckUtil.isEmpty(clientSourceWay)) {
			viewHolder.tv_type.setVisibility(View.GONE);
		} else {
			viewHolder.tv_type.setVisibility(View.VISIBLE);
		}
		viewHolder.tv_type.setText(clientSourceWay);
		String cstatus = item.getCstatus();
		// A non-empty cstatus becomes the state and hides the house name. Only when it is empty
		// are the house name and the visit-protection text shown.
		if (!CheckUtil.isEmpty(cstatus)) {
			viewHolder.tv_state.setText(cstatus);
			viewHolder.tv_houseName.setText("");
			viewHolder.tv_houseName.setVisibility(View.GONE);
		} else {
			viewHolder.tv_houseName.setText(item.getHouseName());
			viewHolder.tv_houseName.setVisibility(View.VISIBLE);
			String visitedProtectDaysRemind = item
					.getVisitedProtectDaysRemind();
			if (!CheckUtil.isEmpty(visitedProtectDaysRemind)) {
				// "-1" falls back to the house state and "0" means the protection period has
				// ended. Any other value is a day count, so "5" reads 到访保护期剩余5天. An empty value
				// clears the state.
				if (visitedProtectDaysRemind.equals("-1")) {
					viewHolder.tv_state.setText(item.getHouseState());
				} else {
					if (visitedProtectDaysRemind.equals("0")) {
						viewHolder.tv_state.setText("已过到访保护期");
					} else {
						viewHolder.tv_state.setText("到访保护期剩余"
								+ visitedProtectDaysRemind + "天");
					}
				}
			} else {
				viewHolder.tv_state.setText("");
			}
		}
		// 状态跟进时间
		String lastChangeTime = CommonUtil.longToStrTime(item
				.getLastChangeTime());
		// longToStrTime returning an empty string hides tv_time. Otherwise the formatted time is
		// shown.
		if (!lastChangeTime.equals("")) {
			viewHolder.tv_time.setText(lastChangeTime);
			viewHolder.tv_time.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_time.setVisibility(View.GONE);
		}
		// 按钮选中状态
		viewHolder.checkBox.setTag(position);
		viewHolder.checkBox.setOnCheckedChangeListener(listener);
		if (context.getCheckIdlists().contains(item.getClientInfoId())) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(item.isChecked());
		}
		return convertView;
	}

	/**
	 * The position is read from the checkbox tag at event time. Checking adds the id and name
	 * through the activity's add methods. Unchecking removes the matching strings from the lists
	 * returned by the getters.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int position = (Integer) buttonView.getTag();
			GuestListBean checkObj = ReportClientSearchAdapter.this
					.getItem(position);
			if (isChecked) {
				context.addcheckIdlists("" + checkObj.getClientInfoId());
				context.addNamelists("" + checkObj.getClientName());
			} else {
				context.getCheckIdlists().remove("" + checkObj.getClientInfoId());
				context.getNamelists().remove("" + checkObj.getClientName());
			}
			// Both branches send the current size as text, so "0" is sent when nothing is
			// selected.
			if (context.getCheckIdlists().size() > 0) {
				context.setNumber((context.getCheckIdlists().size()) + "");
			} else {
				context.setNumber((context.getCheckIdlists().size()) + "");
			}
		}
	};

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_type;
		private TextView tv_houseName;
		private TextView tv_state;
		private TextView tv_time;
		private CheckBox checkBox;

		public ViewHolder(View baseView) {
			tv_name = (TextView) baseView.findViewById(R.id.tv_name);
			tv_type = (TextView) baseView.findViewById(R.id.tv_type);
			tv_houseName = (TextView) baseView.findViewById(R.id.tv_houseName);
			tv_state = (TextView) baseView.findViewById(R.id.tv_state);
			tv_time = (TextView) baseView.findViewById(R.id.tv_time);
			checkBox = (CheckBox) baseView.findViewById(R.id.ck_report_client);
		}
	}
}
