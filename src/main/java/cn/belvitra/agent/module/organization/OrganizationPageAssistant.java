/*
 * Fragment that fetches the admin's organization info and displays it through
 * OrganizationPageMain, which owns the pull-to-refresh list, its adapter and the store list.
 * onCreateView only inflates the content, and onActivityCreated puts it into the base progress
 * layout, builds OrganizationPageMain, and loads data. A reload happens on pull-to-refresh, and on
 * resume when AddStoreActivity has set the static isAddStoreRefresh flag. The response handler
 * stops the refresh spinner, shows the content, and branches on the result code.
 */
package cn.belvitra.agent.module.organization;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.organization.bean.OrganizationPageBean;
import cn.belvitra.agent.module.organization.bean.PartnerStoreBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * OrganizationPage
 * 
 */
public class OrganizationPageAssistant extends BaseProgressFragment {
	private OrganizationPageActivity activity;
	private View view;
	private OrganizationPageMain main;


	public static OrganizationPageAssistant newInstance() {
		OrganizationPageAssistant fragment = new OrganizationPageAssistant();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept and the base class's view is returned instead.
		// setContentView later places this layout in the progress frame, so it must run after this
		// method.
		view = inflater.inflate(R.layout.activity_organizationpage, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(view);
		setEmptyText("暂无数据");
		initView();
		obtainData(true);
	}

	private void initView() {
		activity = (OrganizationPageActivity) getActivity();
		// OrganizationPageMain is created here because it needs the host activity, which is
		// available once the activity has been created.
		main=new OrganizationPageMain(activity);
		main.initView(view); 
		
		main.pulltorefresh
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				// The pull header's last-updated label is set to the current date and time in
				// abbreviated form.
				String label = DateUtils.formatDateTime(activity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				obtainData(true);
			}
		});
	} 
    
	/**
	 * 获取数据
	 * 
	 * @param isre
	 */
	private void obtainData(boolean isre) {
		// Every caller passes true, so each load hides the content and shows progress until the
		// handler runs.
		if (isre) {
			setContentShown(false);
		}
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				main.pulltorefresh.onRefreshComplete();
				setContentShown(true);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				// A missing response object is replaced with an empty one so that later calls on
				// baseObj cannot hit null.
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}
				switch (what) {
				case -1:
					setEmptyText("网络异常");
					ToastUser.showToastNetError(activity);
					break;
				case 0:
					if (baseObj.getDetail() != null) {
						ToastUser.showToastShort(activity,baseObj.getDetail());
					}
					// A server error shows the same empty-state text as a network failure.
					setEmptyText("网络异常");
					break;
				case 1:
				    String  dataStr = baseObj.data;
					OrganizationPageBean organizationPagebean=CommonUtil.strToBean(dataStr, OrganizationPageBean.class);
					main.initBean(organizationPagebean);
	                ArrayList<PartnerStoreBean> strToList=CommonUtil.strToList(organizationPagebean.getPartnerStoreList(), PartnerStoreBean.class);
	                if(strToList.size()>0){
	                	main.partnerStoreBeanlist.clear();
	                	main.partnerStoreBeanlist.addAll(strToList);
	                    // The adapter is attached the first time a non-empty store list arrives.
	                    // After that, only a change notification is needed.
	                    if(main.listview.getAdapter()==null){
	                    	main.listview.setAdapter(main.adapter);
	                       }else{
	                       	main.adapter.notifyDataSetChanged();
	                       } 
	                }else{
	                	// An empty result clears the stores loaded earlier.
	                	main.partnerStoreBeanlist.clear();
	                	main.partnerStoreBeanlist.addAll(strToList);
	                	main.adapter.notifyDataSetChanged();
	                }
					break;
				default:
					break;
				}
			}
		};
     RequestParams params = new RequestParams();
	 OrganizationPageMain.request(activity, "http://partner.example:210/partner-mobile-app/admin/getAdminInfo.do", params, handler);	
	}
     
	/**
	 * Static flags shared by every instance and set from other screens; each one stays set until
	 * onResume clears it.
	 */
	public static  boolean  isAddStoreRefresh=false;
	public static  boolean isAddBrokerRefresh=false;
	@Override
	public void onResume() {
		super.onResume();
		if(isAddStoreRefresh){
			obtainData(true);
			// The flag is cleared right after the reload starts, so each add triggers exactly one
			// reload.
			isAddStoreRefresh=false;	
		}
		if(isAddBrokerRefresh){
			// This flag is only cleared here; it never starts a reload.
			isAddBrokerRefresh=false;
		}
	}
}
