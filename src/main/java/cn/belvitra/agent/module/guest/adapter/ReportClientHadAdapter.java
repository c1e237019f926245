/*
 * Lists clients that already have a report, showing the name, the phone in parentheses, the report
 * status and how long ago the last change was. Each row has two click paths. The phone button
 * places a call when CommonUtil.getSIMSTATE returns true. The row itself logs an analytics event
 * and opens GuestDetailActivity with the client's name, id and phone. Rows are recycled through a
 * ViewHolder kept as the view tag, and both listeners are set again on every bind.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.GuestDetailActivity;
import cn.belvitra.agent.module.guest.bean.ReportHadBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ReportClientHadAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<ReportHadBean.ReportHadMode> data;
	private Context context;

	public ReportClientHadAdapter(Context c,
			ArrayList<ReportHadBean.ReportHadMode> s) {
		context = c;
		data = s;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.data.size();
	}

	public ReportHadBean.ReportHadMode getItem(int position) {
		return this.data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ReportHadBean.ReportHadMode item = this.getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_report_client_had,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(item.getClientName());
		// The parentheses are added even when the phone is empty, which gives "()".
		viewHolder.tv_phone.setText("(" + item.getClientPhone() + ")");
		viewHolder.tv_report.setText(item.getStatus());
		// equals is called on the phone, so the bean must return a non-null value. An empty phone
		// hides the call button.
		if (item.getClientPhone().equals("")) {
			viewHolder.btn_client_phone.setVisibility(View.GONE);
		} else {
			viewHolder.btn_client_phone.setVisibility(View.VISIBLE);
		}
		// The handler looks up the item by the captured position when clicked. The intent uses the
		// call action with a tel: URI, which places the call directly instead of opening the
		// dialer, and only when getSIMSTATE allows it.
		viewHolder.btn_client_phone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtil.getSIMSTATE(context)) {
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:"
									+ getItem(position).getClientPhone()));// 制定动作和数据
					context.startActivity(intent);
				}
			}
		});
		String time = item.getLastChangeTime();
		// A non-empty time is shown through fromToday2. Otherwise the raw value is written, so a
		// recycled row drops its previous date.
		if (!CheckUtil.isEmpty(time)) {
			viewHolder.tv_date.setText(CommonUtil.fromToday2(time));
		} else {
			viewHolder.tv_date.setText(time);
		}
		// Logs the "Clientdetails_click" event through MobclickAgent before starting the detail
		// screen. The extras are keyed clientName, clientInfoId and clientPhone.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MobclickAgent.onEvent(context, "Clientdetails_click");
				Intent intent = new Intent(context, GuestDetailActivity.class);
				intent.putExtra("clientName", getItem(position).getClientName());
				intent.putExtra("clientInfoId",
						getItem(position).getClientInfoId());
				intent.putExtra("clientPhone", getItem(position)
						.getClientPhone());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_date;
		private TextView tv_report;
		private TextView tv_phone;
		private ImageButton btn_client_phone;

		public ViewHolder(View baseView) {
			tv_name = (TextView) baseView.findViewById(R.id.tv_name);
			tv_date = (TextView) baseView.findViewById(R.id.tv_date);
			tv_report = (TextView) baseView.findViewById(R.id.tv_report);
			tv_phone = (TextView) baseView.findViewById(R.id.tv_phone);
			btn_client_phone = (ImageButton) baseView
					.findViewById(R.id.btn_client_phone);
		}
	}
}
