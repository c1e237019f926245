/*
 * Shows a paged list of coupons that can be grabbed, fetched into couponlist, which CouponAdapter
 * renders. onActivityCreated runs initView before the first reLoadData, because initView creates
 * params and registers the pull-to-refresh and load-more listeners. Every load reads pageNo, and a
 * page with enough rows advances it. Pull-to-refresh, the fail-view retry and onResume reset it to
 * 1. The static CouponRefresh flag lets other code request a page-1 reload at the next resume.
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
import cn.belvitra.agent.module.me.coupon.adapter.CouponAdapter;
import cn.belvitra.agent.module.me.coupon.bean.CouponBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class CouponFragment extends BaseProgressFragment{
	
	private CouponActivity activity;
	private ArrayList<CouponBean> couponlist = new ArrayList<CouponBean>();
	/**
	 * Static, so all instances share one flag; onResume consumes it.
	 */
	public static boolean CouponRefresh = false;
	
	public EndlessListview endlessListview;
	public PullToRefreshEndlessListView pullToEndlessListView;	
	private CouponAdapter adapter;
	public RequestParams params;
	private View view;	
	/**
	 * Next page to request; it moves forward only after a page returns at least 10 rows.
	 */
	public int pageNo = 1;//当前页
	
	public static CouponFragment newInstance() {

		CouponFragment fragment = new CouponFragment();
		return fragment;
	}
	
	 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	 // The inflated layout is kept, not returned; super.onCreateView supplies the progress
    	 // container, and onActivityCreated installs this view into it with setContentView.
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
		// The cast assumes the host is CouponActivity; any other host throws ClassCastException.
		activity = (CouponActivity) this.getActivity();
		
		this.setFailViewOnClick(new ProgressFragment.failViewOnClick() {
            @Override
            public void onClick() {
                onRefresh();
            }
        });
		
		
		pullToEndlessListView = (PullToRefreshEndlessListView) view.findViewById(R.id.pull_source_listview);
		endlessListview = pullToEndlessListView.getRefreshableView();
		adapter = new CouponAdapter(activity, couponlist);
		endlessListview.setAdapter(adapter);
		
		params = new RequestParams();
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
					// Restarts at page 1 and passes false, so the list stays visible under the
					// pull header instead of the progress view.
					pageNo =1;
					params.put("pageNumber", pageNo );
					reLoadData(false);
				}
			});
	
			// 设置滚动到底部加载的监听
			endlessListview.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
				@Override
				public void onLoading() {
					// Loads the page pageNo already points at, which onSuccess advanced after the
					// last full page.
					params.put("pageNumber", pageNo);
					reLoadData(false);
				}
			});
	    }

	     
	
	/**
	 * isLoading true swaps the content for the progress view; the first load and the fail-view
	 * retry pass true, while pull and scroll loads pass false.
	 */
	private void reLoadData(final boolean isLoading)
			 {
		if (isLoading == true) {
			this.setContentShown(false);
		}
		params.put("pageNumber", this.pageNo);
		// Captured so the callback clears and advances from the page actually requested, even if
		// pageNo changes before the response arrives.
		final int requestedPage = this.pageNo;
		RequestClient.request(
				this.getActivity(),
				"http://app-server.example:210/partner-mobile-app/coupon/couponRobList.do",
				params,
				new ITextResponseCallback() {

					@Override
					public void onSuccess(String responseString) {
						
						BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);	
						if (baseObj.isOk() == true) {	
								ArrayList<CouponBean> list = CommonUtil.strToList(baseObj.data, CouponBean.class);
								
								// Page 1 replaces the list instead of appending, which is how a
								// refresh drops stale rows.
								if (requestedPage == 1 && adapter != null) {
								    couponlist.clear();
								}

								if (list.size() > 0) {

									CouponFragment.this.setContentEmpty(false);
									CouponFragment.this.setContentShown(true);
									couponlist.addAll(list);
									// Fewer than 10 rows ends paging: for example, 20 rows on page
									// 1 set pageNo to 2 and keep load-more on, while 7 rows stop
									// it and leave pageNo at 1.
									if (list.size() < 10) {
										endlessListview.allLoadingComplete();
									} else {
										endlessListview.resetAllLoadingComplete();
										CouponFragment.this.pageNo = requestedPage + 1;
									}

								} else {

									// An empty first page shows the empty state; an empty later
									// page marks the end, so paging stops and the loaded rows
									// stay.
									if (requestedPage == 1) {
										setEmptyText("暂无可抢的优惠券~");
										setEmptyImageId(R.drawable.no_list);
										CouponFragment.this.setContentShown(true);
										CouponFragment.this.setContentEmpty(true);
									} else {
										endlessListview.allLoadingComplete();
										
										ToastUser.showToastShort(CouponFragment.this.getActivity(), "加载成功!");
										CouponFragment.this.setContentShown(true);
									}
								}								
							   
							adapter.notifyDataSetChanged();
						
						} else {
							
							// A response that is not ok shows the no-network empty state when no
							// rows are loaded, and toasts the server's detail. The list itself is kept.
							CouponFragment.this.setContentShown(true);
							if (couponlist.isEmpty()) {
								CouponFragment.this.setContentEmpty(true);
								CouponFragment.this.setEmptyImageId(R.drawable.no_wifi);
								CouponFragment.this.setEmptyText("网络出现异常");
							}
							
							ToastUser.showToastShort(CouponFragment.this.getActivity(), baseObj.getDetail());
						}


					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onFinish() {
						// Closes both the pull header and the footer loader, whichever one started
						// this request.
						pullToEndlessListView.onRefreshComplete();
			   	    	endlessListview.loadingCompleted();						
					}

					@Override
					public void onFailure(int statusCode,
							Throwable throwable, Header[] headers,
							String responseString) {
						
						// Rows and pageNo are left unchanged, so the next pull or scroll retries
						// the same page.
						ToastUser.showToastShort(
								CouponFragment.this.getActivity(),
								"请求超时，请重试");
						// Leave the progress view so the list and pull-to-refresh are usable again.
						CouponFragment.this.setContentShown(true);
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
        // Reloads from page 1 and clears the flag so this runs once each time it is set.
        if (CouponRefresh == true) {
            
            onRefresh();
            
            CouponRefresh = false;
        }
    }
}
