/*
 * Shows reported new-house projects with a name, an address, an in-progress marker and a selection
 * checkbox. The checkbox only mirrors each bean's isIsSelected flag, and no listener is attached
 * here. Changing the selection therefore means editing the beans through the public list or
 * getReportedNewHouseList and then refreshing the adapter. Each bind looks up its child views with
 * CheckUtil.get.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.ReportedNewHouseBean;
import cn.belvitra.agent.usage.CheckUtil;

import java.util.ArrayList;

/**
 * 
 * 类说明 ：已报备的新房列表适配器
 */
public class ReportedNewHouseAdapter extends BaseAdapter {
	private Context mContext; // 上下文
	/**
	 * This is the caller's list itself, and it is public, so outside edits show up on the next
	 * bind.
	 */
	public ArrayList<ReportedNewHouseBean> reportedNewHouseList;// 新房列表数据

	/**
	 * 已报备的新房列表适配器
	 * 
	 * @param context
	 *            上下文
	 * @param reportedNewHouseList
	 *            新房列表数据
	 */
	public ReportedNewHouseAdapter(Context context,
			ArrayList<ReportedNewHouseBean> reportedNewHouseList) {
		mContext = context;
		this.reportedNewHouseList = reportedNewHouseList;
	}

	public ArrayList<ReportedNewHouseBean> getReportedNewHouseList() {
		return reportedNewHouseList;
	}

	@Override
	public int getCount() {
		return reportedNewHouseList.size();
	}

	@Override
	public Object getItem(int position) {
		return reportedNewHouseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * centerView is the recycled row. It is inflated from reported_new_house_item only when null,
	 * then fully rebound below.
	 */
	@Override
	public View getView(int position, View centerView, ViewGroup group) {
		if (centerView == null) {
			centerView = LayoutInflater.from(mContext).inflate(
					R.layout.reported_new_house_item, null);
		}
		TextView tv_title = (TextView) CheckUtil.get(centerView, R.id.tv_title); // 新房楼盘名称
		TextView tv_state = (TextView) CheckUtil.get(centerView, R.id.tv_state); // 状态
		TextView tv_address = (TextView) CheckUtil.get(centerView, R.id.tv_address);// 地址
		CheckBox cb_select = (CheckBox) CheckUtil.get(centerView, R.id.cb_select); // 复选框

		ReportedNewHouseBean reportedNewHouseBean = reportedNewHouseList
				.get(position);

		// 显示楼盘名称
		tv_title.setText(reportedNewHouseBean.getHouseName());

		// 显示地址
		tv_address.setText(reportedNewHouseBean.getHouseAddress());
		// 判定是否有进行中的业务
		String housesStatus = reportedNewHouseBean.getHousesStatus(); // 楼盘状态
		// Only the exact string "1" marks business in progress. It shows the state label and
		// colours the title text_03. Any other value, including null, hides the label and uses
		// text_05.
		if ("1".equals(housesStatus)) { // 有进行中的业务
			tv_state.setVisibility(View.VISIBLE);
			tv_title.setTextColor(mContext.getResources().getColor(R.color.text_03));
		} else { // 无进行中的业务
			tv_state.setVisibility(View.GONE);
			tv_title.setTextColor(mContext.getResources().getColor(R.color.text_05));

		}
		// 设置checkbox选中状态
		cb_select.setChecked(reportedNewHouseBean.isIsSelected());
		return centerView;
	}
}
