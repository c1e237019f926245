/*
 * Renders selectable client rows for ReportGuestActivity and keeps the activity's selected-id and
 * selected-name lists in step with each row's checkbox. getView fills the name, source, status or
 * house and follow-up time, then restores the checkbox from the activity's id list or the bean's
 * own flag. One shared listener turns every check change into an add or a remove on the activity's
 * lists, followed by setNumber with the new count. Tapping anywhere on a row flips its checkbox,
 * so the same listener runs.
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
import cn.belvitra.agent.module.guest.bean.ReportGuestListBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

public class ReportClientAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private ArrayList<ReportGuestListBean> data;
	/**
	 * Typed as the activity rather than Context because getView and the listener call its
	 * selection getters, add methods and setNumber.
	 */
	private ReportGuestActivity context;
	public ReportClientAdapter(ReportGuestActivity c, ArrayList<ReportGuestListBean> s) {
		context = c;
		data = s;
		this.mInflater = LayoutInflater.from(context);
	}
	 

	public int getCount() {
		return this.data.size();
	}

	public ReportGuestListBean getItem(int position) {
		return this.data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ReportGuestListBean item = this.getItem(position);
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
		// A non-empty cstatus wins: it becomes the state text, and the house name is cleared and
		// hidden. Otherwise the house name is shown and the state comes from the visit-protection
		// days.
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
				// "-1" shows the house state and "0" the expired message. Any other value is shown
				// as days left, so "3" gives 到访保护期剩余3天. Every branch writes tv_state, so a
				// recycled row keeps no stale text.
				if (visitedProtectDaysRemind.equals("-1")) {
					viewHolder.tv_state.setText(item.getHouseState());
				} else {
					if (visitedProtectDaysRemind.equals("0")) {
						viewHolder.tv_state
								.setText("已过到访保护期");
					} else {
						viewHolder.tv_state
								.setText("到访保护期剩余"
										+ visitedProtectDaysRemind + "天");
					}
				}
			} else {
				viewHolder.tv_state.setText("");
			}
		}
		//状态跟进时间
		String lastChangeTime = CommonUtil.longToStrTime(item.getLastChangeTime());
		// longToStrTime returning an empty string hides the time view, so a recycled row does not
		// show another client's time.
		if(!lastChangeTime.equals("")) {
			viewHolder.tv_time.setText(lastChangeTime);
			viewHolder.tv_time.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tv_time.setVisibility(View.GONE);
		}
		//按钮选中状态
		viewHolder.checkBox.setTag(position);
		viewHolder.checkBox.setOnCheckedChangeListener(listener);
		// A row whose id is already in the activity's list shows as checked. Otherwise the bean's
		// isChecked flag decides.
		if (context.getCheckIdlists().contains(item.getClientInfoId())) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(item.isChecked());
		}
		final ViewHolder holder = viewHolder;
		// The row click reads the holder captured for this bind and flips its checkbox. That fires
		// the listener exactly as a direct tap on the box would.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean checkedState = holder.checkBox.isChecked();
				holder.checkBox.setChecked(!checkedState);
			}
		});
		return convertView;
	}

	/**
	 * Shared by all rows, it finds its item through the checkbox tag set in getView. Checking
	 * passes the id and name as strings to the activity's add methods. Unchecking removes those
	 * same strings from the lists returned by the getters.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int position = (Integer) buttonView.getTag();
			ReportGuestListBean checkObj = ReportClientAdapter.this
					.getItem(position);
			if (isChecked) {
				context.addcheckIdlists("" + checkObj.getClientInfoId());
				context.addNamelists("" + checkObj.getClientName());
			} else {
				context.getCheckIdlists().remove("" + checkObj.getClientInfoId());
				context.getNamelists().remove("" + checkObj.getClientName());
			}
			// Both branches pass the current size, so three selected rows send "3" and none sends
			// "0".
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
		private CheckBox checkBox;
		private TextView tv_time;

		public ViewHolder(View baseView) {
			tv_name = (TextView) baseView.findViewById(R.id.tv_name);
			tv_type = (TextView) baseView.findViewById(R.id.tv_type);
			tv_houseName = (TextView) baseView.findViewById(R.id.tv_houseName);
			tv_state = (TextView) baseView.findViewById(R.id.tv_state); 
			checkBox = (CheckBox) baseView.findViewById(R.id.ck_report_client);
			tv_time = (TextView) baseView.findViewById(R.id.tv_time);
			
		}
	}
}
