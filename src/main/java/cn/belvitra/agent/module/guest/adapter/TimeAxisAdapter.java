/*
 * Draws a vertical timeline of nodes from a list of TimeAxis entries. A node with a non-blank time
 * counts as reached and gets the time2 icon and an orange name. A node without one gets the time1
 * icon and text_01. The connector under a reached node is orange unless the next node has an empty
 * time, and the last row hides its connector. Only the two-argument constructor sets the list, and
 * getCount and getView read it directly.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.TimeAxis;
import cn.belvitra.agent.usage.CheckUtil;

import java.util.ArrayList;

/**
 * 报备详情时间轴
 * 
 */
public class TimeAxisAdapter extends BaseAdapter {

	private ArrayList<TimeAxis> timeAxis;
	private Context context;

	public TimeAxisAdapter(Context context, ArrayList<TimeAxis> timeAxis) {
		this.context = context;
		this.timeAxis = timeAxis;
	}

	/**
	 * Leaves timeAxis unset, so the list must exist before the adapter is queried.
	 */
	public TimeAxisAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return timeAxis.size();
	}

	@Override
	public Object getItem(int position) {
		return timeAxis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.time_axist_item, null);
		}
		ImageView iv_state = (ImageView) CheckUtil.get(convertView, R.id.iv_state);
		TextView tv_name = (TextView) CheckUtil.get(convertView, R.id.tv_name);
		TextView tv_time = (TextView) CheckUtil.get(convertView, R.id.tv_time);
		View tv_line = CheckUtil.get(convertView, R.id.tv_line);
		TimeAxis axis = timeAxis.get(position);
		tv_name.setText(axis.getNodeName());
		tv_time.setText(axis.getNodeTime());
		// The time is trimmed before the blank check, so a node whose time is only spaces is drawn
		// as pending.
		if (tv_time.getText().toString().trim().equals("")) {
			// The pending icon is offset by 7 pixels on the left and top. The reached branch
			// resets the padding to zero, so recycled rows do not keep the offset.
			iv_state.setPadding(7, 7, 0, 0);// 空心时,设置图标的内边距
			tv_name.setPadding(0, 0, 0, 0);// 空心时,设置文字的内边距
			iv_state.setImageResource(R.drawable.time1);// 空心时
			tv_name.setTextColor(context.getResources().getColor(R.color.text_01));//字体
			tv_line.setBackgroundColor(context.getResources().getColor(R.color.line));//竖线
		} else {
			iv_state.setPadding(0, 0, 0, 0);// 实心时,设置图标的内边距
			tv_name.setPadding(0, 0, 0, 0);// 实心时,设置文字的内边距
			iv_state.setImageResource(R.drawable.time2);// 实心时
			tv_name.setTextColor(context.getResources().getColor(R.color.orange));
			// The next node's time is compared without trimming, and it must be non-null. For
			// times ["t1", "t2", ""], row 0 draws an orange line, row 1 a line-coloured one, and
			// row 2 hides its line as the last row.
			if (position + 1 < timeAxis.size() && timeAxis.get(position + 1).getNodeTime().equals("")) {
				tv_line.setBackgroundColor(context.getResources().getColor(R.color.line));
			} else {
				tv_line.setBackgroundColor(context.getResources().getColor(R.color.orange));
			}
		}
		//判断是否为最后一条
		if(position == timeAxis.size()-1){
			tv_line.setVisibility(View.GONE);
		} else{
			tv_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
