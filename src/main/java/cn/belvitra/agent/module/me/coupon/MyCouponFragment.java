/*
 * Shows the user's own coupons in pages, appending each page to couponlist, which MyCouponAdapter
 * renders. initView, called from onActivityCreated before the first reLoadData, builds params and
 * registers the pull-to-refresh and load-more listeners. pageNo is shared by all loads: a page of
 * at least 10 rows advances it, while pull-to-refresh, the fail-view retry and onResume reset it
 * to 1. The static MyCouponRefresh flag lets other code request a fresh page-1 load at the next
 * resume.
 */
package cn.belvitra.agent.module.me.coupon;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.me.coupon.adapter.MyCouponAdapter;
import cn.belvitra.agent.module.me.coupon.bean.MyCouponBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyCouponFragment extends BaseProgressFragment{
	
	private MyCouponActivity activity;
	private ArrayList<MyCouponBean> couponlist = new ArrayList<MyCouponBean>();
	/**
	 * Static, so one flag serves every instance; onResume clears it after reloading.
	 */
	public static boolean MyCouponRefresh = false;
	
	public EndlessListview endlessListview;
	public PullToRefreshEndlessListView pullToEndlessListView;	
	private MyCouponAdapter adapter;
	public RequestParams params;
	private View view;	
	/**
	 * Page the next request uses; onSuccess moves it forward to the requested page plus one.
	 */
	public int pageNo = 1;//当前页
	
	public static MyCouponFragment newInstance() {

		MyCouponFragment fragment = new MyCouponFragment();
		return fragment;
	}
	
	 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	 // Kept in a field instead of returned; super.onCreateView returns the progress container,
    	 // and onActivityCreated later installs this view as its content.
    	 this.view = inflater.inflate(R.layout.fragment_myhouse_refresh, null);
    	 
    	 return super.onCreateView(inflater, container, savedInstanceState);
    }

    // 第四步：加载完xml布局文件后会来到这个方法
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(this.view);
        initView(this.view);
        reLoadData(true);
    }
	
	private void initView(View view) {
		// Requires MyCouponActivity as the host; any other host makes the cast throw
		// ClassCastException.
		activity = (MyCouponActivity) this.getActivity();
		
		this.setFailViewOnClick(new ProgressFragment.failViewOnClick() {
            @Override
            public void onClick() {
                onRefresh();
            }
        });
		
		
		pullToEndlessListView = (PullToRefreshEndlessListView) view.findViewById(R.id.pull_source_listview);
		endlessListview = pullToEndlessListView.getRefreshableView();
		adapter = new MyCouponAdapter(activity, couponlist);
		endlessListview.setAdapter(adapter);
		
		params = new RequestParams();
		// The page size stays 20 for every request; only pageNumber changes between loads.
		params.put("pageSize", 20);
		refresh();
	}
	
	// 从第一页重新加载
	private void onRefresh() {
		pageNo = 1;
		reLoadData(true);

	}
	
	   public void refresh() {
			pullToEndlessListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {

				@Override
				public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
					
					//下拉刷新监听
					String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					endlessListview.resetAllLoadingComplete();
					// Starts again at page 1; passing false keeps the list visible under the pull
					// header instead of the progress view.
					pageNo =1;
					params.put("pageNumber", pageNo );
					reLoadData(false);
				}
			});
	
			// 设置滚动到底部加载的监听
			endlessListview.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
				@Override
				public void onLoading() {
					// Requests the current pageNo, which points past the last page that returned
					// enough rows.
					params.put("pageNumber", pageNo);
					reLoadData(false);
				}
			});
	    }

	     
	
	/**
	 * With isLoading true, the progress view hides the content until a callback shows it again;
	 * the first load and retries pass true, while pull and scroll pass false.
	 */
	private void reLoadData(final boolean isLoading)
			 {
		if (isLoading == true) {
			this.setContentShown(false);
		}
		params.put("pageNumber", this.pageNo);
		// Fixed copy of the page for this request, which the callback uses to decide whether to
		// clear and where to advance.
		final int requestedPage = this.pageNo;
		RequestClient.request(
				this.getActivity(),
				"http://app-server.example:210/partner-mobile-app/personalCenter/couponList.do",
				params,
				new ITextResponseCallback() {

					@Override
					public void onSuccess(String responseString) {
						
						BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);	
						if (baseObj.isOk() == true) {	
								ArrayList<MyCouponBean> list = CommonUtil.strToList(baseObj.data, MyCouponBean.class);
								
								// Clearing only for page 1 makes a refresh replace the rows, while
								// later pages append.
								if (requestedPage == 1 && adapter != null) {
								    couponlist.clear();
								}

								// A null list is handled the same as an empty one.
								if (null != list && list.size() > 0) {

									MyCouponFragment.this.setContentEmpty(false);
									MyCouponFragment.this.setContentShown(true);
									couponlist.addAll(list);
									// Below 10 rows paging stops: for example, page 2 returning 20
									// rows sets pageNo to 3 and keeps load-more on, while 4 rows
									// stop it.
									if (list.size() < 10) {
										endlessListview.allLoadingComplete();
									} else {
										endlessListview.resetAllLoadingComplete();
										MyCouponFragment.this.pageNo = requestedPage + 1;
									}

								} else {

									// No rows on page 1 shows the empty state; on a later page it
									// only marks the end of the list.
									if (requestedPage == 1) {
										setEmptyImageId(R.drawable.no_list);
										setEmptyText("暂无优惠券~");
										MyCouponFragment.this.setContentShown(true);
										MyCouponFragment.this.setContentEmpty(true);
									} else {
										endlessListview.allLoadingComplete();
										
										ToastUser.showToastShort(MyCouponFragment.this.getActivity(), "加载成功!");
										MyCouponFragment.this.setContentShown(true);
									}
								}								
							   
							adapter.notifyDataSetChanged();
						
						} else {
							
							// A response that is not ok shows the no-network empty state when no
							// rows are loaded, and toasts the server's detail. The list itself is kept.
							MyCouponFragment.this.setContentShown(true);
							if (couponlist.isEmpty()) {
								MyCouponFragment.this.setContentEmpty(true);
								MyCouponFragment.this.setEmptyImageId(R.drawable.no_wifi);
								MyCouponFragment.this.setEmptyText("网络出现异常");
							}
							
							ToastUser.showToastShort(MyCouponFragment.this.getActivity(), baseObj.getDetail());
						}


					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onFinish() {
						// Ends both loading indicators, whichever one started the request.
						pullToEndlessListView.onRefreshComplete();
			   	    	endlessListview.loadingCompleted();						
					}

					@Override
					public void onFailure(int statusCode,
							Throwable throwable, Header[] headers,
							String responseString) {
						// On failure the rows and pageNo are left as they were, so pulling or
						// scrolling again retries the same page.
						MyCouponFragment.this.setContentShown(true);
						
						ToastUser.showToastShort(
								MyCouponFragment.this.getActivity(),
								"请求超时，请重试");						
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {					
						
					}
				});
		
 
	}

	//刷新
    @Override
    public void onResume() {
        super.onResume();
        if (MyCouponRefresh == true) {
            
            // Reloads from page 1 and clears the flag so this runs once each time it is set.
            onRefresh();
            
            MyCouponRefresh = false;
        }
    }
}
