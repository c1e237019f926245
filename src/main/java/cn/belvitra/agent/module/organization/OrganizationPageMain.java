/*
 * Builds the organization page, with a header of the admin's profile, audit status and client and
 * sales figures above an expandable list of partner stores whose rows expand into their brokers.
 * Call initView first, because it creates every view that initBean, onExpandable and
 * requestForBroker later use. partnerStoreBeanlist is the same list object the adapter holds, so
 * changes made to it here show up in the list once the adapter is notified. Clicking a store
 * resets its broker list and asks the server for that store's first page of brokers. The response
 * Handler copies the result into the store's list and refreshes the adapter.
 */
package cn.belvitra.agent.module.organization;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.module.organization.adapter.MyExpendablesAdapter;
import cn.belvitra.agent.module.organization.bean.OrganizationPageBean;
import cn.belvitra.agent.module.organization.bean.PartnerStoreBean;
import cn.belvitra.agent.module.organization.broker.bean.AddBrokerBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.belvitra.agent.usage.RequestHelper;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/*
 * 机构的小业务逻辑类
 */
public class OrganizationPageMain extends RequestHelper{
	/**
	 * Block of achievement figures, shown only when the organization's audit status is "2".
	 */
	private RelativeLayout achievement;
	private ImageView iv_head;
	private TextView tv_name;
	private TextView tv_company;
	private TextView tv_audit;
	private TextView tv_annotation;
	
	/**
	 * Count and amount fields that initBean fills straight from the page bean's values.
	 */
	private TextView tv_settled;
	private TextView tv_visited;
	private TextView tv_deposited;
	private TextView tv_transacted;
	private TextView tv_service;
	private TextView tv_commission;
	private TextView tv_achievement;
	
	private TextView tv_btn_manage;
	private TextView tv_manage;
	private RelativeLayout rl_manage;
	
	/**
	 * The pull-to-refresh wrapper; listview is the ExpandableListView inside it that gets the
	 * header and the adapter.
	 */
	public PullToRefreshExpandableListView pulltorefresh;
	public ExpandableListView listview;
	
	/**
	 * Shared with the adapter as its group data, one PartnerStoreBean per store row, and indexed
	 * by group position in the click and response code.
	 */
	public  ArrayList<PartnerStoreBean> partnerStoreBeanlist = new ArrayList<PartnerStoreBean>();
	public MyExpendablesAdapter adapter;
	public OrganizationPageActivity activity;
	
	/**
	 * Keeps the owning activity, which serves as context for inflating views, showing toasts and
	 * starting activities.
	 */
	public OrganizationPageMain(OrganizationPageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finds the list in the given view and builds the header from a separately inflated layout. It
	 * then sets up the adapter over partnerStoreBeanlist and the group click handling.
	 */
	public void initView(View view) {
		pulltorefresh = (PullToRefreshExpandableListView) view.findViewById(R.id.lv_expandable);
		listview = pulltorefresh.getRefreshableView();
		View inflate = LayoutInflater.from(activity).inflate(R.layout.activity_organizationpage_main, null);
		
		iv_head = (ImageView) inflate.findViewById(R.id.iv_head);
		User.UserInfo userInfo = UserBiz.getUser(activity);
		ImageDisplayer displayer = new ImageDisplayer();
		displayer.normalLoad(activity, iv_head,userInfo.getPicKey(), R.drawable.personal_2, R.drawable.personal_2);
		setHead();
		
		tv_name = (TextView) inflate.findViewById(R.id.tv_name);
		tv_company = (TextView) inflate.findViewById(R.id.tv_company);
		tv_audit = (TextView) inflate.findViewById(R.id.tv_audit);
		tv_annotation = (TextView) inflate.findViewById(R.id.tv_annotation);
		achievement = (RelativeLayout) inflate.findViewById(R.id.achievement);
		tv_settled = (TextView) inflate.findViewById(R.id.tv_settled2);
		tv_visited = (TextView) inflate.findViewById(R.id.tv_visited2);
		tv_deposited = (TextView) inflate.findViewById(R.id.tv_deposited2);
		tv_transacted = (TextView) inflate.findViewById(R.id.tv_transacted2);
		tv_service = (TextView) inflate.findViewById(R.id.tv_service2);
		tv_commission = (TextView) inflate.findViewById(R.id.tv_commission1);
		tv_achievement = (TextView) inflate.findViewById(R.id.tv_achievement2);
		
		tv_btn_manage = (TextView) inflate.findViewById(R.id.tv_btn_manage);
		tv_manage = (TextView) inflate.findViewById(R.id.tv_manage);
		rl_manage = (RelativeLayout) inflate.findViewById(R.id.rl_manage);
		// The header is added before setAdapter is called, which older Android versions require of
		// addHeaderView.
		listview.addHeaderView(inflate);
		
		// Removes the built-in group arrow; the adapter draws its own up or down arrow in each
		// group row.
		listview.setGroupIndicator(null);
		adapter = new MyExpendablesAdapter(activity,partnerStoreBeanlist,listview);
		listview.setAdapter(adapter);
		onExpandable();
	}
	
	/**
	 * Looks up the stored user on each call, instead of keeping one, and loads that user's picture
	 * key into the header avatar.
	 */
	public void setHead() {
		ImageDisplayer displayer = new ImageDisplayer();
		displayer.normalLoad(
				activity,
				iv_head,
				UserBiz.getUser(activity).getPicKey(),
				360,R.drawable.personal_1
				);
	}
	
	/**
	 * Fills the header from the page bean. It depends on initView having run and on
	 * getOrgAuditStatus being non-null, because equals is called on it directly.
	 */
	public void initBean(final OrganizationPageBean organizationPagebean){
		
		tv_name.setText(organizationPagebean.getAdminName());
		tv_company.setText(organizationPagebean.getOrgName());
		// Status "1" shows a green under-review tag and the annotation, and hides the figures.
		if(organizationPagebean.getOrgAuditStatus().equals("1")){//判断是否审核
			tv_audit.setText("审核中");
			tv_audit.setBackgroundResource(R.drawable.square_green);
			tv_audit.setVisibility(View.VISIBLE);
			achievement.setVisibility(View.GONE);
			tv_annotation.setVisibility(View.VISIBLE);
		}else if(organizationPagebean.getOrgAuditStatus().equals("2")){
			tv_audit.setText("已审核");
			tv_audit.setBackgroundResource(R.drawable.square_orange);
			tv_audit.setVisibility(View.VISIBLE);
			achievement.setVisibility(View.VISIBLE);
			tv_annotation.setVisibility(View.GONE);
		}else{
			// Any other status hides both the tag and the figures and leaves only the annotation
			// visible.
			tv_audit.setVisibility(View.GONE);
			achievement.setVisibility(View.GONE);
			tv_annotation.setVisibility(View.VISIBLE);
		}
		tv_settled.setText(organizationPagebean.getFilingClientNum());
		tv_visited.setText(organizationPagebean.getVisitClientNum());
		tv_deposited.setText(organizationPagebean.getGroupBuyClientNum());
		tv_transacted.setText(organizationPagebean.getDealClientNum());
		tv_service.setText(organizationPagebean.getServiceNum());
		tv_commission.setText(organizationPagebean.getBrokerageNum());
		tv_achievement.setText(organizationPagebean.getGroupBuyMoney());
		// For example, with a store count of 3 this reads "门店管理（3个门店）".
		tv_manage.setText("门店管理（"+organizationPagebean.getPartnerStoreNum()+"个门店）");
		// Records an analytics event, then opens AddStoreActivity and passes the admin id under
		// the "orgId" key.
		tv_btn_manage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "Addstore_click");
				Intent btn_manage = new Intent(activity,AddStoreActivity.class);
				btn_manage.putExtra("orgId", organizationPagebean.getAdminId());
				activity.startActivity(btn_manage);
			}
		});
	}
	/*
	 * 展开和折叠二级列表
	 */
	public void onExpandable(){
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				// Starts the broker request first; the handler looks up the store's list only when
				// a response message arrives, so it fills whichever list the group holds at that
				// time.
				requestForBroker(groupPosition);
				ArrayList<AddBrokerBean> brokerlist = new ArrayList<AddBrokerBean>();//二级经纪人列表
				// Gives the clicked store a new empty broker list, so brokers from an earlier
				// request are not counted as children of this group.
				partnerStoreBeanlist.get(groupPosition).setBrokerlist(brokerlist);
				
				// Returning false lets the ExpandableListView carry out its normal expand or
				// collapse for the clicked group.
				return false;
			}
		});
	}
	
	/*
	 * 获取经纪人列表
	 */
	public void requestForBroker(final int position){
		// The Handler reads msg.what as -1 for a network failure, 0 for a server message to show,
		// and 1 for success with broker data.
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				// A missing response object is replaced with an empty one, so the getDetail and
				// data reads below do not hit null.
				if(baseObj==null){
					baseObj = new BaseResponse();
				}
				switch (what) {
				case -1:
					ToastUser.showToastNetError(activity);
					break;
				case 0: {
					ToastUser.showToastShort(activity, baseObj.getDetail());
				}
				break;
				case 1: {
					String dataStr = baseObj.data;
					ArrayList<AddBrokerBean> broker =CommonUtil.strToList(dataStr,AddBrokerBean.class);
					// Refills the store's existing list in place rather than replacing it, because
					// the adapter reads children through partnerStoreBeanlist.
					ArrayList<AddBrokerBean> mBrokerlist = partnerStoreBeanlist.get(position).getBrokerlist();
					mBrokerlist.clear();
					mBrokerlist.addAll(broker);
					// Sets the adapter again if the list has none; otherwise it only notifies the
					// adapter so the new children are drawn.
					if(listview.getAdapter()==null){
						listview.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}
				break;
				default:
					break;
				}
			};
		};
		// position has to be a valid index into partnerStoreBeanlist, or get throws.
		String Id = partnerStoreBeanlist.get(position).getId();
		RequestParams params = new RequestParams();
		params.put("key", "");
		params.put("storeId", Id);
		// Asks for page 1 with 5 brokers per page; the adapter's load-more row on the last child
		// opens the full broker list.
		params.put("pageNumber", 1);
		params.put("pageSize", 5);
		
		String url = "http://api.agency.example:210/partner-mobile-app/admin/getPartnerBrokerList.do";
		request(activity, url, params, handler);
		
	}
}
