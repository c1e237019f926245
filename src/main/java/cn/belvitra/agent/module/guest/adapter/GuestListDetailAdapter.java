/*
 * Lists the house-viewing entries of one client, with the row's time text and status label chosen
 * by the stateType code. The row count is capped at one when the guest at itemPos is flagged
 * isLine. Every row tap records an analytics event and opens GuestDetailActivity for the guest at
 * clickPos. As a result, the list size depends on guestBeanList at itemPos, while navigation
 * depends on the entry at clickPos.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.GuestDetailActivity;
import cn.belvitra.agent.module.guest.bean.GuestListBean;
import cn.belvitra.agent.module.guest.bean.GuestListDetailBean;
import cn.belvitra.agent.usage.CheckUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuestListDetailAdapter extends BaseAdapter {
	private Context mcontext;
	// 带看房源信息列表数据
	private ArrayList<GuestListDetailBean> houseInfo;
	// 当前的状态类型stateType
	private String stateType = "0";
	// 用来存储item的位置
	private int itemPos = 0;
	// 客户实体类列表
	private ArrayList<GuestListBean> guestBeanList;
	// 记录位置
	private int clickPos;

	public GuestListDetailAdapter(Context mcontext, ArrayList<GuestListDetailBean> house, String stype,
			ArrayList<GuestListBean> guestBeanList, int clickPos) {
		this.mcontext = mcontext;
		// A null list is replaced by an empty one, so the size and get calls below stay valid.
		if (house != null) {
			this.houseInfo = house;
		} else {
			this.houseInfo = new ArrayList<GuestListDetailBean>();
		}
		stateType = stype;
		this.guestBeanList = guestBeanList;
		this.clickPos = clickPos;
	}

	public String getStateType() {
		return stateType;
	}

	public void setStateType(String stateType) {
		this.stateType = stateType;
	}

	public int getItemPos() {
		return itemPos;
	}

	public void setItemPos(int itemPos) {
		this.itemPos = itemPos;
	}

	@Override
	public int getCount() {
		// isLine 为真时最多返回1个房源
		if (guestBeanList.get(getItemPos()).getIsLine()) {
			if (houseInfo != null && houseInfo.size() >= 1) {
				return 1;
			} else {
				return houseInfo.size();
			}
		} else {
			return houseInfo.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return houseInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_guest_list_detail, null);
		}
		TextView tv_name = CheckUtil.get(convertView, R.id.tv_name);// 房名称
		TextView tv_time = CheckUtil.get(convertView, R.id.tv_time);// 带看时间或认看过期时间
		TextView tv_state = CheckUtil.get(convertView, R.id.tv_state);// 带看状态
		tv_name.setText(houseInfo.get(position).getHouseName());
		tv_state.setText(houseInfo.get(position).getFollowingStatus());
		// Codes "0" and "-1" render alike: the plain time plus the status label in orange.
		if (getStateType().equals("0")) {
			tv_time.setText(houseInfo.get(position).getFollowingTime());
			tv_state.setTextColor(mcontext.getResources().getColor(R.color.orange));
			tv_state.setVisibility(View.VISIBLE);
		} else if (getStateType().equals("-1")) {
			tv_time.setText(houseInfo.get(position).getFollowingTime());
			tv_state.setVisibility(View.VISIBLE);
			tv_state.setTextColor(mcontext.getResources().getColor(R.color.orange));
		} else if (getStateType().equals("2")) {
			// For code "2" the time holds a day count, so "3" shows as "剩余3天", and an empty value
			// leaves the field blank.
			String followingTime = houseInfo.get(position).getFollowingTime();
			if (!followingTime.equals("")) {
				tv_time.setText("剩余" + followingTime + "天");
			} else {
				tv_time.setText("");
			}
			tv_state.setVisibility(View.GONE);
		} else {
			tv_time.setText(houseInfo.get(position).getFollowingTime());
			tv_state.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 统计点击事件
				MobclickAgent.onEvent(mcontext, "Clientdetails_click");
				Intent intent = new Intent(mcontext, GuestDetailActivity.class);
				intent.putExtra("clientName", guestBeanList.get(clickPos).getClientName());
				intent.putExtra("clientInfoId", guestBeanList.get(clickPos).getClientId());
				intent.putExtra("clientPhone", guestBeanList.get(clickPos).getClientPhone());
				mcontext.startActivity(intent);
			}
		});
		return convertView;
	}

}
