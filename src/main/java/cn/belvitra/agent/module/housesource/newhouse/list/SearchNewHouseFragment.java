/*
 * Fetches new-house listings for a search word one page at a time and shows them in a
 * pull-to-refresh endless list. obtainData builds the request parameters (page size 10, page
 * number, city, search word) and sends them through HouseSourceHelper with a Handler. That
 * Handler's handleMessage sends codes -1, 1 and 0 to the network-error, result and failure
 * displays. setData merges each page into newHouseListBeans and advances pageNumber. Pull-down
 * refresh, load-more, the fail-view retry and refreshNewHouseDate all reuse the last keyword kept
 * in sContent. The view inflated in onCreateView is given to ProgressFragment only in
 * onActivityCreated.
 */
package cn.belvitra.agent.module.housesource.newhouse.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.housesource.newhouse.NewShareSuccess;
import cn.belvitra.agent.module.housesource.newhouse.detail.HouseSourceHelper;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseListBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SearchNewHouseFragment extends ProgressFragment
implements PopupWindow.OnDismissListener {

	public LinearLayout ll_search_nothing;// 搜索为空的布局
	public static boolean NewHouseRefresh = false;// 新房页面刷新开关
	public PullToRefreshEndlessListView newHouseList;
	/**
	 * This list is shared with newHouseAdapter; setData changes it in place and then notifies the
	 * adapter.
	 */
	public ArrayList<NewHouseListBean> newHouseListBeans = new ArrayList<NewHouseListBean>();
	public NewHouseAdapter newHouseAdapter;
	public EndlessListview newEndlessListview;
	public RequestParams newParams;// 新房列表网路请求参数
	private TextView tv_new_house_total;
	/**
	 * Holds the next page to request: obtainData sets it, refresh resets it to 1, and setData adds
	 * one after each non-empty page.
	 */
	public int pageNumber = 1;
	private View view;
	SearchNewHouseActivity sActivity = new SearchNewHouseActivity();
	
	/**
	 * onResume runs the share-reward check while this is not -1, then resets it here and in
	 * NewHouseListContentFragment.
	 */
	public static int sMsSharing = -1;// 判断是否有分享

	private LayoutInflater mInflater;
	
	private FragmentActivity activity;
	
	private HouseSourceHelper houseSourceHelper;

	private String sContent = "";
	
	public static SearchNewHouseFragment fragment() {
		SearchNewHouseFragment fragment = new SearchNewHouseFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is inflated without a parent; the method returns ProgressFragment's own view,
		// and onActivityCreated installs this view as the content.
		view = inflater.inflate(R.layout.fragment_main_search, null);
		initView(view);
		houseSourceHelper = new HouseSourceHelper();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(view);
		setContentShown(true);
	}
	
	public LinearLayout ll_new_house_total;//新房总数
	private void initView(View view) {
		activity = getActivity();
		
		ll_new_house_total = (LinearLayout) view.findViewById(R.id.ll_new_house_total);
		ll_search_nothing = (LinearLayout) view.findViewById(R.id.ll_search_nothing);

		tv_new_house_total = (TextView) view.findViewById(R.id.tv_new_house_total);

		newHouseList = (PullToRefreshEndlessListView) view
				.findViewById(R.id.ptrl_new_house);
		newEndlessListview = newHouseList.getRefreshableView();

		newHouseAdapter = new NewHouseAdapter(getActivity(), newHouseListBeans, 2);
		newEndlessListview.setAdapter(newHouseAdapter);
		
		newParams = new RequestParams();
		initNewHouseData();

		// A retry repeats the last keyword at the current pageNumber.
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {

			public void onClick() {
				obtainData(true, sContent, pageNumber);
			}
		});
	}

	public void initNewHouseData() {
		newEndlessListview
				.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {

					public void onLoading() {
						// The page already advanced by setData is requested here, so this fetches
						// the next page; false keeps the current list on screen.
						obtainData(false, sContent, pageNumber);
					}
				});

		newHouseList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {

					public void onRefresh(
							PullToRefreshBase<EndlessListview> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
						// The end-of-list flag is cleared so that load-more works again after a
						// refresh.
						newEndlessListview.resetAllLoadingComplete();
						pageNumber = 1;
						obtainData(false, sContent, pageNumber);
					}
				});
	}
	
	public void obtainData(boolean isre, final String keyWord, int page){
		// The page argument replaces pageNumber before the request is built.
		pageNumber = page;
		if(isre) {
			setContentShown(false);
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Both the refresh and the load-more indicators stop whatever the outcome.
				newHouseList.onRefreshComplete();
				newEndlessListview.loadingCompleted();

				setContentShown(true);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				// A missing response object is replaced with an empty one so the reads below do
				// not fail on null.
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}
				ArrayList<NewHouseListBean> newLists = new ArrayList<NewHouseListBean>();
				switch (what) {
				case -1:
					setEmptyText("网络异常");
					setContentEmpty(true);
					ToastUser.showToastNetError(activity);
					tv_new_house_total.setVisibility(View.GONE);
					break;
				case 1:
					String dataStr = baseObj.data;
					newLists = CommonUtil
					.strToList(
							dataStr,
							NewHouseListBean.class);

					setData(newLists);
					tv_new_house_total.setVisibility(View.VISIBLE);
					tv_new_house_total.setText("共"+baseObj.getTotalSize()+"套房源");
					
					// The total is compared as the string "0"; a zero total hides the count row
					// and shows the no-results layout.
					if("0".equals(baseObj.getTotalSize())){
						ll_new_house_total.setVisibility(View.GONE);
						ll_search_nothing.setVisibility(View.VISIBLE);
					}else{
						ll_new_house_total.setVisibility(View.VISIBLE);
						tv_new_house_total.setVisibility(View.VISIBLE);
						ll_search_nothing.setVisibility(View.GONE);
					}
					
					break;
				case 0:

					// A failure with no detail shows no toast or empty text; the indicators have
					// already stopped.
					if (baseObj.getDetail() != null) {
						tv_new_house_total.setVisibility(View.GONE);
						ToastUser.showToastShort(activity, baseObj.getDetail());
						setContentEmpty(true);
						setEmptyText("请求失败");
					}

					break;
				}
			}

		};

		// The size of 10 matches the check in setData, where a shorter page marks the list as
		// fully loaded.
		newParams.put("pageSize", 10);
		newParams.put("pageNumber", pageNumber);

		String cityId = UserBiz.getUser(getActivity()).getCityId();
		// An empty city id falls back to the fixed value "52".
		if (CheckUtil.isEmpty(cityId)) {
			newParams.put("cityId", "52");
		} else {
			newParams.put("cityId", cityId);
		}
		
		// The keyword is stored so that later refreshes, load-more and retries search the same
		// term.
		sContent = keyWord;
		newParams.put("searchWord", keyWord);
		
		MyLog.d("==============", "现在的入参" + newParams);
		houseSourceHelper.httpForHouseList(activity,
				"http://api.newhouse.example:210/partner-mobile-app/newHouse/list.do", newParams, handler);
	}
	
	public void setData(ArrayList<NewHouseListBean> newLists){
		setContentEmpty(false);
		MyLog.d("==============", "新房请求到的数量" + newLists.size());
		// Page 1 replaces the list; later pages are appended to it.
		if (pageNumber == 1) {
			newHouseListBeans.clear();
		}
		// For example, a page of 10 items leaves load-more active, while a page of 7 stops it.
		if (newLists == null || newLists.size() < 10)
			newEndlessListview.allLoadingComplete();
		else
			newEndlessListview.resetAllLoadingComplete();
		// An empty page leaves pageNumber unchanged, so the same page would be requested again.
		if (newLists != null && !newLists.isEmpty())
			pageNumber++;

		if (newLists.size() > 0) {
			for (NewHouseListBean newhousebean : newLists) {
				// Items already in the list, judged by NewHouseListBean equality, are skipped.
				if (!newHouseListBeans.contains(newhousebean)) {
					newHouseListBeans.add(newhousebean);
				}
			}
		}
		newHouseAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDismiss() {
	}
	
	public void refreshNewHouseDate(String activityId) {
		if (activityId == null || activityId.equals("")) {
			pageNumber = 1;
			obtainData(false, sContent, pageNumber);
		}

	}
	
	@Override
	public void onResume() {
		if (sMsSharing != -1) {
			String rewardType = MyApplication.getInstance().rewardType;
			// Only reward types "1" and "2" trigger NewShareSuccess; both flags are reset
			// afterwards, so the check runs once for each share.
			if (rewardType.equals("1") || rewardType.equals("2")) {
				
				new NewShareSuccess().isShareWorked(getActivity(), rewardType);			
			}
			
			NewHouseListContentFragment.sMsSharing = -1;
			SearchNewHouseFragment.sMsSharing = -1;
		}
		super.onResume();
	}
	
}
