/*
 * Shows a paged list of the clients reported for one project, whose id arrives as the "projectId"
 * intent extra. Pull-to-refresh and a tap on the empty view reload from page 1, and the endless
 * adapter wrapped around the list adapter asks for the next page when the list is scrolled to its
 * end. Both paths go through httpForClient, which derives the page number and posts the request.
 * Its success callback replaces or appends rows in the shared clientList and tells the endless
 * adapter whether more pages remain. The empty view switches between its loading child (0) and its
 * status child (1).
 */
package cn.belvitra.agent.module.guest;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.coupon.adapter.CommonEndlessAdapter;
import cn.belvitra.agent.module.guest.adapter.ReportClientHadAdapter;
import cn.belvitra.agent.module.guest.bean.ReportHadBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ReportGuesHadtActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private ViewSwitcher emptyView;
	private TextView textStatus;
	private ListView lv_report_client;
	/**
	 * Page asked for by the latest request, 1-based; set to 1 on reload or derived from the row
	 * count when loading more, then read by httpForClient right after.
	 */
	private int pageIndex = 1;
	/**
	 * Backing list shared with adapter; it is cleared and refilled in place, never replaced, so
	 * the adapter sees changes after notifyDataSetChanged.
	 */
	private ArrayList<ReportHadBean.ReportHadMode> clientList;
	private ReportClientHadAdapter adapter;
	/**
	 * Wraps adapter and is installed on the list only when the first non-empty page arrives.
	 */
	private CommonEndlessAdapter commonEndlessAdapter;
	private String houseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_client_had);
		initView();
	}

	public void initView() {
		setTitle("已报备客户");
		// Read from the "projectId" extra and sent back to the server under the same key.
		this.houseId = getIntent().getStringExtra("projectId");
		emptyView = (ViewSwitcher) findViewById(R.id.empty_view);
		emptyView.setOnClickListener(this);
		textStatus = (TextView) emptyView.findViewById(R.id.text_status);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_report_client_had);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						httpForClient(true);
					}
				});
		lv_report_client = mPullRefreshListView.getRefreshableView();
		// While no adapter is set, or it has no rows, the list shows emptyView instead.
		lv_report_client.setEmptyView(emptyView);
		initData();
	}

	private void initData() {
		clientList = new ArrayList<ReportHadBean.ReportHadMode>();
		adapter = new ReportClientHadAdapter(this, clientList);
		commonEndlessAdapter = new CommonEndlessAdapter(this, adapter,
				new CommonEndlessAdapter.ILoadNextListener() {
					@Override
					public void endlessLoadNextPage() {
						httpForClient(false);
					}
				});
		httpForClient(true);
	}

	private RequestParams getRequestParamsForclient(boolean isreload) {
		if (isreload) {
			pageIndex = 1;
		} else {
			// Integer division comes before ceil: if the adapter reports 20 rows, 20 / 10 = 2, so
			// the next page is 3.
			pageIndex = (int) Math.ceil(adapter.getCount() / 10) + 1;
		}
		RequestParams params = new RequestParams();
		params.put("projectId", houseId);
		// Page size 10 matches the 10 used at the end-of-paging check in onSuccess.
		params.put("pageSize", 10);
		params.put("pageNumber", pageIndex);
		return params;
	}

	public void httpForClient(final boolean isreload) {
		if (emptyView != null) {
			// Child 0 is the loading state; onFinish and onFailure switch to child 1.
			emptyView.setDisplayedChild(0);
		}
		final RequestParams params = getRequestParamsForclient(isreload);
		// Captured in a final local so the callback tests the page this request asked for, even if
		// a later call changes pageIndex first.
		final int requestPage = pageIndex;
		String url = "http://server.example:210/partner-mobile-app/newHouse/recommendedClient.do";
		RequestClient.request(this, url, params, new ITextResponseCallback() {

			@Override
			public void onStart() {
				MyLog.d("test", "请求已报备客户"
						+ "http://server.example:210/partner-mobile-app/newHouse/recommendedClient.do"
						+ String.valueOf(params));
			}

			@Override
			public void onSuccess(String responseString) {
				if (CheckUtil.isResStrError(ReportGuesHadtActivity.this,
						responseString)) {
					CheckUtil.showToastShortError(ReportGuesHadtActivity.this,
							null);
					return;
				}
				ReportHadBean reportClientHadBean = CommonUtil
						.strToBean(responseString, ReportHadBean.class);
				if (reportClientHadBean != null) {
					if (reportClientHadBean.isOk()) {
						List<ReportHadBean.ReportHadMode> dataList = reportClientHadBean
								.getDataList();
						if (dataList != null && dataList.size() > 0) {
							if (requestPage == 1) {
								clientList.clear();
								clientList.addAll(dataList);
								// The endless adapter is attached lazily on the first page with
								// data; later reloads only notify.
								if (lv_report_client.getAdapter() == null) {
									lv_report_client
											.setAdapter(commonEndlessAdapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								clientList.addAll(dataList);
								adapter.notifyDataSetChanged();
							}
							// A short page ends paging: 7 rows gives appendDataEnd(false). Exactly
							// 10 keeps paging on, so one more request runs and its empty result
							// ends paging in the else branch below.
							if (dataList.size() < 10) {
								commonEndlessAdapter.appendDataEnd(false);
								MyLog.d("LY", "分页结束");
							} else {
								MyLog.d("LY", "继续分页");
								commonEndlessAdapter.appendDataEnd(true);
							}
						} else {
							// An empty first page clears old rows and shows the no-data status.
							if (requestPage == 1) {
								clientList.clear();
								adapter.notifyDataSetChanged();
								commonEndlessAdapter.appendDataEnd(false);
								if (emptyView != null) {
									emptyView.setDisplayedChild(1);
									textStatus.setText("暂无数据");
								}
							} else {
								commonEndlessAdapter.appendDataEnd(false);
							}
						}
					} else {
						// Response parsed but not OK: the server's detail text is shown.
						ToastUser.showToastShort(ReportGuesHadtActivity.this,
								reportClientHadBean.getDetail());
					}
				} else {
					// strToBean gave null, so the response could not be turned into a bean.
					ToastUser.showToastNetError(ReportGuesHadtActivity.this);
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}

			@Override
			public void onFinish() {
				// Leaves the loading state once the request ends.
				emptyView.setDisplayedChild(1);
				if (mPullRefreshListView != null)
					mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable,
					Header[] headers, String responseString) {
				ToastUser.showToastNetError(ReportGuesHadtActivity.this);
				if (emptyView != null) {
					emptyView.setDisplayedChild(1);
					// This status invites a tap; the tap reaches onClick's empty_view case, which
					// reloads from page 1.
					textStatus.setText("点击屏幕 重新加载");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back control finishes the screen; the empty view retries from page 1.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.empty_view:
			httpForClient(true);
			break;
		}
	}
}
