/*
 * Fetches paged search results for the term the activity holds and shows them in a pull-to-refresh
 * list that loads more rows at its end. Each searchData call posts a request with the current
 * pageNumber and its own Handler. That handler stops the refresh and loading indicators, then
 * either shows an error text or parses the rows and passes them to freshDownLineData.
 * freshDownLineData replaces the rows on page 1, appends them on later pages and advances
 * pageNumber. Pull-to-refresh and cliearList therefore reset pageNumber to 1 first.
 */
package cn.belvitra.agent.module.index.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.index.dynamic.adapter.DynamicAdapter;
import cn.belvitra.agent.module.index.dynamic.bean.DynamicBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestHelper;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Paged result list for the activity's search term. It reads the term and request context from the
 * activity passed to newInstance, or from the hosting activity when recreated.
 */
public class SearchDynamicFragment extends BaseProgressFragment{


	private SearchDynamicActivity activity;
	/**
	 * Holds the next page to request. It advances only after a page brings rows, so a failed or
	 * empty response requests the same page again.
	 */
	public  int pageNumber = 1;
	private EndlessListview search_list;
	private PullToRefreshEndlessListView pull_search_list;
	
	private DynamicAdapter adapter;
	public LinearLayout ll_new_house_total;//全部楼盘
	private TextView tv_new_house_total;
	public LinearLayout ll_search_nothing;//搜索无结果布局
	private View v;

	public static SearchDynamicFragment newInstance(SearchDynamicActivity activity) {
		SearchDynamicFragment searchfragment = new SearchDynamicFragment();
		searchfragment.activity = activity;
		
		return searchfragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // The inflated layout is kept in v and installed only by setContentView in
		 // onActivityCreated. The view returned here comes from the base class.
		 v = inflater.inflate(R.layout.fragment_main_search,
				null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A recreated fragment has lost the reference set by newInstance, so it uses the hosting
		// activity instead.
		if (activity == null) {
			activity = (SearchDynamicActivity) getActivity();
		}
		setContentView(v);
		setContentShown(true);
		initView(v);
	}

	private void initView(View view) {
		
		ll_new_house_total = (LinearLayout) view.findViewById(R.id.ll_new_house_total);
		ll_search_nothing = (LinearLayout) view.findViewById(R.id.ll_search_nothing);
		tv_new_house_total = (TextView) view.findViewById(R.id.tv_new_house_total);
		tv_new_house_total.setVisibility(View.GONE);
		
		pull_search_list = (PullToRefreshEndlessListView) view.findViewById(R.id.ptrl_new_house);
		search_list = pull_search_list.getRefreshableView();
		
		adapter = new DynamicAdapter(activity);
		pull_search_list.setAdapter(adapter);
		setOnRefresh();
	}

	private void setOnRefresh() {
		pull_search_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
					@Override
					public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
						String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Restarts from page 1 and passes false, so the list stays visible under
						// the refresh header.
						pageNumber = 1;
						searchData(false);
					}
				});

		search_list.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
			@Override
			public void onLoading() {
				searchData(false);
			}
		});
	}
	
	/**
	 * 请求数据
	 */
	public void searchData(final boolean isroad){
		if(isroad){
			//清除布局
			setContentShown(false);
		}
		//请求返回处理
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Both indicators stop for every result code, so a failed request leaves neither
				// one spinning.
				pull_search_list.onRefreshComplete();
				search_list.loadingCompleted();
				setContentShown(true);
				int what = msg.what;
				// A missing response object becomes an empty BaseResponse, so the branches below
				// can call its getters.
				BaseResponse baseObj = (BaseResponse) (msg.obj ==null?new BaseResponse():msg.obj);
				ArrayList<DynamicBean> dataList = new ArrayList<DynamicBean>();
				switch (what) {
					case 0:
						if(baseObj.getDetail()!=null){
							setContentEmpty(true);
							setEmptyText(baseObj.getDetail());
						}
						break;
					case 1:
						 String dataStr = baseObj.data ;
						dataList = CommonUtil.strToList(dataStr, DynamicBean.class);
						// Compares totalSize with the string "0" to swap the total header for the
						// no-result layout. The parsed rows are still passed on in both cases.
						if ("0".equals(baseObj.getTotalSize())) {
							ll_new_house_total.setVisibility(View.GONE);
							ll_search_nothing.setVisibility(View.VISIBLE);
						} else {
							ll_new_house_total.setVisibility(View.VISIBLE);
							ll_search_nothing.setVisibility(View.GONE);
						}
						
						//刷新数据
						freshDownLineData(dataList);
						break;
					case -1:
						setEmptyText("网络异常");
						setContentEmpty(true);
						ToastUser.showToastNetError(activity);
						break;
					default:
						break;
				}
			}
		};
		
		//请求参数拼装
		RequestParams params = new RequestParams();
		params.put("houseName", activity.getSearch());
		
		params.put("projectId", "");
		
		params.put("pageNumber", pageNumber);
		// The page size of 10 matches the 10-row threshold in freshDownLineData.
		params.put("pageSize", 10);
		MyLog.d("MyLog",activity.getSearch()+ "---------" +pageNumber);
		
		RequestHelper.request(activity,"http://partner.example:210/partner-mobile-app/dynamic/latestDynamicList.do", params, handler);
	}
	
	/**
	 * 刷新数据
	 */
	private void freshDownLineData(ArrayList<DynamicBean> list){
		setContentEmpty(false);
		if(pageNumber == 1){
			adapter.list.clear();
			adapter.notifyDataSetChanged();
		}
		if(pageNumber == 1){
			if(list == null || list.isEmpty()){
			}
		}
		// A full page keeps loading at the end of the list on. Example: page 1 returns 10 rows, so
		// pageNumber becomes 2 and more can load; page 2 returns 4 rows, so pageNumber becomes 3
		// and loading stops.
		if((list != null) && (list.size() >= 10)){
			search_list.resetAllLoadingComplete();
		}else{
			search_list.allLoadingComplete();
		}
		
		if((list != null) && (!list.isEmpty())){
			pageNumber += 1;
		}
		
		if(list != null && list.size()>0){
			for (final DynamicBean downlinebean : list) {
				// Skips rows already present according to DynamicBean.equals, so overlapping pages
				// add no duplicates.
				if(!adapter.list.contains(downlinebean)){
					adapter.list.add(downlinebean);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	public void cliearList() {
		// Turns end-of-list loading off until the next response turns it back on through
		// freshDownLineData.
		pageNumber = 1;
		search_list.allLoadingComplete();
		adapter.list.clear();
		adapter.notifyDataSetChanged();
		
	}

}
