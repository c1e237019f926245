/*
 * Expandable adapter in which each group is a partner store and each child is a broker from that
 * store's broker list held on the PartnerStoreBean. A group row shows store details and an
 * add-broker button that opens AddBrokerActivity with "Broker" set to "1". A child row opens that
 * broker with "Broker" set to "2", and the last child also offers a load-more link to
 * BrokerActivity. lastClick records the expanded group so that expanding a different group
 * collapses the previous one. The group list is the caller's own list object, which is read and
 * changed in place.
 */
package cn.belvitra.agent.module.organization.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.organization.bean.PartnerStoreBean;
import cn.belvitra.agent.module.organization.broker.AddBrokerActivity;
import cn.belvitra.agent.module.organization.broker.BrokerActivity;
import cn.belvitra.agent.module.organization.broker.bean.AddBrokerBean;
import cn.belvitra.agent.usage.MyLog;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyExpendablesAdapter extends BaseExpandableListAdapter {

	private ArrayList<PartnerStoreBean> partnerStorelist;
	private Context context;
	private ExpandableListView listview;
	/**
	 * Position of the group treated as expanded; -1 means none.
	 */
	public int lastClick = -1;

	public MyExpendablesAdapter(Context context,
			ArrayList<PartnerStoreBean> partnerStoreBeanlist,
			ExpandableListView listview) {
		this.context = context;
		this.partnerStorelist = partnerStoreBeanlist;
		this.listview = listview;
	}

	/**
	 * Leaves partnerStorelist and listview null. getGroupCount then returns 0, but setGroupData
	 * and onGroupExpanded need the three-argument constructor.
	 */
	public MyExpendablesAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends to the shared list without notifying the view; the caller must call
	 * notifyDataSetChanged.
	 */
	public void setGroupData(ArrayList<PartnerStoreBean> partnerStoreBeanlist) {
		partnerStorelist.addAll(partnerStoreBeanlist);
	}

	/**
	 * Clears the shared list and then appends the new stores, so groups are replaced rather than
	 * added to.
	 */
	public void reloadGroupData(ArrayList<PartnerStoreBean> partnerStoreBeanlist) {
		partnerStorelist.clear();
		setGroupData(partnerStoreBeanlist);// 放入新数据
	}

	@Override
	public int getGroupCount() {
		return partnerStorelist != null ? partnerStorelist.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return partnerStorelist != null && partnerStorelist.size() > 0 ? partnerStorelist
				.get(groupPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder viewHolder;
		View groupView = convertView;
		if (groupView == null) {
			groupView = LayoutInflater.from(context).inflate(
					R.layout.item_organizationpage_group, null);
			viewHolder = new GroupViewHolder(groupView);
			groupView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) groupView.getTag();
		}

		final PartnerStoreBean partnerStoreBean = partnerStorelist
				.get(groupPosition);
		viewHolder.tv_store.setText(partnerStoreBean.getName());
		viewHolder.tv_InvitationNum.setText(partnerStoreBean.getRegisterCode());
		viewHolder.tv_brokerNum.setText(partnerStoreBean.getPersonNum());
		// The click opens the add-broker screen for the store this row currently shows, because
		// the listener is set again on each bind.
		viewHolder.rl_add_broker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "Addbroker_click");
				Intent Btn_addbroker = new Intent(context,
						AddBrokerActivity.class);
				Btn_addbroker.putExtra("storeId", partnerStoreBean.getId());
				Btn_addbroker.putExtra("Broker", "1");
				context.startActivity(Btn_addbroker);
			}
		});

		// Shows an up arrow for an expanded group and a down arrow for a collapsed one.
		if (isExpanded) {
			MyLog.d("MyLog", isExpanded + "???");
			viewHolder.iv_brokerNum.setBackgroundResource(R.drawable.arrow_up);
		} else {
			MyLog.d("MyLog", isExpanded + "!!!");
			viewHolder.iv_brokerNum.setBackgroundResource(R.drawable.arrow_down);
		}
		// Hides the divider on the first group only, so no line is drawn above the top store.
		if (groupPosition == 0) {
			viewHolder.v.setVisibility(View.GONE);
		} else {
			viewHolder.v.setVisibility(View.VISIBLE);
		}

		return groupView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return partnerStorelist.get(groupPosition).getBrokerlist() != null ? partnerStorelist
				.get(groupPosition).getBrokerlist().size() : 0;
	}

	/**
	 * A store whose broker list was never set counts as zero children, so the group expands empty.
	 */
	@Override
	public AddBrokerBean getChild(int groupPosition, int childPosition) {
		return partnerStorelist.get(groupPosition).getBrokerlist() != null
				&& partnerStorelist.get(groupPosition).getBrokerlist().size() > 0 ? partnerStorelist
				.get(groupPosition).getBrokerlist().get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Reads the broker directly, without the null check in getChild; the list is expected to
		// have this child because getChildrenCount reported it.
		final AddBrokerBean brokerbean = partnerStorelist.get(groupPosition)
				.getBrokerlist().get(childPosition);

		ChildViewHolder viewHolder;
		View ChildView = convertView;
		if (ChildView == null) {
			ChildView = LayoutInflater.from(context).inflate(
					R.layout.item_organizationpage_broker, null);
			viewHolder = new ChildViewHolder(ChildView);
			ChildView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) ChildView.getTag();
		}
		viewHolder.tv_broker_name.setText(brokerbean.getBrokerName());
		viewHolder.tv_broker_phone.setText(brokerbean.getPhone());

		viewHolder.rl_broker.setOnClickListener(new View.OnClickListener() {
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
		// Only the last broker shows the divider and the load-more link. For example, with 5
		// brokers only child 4 shows them.
		if (partnerStorelist.get(groupPosition).getBrokerlist().size() > 0
				&& childPosition == partnerStorelist.get(groupPosition)
						.getBrokerlist().size() - 1) {
			viewHolder.v.setVisibility(View.VISIBLE);
			viewHolder.tv_loadmore.setVisibility(View.VISIBLE);
			viewHolder.tv_loadmore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent Btn_loadmore = new Intent(context,
							BrokerActivity.class);
					Btn_loadmore.putExtra("storeId",
							(partnerStorelist.get(groupPosition).getId()));
					context.startActivity(Btn_loadmore);
				}
			});
		} else {
			// Hides both on every other child, so a recycled last-child view does not keep showing
			// them.
			viewHolder.tv_loadmore.setVisibility(View.GONE);
			viewHolder.v.setVisibility(View.GONE);
		}
		return ChildView;
	}

	/**
	 * Ids are group and child positions, which the list treats as stable.
	 */
	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Called when a group expands. If none was expanded, the group is recorded. If the same group
	 * comes again, it is collapsed and cleared. Otherwise the previous group is collapsed and the
	 * new one recorded. For example, with lastClick 2 and group 5 expanding, group 2 collapses and
	 * lastClick becomes 5.
	 */
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		if (lastClick == -1) {
			listview.expandGroup(groupPosition);
			lastClick = groupPosition;
		} else if (lastClick == groupPosition) {// 收起当前
			listview.collapseGroup(lastClick);
			lastClick = -1;
		} else {
			listview.collapseGroup(lastClick);// 收起之前已经展开的
			listview.expandGroup(groupPosition);
			lastClick = groupPosition;
		}
	}

	/**
	 * Resets lastClick when the recorded group collapses, so the next expansion is treated as the
	 * first.
	 */
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		if (lastClick == groupPosition) {
			lastClick = -1;
		}
	}

	/**
	 * Caches the views of a group row; v is the divider hidden on the first group.
	 */
	private class GroupViewHolder {
		private TextView tv_store;
		private TextView tv_InvitationNum;
		private TextView tv_brokerNum;
		private ImageView iv_brokerNum;
		private RelativeLayout rl_add_broker;
		private RelativeLayout rl_brokerNum;
		private View v;

		GroupViewHolder(View view) {
			tv_store = (TextView) view.findViewById(R.id.tv_store);
			tv_InvitationNum = (TextView) view
					.findViewById(R.id.tv_InvitationNum);
			tv_brokerNum = (TextView) view.findViewById(R.id.tv_brokerNum);
			iv_brokerNum = (ImageView) view.findViewById(R.id.iv_brokerNum);
			rl_add_broker = (RelativeLayout) view
					.findViewById(R.id.rl_add_broker);
			rl_brokerNum = (RelativeLayout) view
					.findViewById(R.id.rl_brokerNum);

			v = view.findViewById(R.id.v2);
		}

	}

	/**
	 * Caches the views of a broker row; v and tv_loadmore appear only on a store's last broker.
	 */
	private class ChildViewHolder {
		private TextView tv_loadmore;
		private TextView tv_broker_name;
		private TextView tv_broker_phone;
		private RelativeLayout rl_broker;
		private ImageView iv_broker;
		private View v;

		ChildViewHolder(View view) {
			v = view.findViewById(R.id.v2);
			tv_loadmore = (TextView) view.findViewById(R.id.tv_loadmore);
			tv_broker_name = (TextView) view.findViewById(R.id.tv_broker_name);
			tv_broker_phone = (TextView) view
					.findViewById(R.id.tv_broker_phone);
			rl_broker = (RelativeLayout) view.findViewById(R.id.rl_broker);
			iv_broker = (ImageView) view.findViewById(R.id.iv_broker);
		}
	}

}
