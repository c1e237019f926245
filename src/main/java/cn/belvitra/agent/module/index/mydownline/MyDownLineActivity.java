/*
 * Shows one month's results for the user's downline in a list header, with a paged list of
 * downline members below it. Loading is a two-step chain: requestMonthResult posts the selected
 * month and stores the result, and when it is ok calls requestMonthResultList. That method fills
 * the header from the stored result on page 1 and appends the page's items. pageNo, the month
 * strings tempDate/tempTime and the shared list mDownLineDayList are used by pull-to-refresh,
 * load-more, the month picker popup and onResume, each of which resets or advances pageNo before
 * requesting.
 */
package cn.belvitra.agent.module.index.mydownline;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.index.mydownline.adapter.DownLineAdapter;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineDayBean;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineMonthResultBean;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.schedule.view.ExtraTimerPicker;
import cn.belvitra.agent.module.welcomeOrGuide.WelcomeActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

import org.apache.http.Header;

/**
 * 我的下线界面
 */
public class MyDownLineActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Next page to request; starts at 1, reset to 1 by refresh, month change and onResume, and
	 * advanced only when a full page of 10 arrives.
	 */
	private int pageNo = 1;

	private MyDownLineHeadView mMyDownLineHeadView;
	private PullToRefreshEndlessListView ptrl_my_downline;
	private EndlessListview actualListView;
	private ImageView img_right_img;
	private DownLineAdapter mDownLineAdapter;
	/**
	 * Backing list shared with the adapter; it is changed in place and the adapter notified, so it
	 * must not be replaced.
	 */
	private ArrayList<DownLineDayBean.DownLineDayItemBean> mDownLineDayList = new ArrayList<DownLineDayBean.DownLineDayItemBean>();
	private DownLineMonthResultBean mDownLineMonthResultBean;
	private ExtraTimerPicker timePicker;
	private Button ok;
	private ImageView iv_search;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_my_downline);
		setTitle("我的下线", R.drawable.add_icon1);
		setShowRightView();
		// tempDate is the header's displayed month text; tempTime is derived from it with "-01
		// 00:00:00" appended and is the value sent as the date parameter.
		tempDate = CheckUtil.getNowTime3();
		String year = CheckUtil.getNowTime3();
		tempTime = CheckUtil.getTime2(year+"-01 00:00:00");
		img_right_img = (ImageView) findViewById(R.id.img_right_img);
		img_right_img.setVisibility(View.VISIBLE);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);

		mMyDownLineHeadView = new MyDownLineHeadView(this);

		mMyDownLineHeadView.ll_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});
		mMyDownLineHeadView.tv_time.setText(tempDate);
		ptrl_my_downline = (PullToRefreshEndlessListView) findViewById(R.id.ptrl_my_downline);
		actualListView = ptrl_my_downline.getRefreshableView();
		// Added before setAdapter, as older ListView versions require for header views.
		actualListView.addHeaderView(mMyDownLineHeadView);
		emptyView = (ViewSwitcher) findViewById(R.id.empty_view);
		emptyView.setOnClickListener(this);
		mDownLineAdapter = new DownLineAdapter(this, mDownLineDayList);
		actualListView.setAdapter(mDownLineAdapter);
		actualListView.setEmptyView(emptyView);
		mDownLineAdapter.notifyDataSetChanged();

		// First load for the current month; the list request follows only if the month request
		// succeeds.
		requestMonthResult();
		ptrl_my_downline.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {

			@Override
			public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
				String label = DateUtils.formatDateTime(mActivity,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL
								| DateUtils.FORMAT_SHOW_TIME);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull resets to page 1 and reloads both the month header and the list.
				pageNo = 1;
				requestMonthResult();
			}
		});
		actualListView.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {

			@Override
			public void onLoading() {
				// Load-more requests the page in pageNo directly, without reloading the month
				// result.
				requestMonthResultList();

			}
		});
	}

	@Override
	public void setLeftOnclick() {
		super.setLeftOnclick();
		// If setActivity on MainActivity returns false, the welcome screen is started instead.
		if(!AppManager.getInstance().setActivity(MainActivity.class)) {
			startActivity(new Intent(this,WelcomeActivity.class));
		}
	}

	@Override
	public void setRightOnclick() {
		Intent mIntent = new Intent(this,InviteFriendActivity.class);
		startActivity(mIntent);
	}

	private PopupWindow popWindow;

	private String tempDate;
	private String tempTime;
	private void showPopWindow() {
		// Any popup still showing is dismissed first so only one is on screen.
		finishPopWindow();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.pop_schedule_extra, null,
				false);
		timePicker = (ExtraTimerPicker) vPopWindow
				.findViewById(R.id.timePicker);

		NumberPicker mSpinner =  timePicker.getDateSpinner();
		if(mSpinner != null) {
			// Stops the date spinner from wrapping past its first or last value.
			mSpinner.setWrapSelectorWheel(false);
		}

		ok = (Button) vPopWindow.findViewById(R.id.ok);
		// Full-screen and focusable (last argument true), shown over rl_content from the bottom.
		popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
		popWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.popup_main_background));
		popWindow.showAtLocation((View) findViewById(R.id.rl_content), Gravity.BOTTOM,
				0, 0);

		timePicker.setOnValueChangeListener(new ExtraTimerPicker.onValueChangeListener() {
			
			@Override
			public void Change(String date) {
				// Converts the picker's text to the header form, e.g. "X年Y月" becomes "X-Y";
				// nothing else changes until OK is pressed.
				tempDate = date.replace("年", "-").replace("月", "");
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				mMyDownLineHeadView.tv_time.setText(tempDate);
				// Recomputes tempTime from the chosen month and reloads from page 1, so the header
				// text, request date and list stay in step.
				tempTime = CheckUtil.getTime2(tempDate+"-01 00:00:00");
				pageNo = 1;
				requestMonthResult();
			}
		});
	}
	private void finishPopWindow() {
		if (popWindow != null) {
			if (popWindow.isShowing()) {
				popWindow.dismiss();
			}
		}
	}

	private void requestMonthResult() {
		final RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("date", tempTime);
		MyLog.d("RENJIE", "我的下线年份" +tempTime+ "");
		RequestClient
				.request(mActivity,
                        "http://app.example:210/partner-mobile-app/personalCenter/subBrokerResult.do",
						mRequestParams, new ITextResponseCallback(){

							@Override
							public void onStart() {
								MyLog.d("RENJIE", "我的下线http://app.example:210/"+
                                        "partner-mobile-app/personalCenter/subBrokerResult.do"+ mRequestParams +"");
							}

							@Override
							public void onProgress(int bytesWritten, int totalSize) {

							}

							@Override
							public void onSuccess(String responseString) {
								System.out.println("requestMonthResult: " + responseString);
								mDownLineMonthResultBean = CommonUtil.strToBean(responseString, DownLineMonthResultBean.class);
								// On a null or not-ok result the refresh spinner is stopped here,
								// since the list request that would otherwise stop it is not made.
								if (mDownLineMonthResultBean == null) {
									ptrl_my_downline.onRefreshComplete();
									ToastUser.showToastShort(mActivity, "服务器异常");
								} else if (mDownLineMonthResultBean.isOk()) {
									// Chains to the list request; mDownLineMonthResultBean must be
									// set first because the list's page-1 branch reads it.
									requestMonthResultList();
								} else {
									ptrl_my_downline.onRefreshComplete();
									ToastUser.showToastShort(mActivity, mDownLineMonthResultBean.getDetail());
								}
							}

							@Override
							public void onFinish() {

							}

							@Override
							public void onFailure(int statusCode, Throwable throwable, Header[] headers,
												  String responseString) {
								ptrl_my_downline.onRefreshComplete();
								ToastUser.showToastShort(mActivity, "服务器异常");
							}
						});
	}

	private ViewSwitcher emptyView;
	private void requestMonthResultList() {
		// Switches the empty view to its first child for the load; onFailure switches it to its
		// second, and clicking the empty view reruns requestMonthResult.
		emptyView.setDisplayedChild(0);
		RequestClient
				.request(mActivity,
						"http://app.example:210/partner-mobile-app/personalCenter/subBrokerList.do",
						getRequestParams(), new ITextResponseCallback(){

							@Override
							public void onStart() {
								// getRequestParams builds fresh params from pageNo on each call,
								// so the logged values match those sent.
								MyLog.d("RENJIE", "我的下线列表http://app.example:210/partner-mobile-app/personalCenter/subBrokerList.do"+ getRequestParams()+"");
							}

							@Override
							public void onProgress(int bytesWritten, int totalSize) {

							}

							@Override
							public void onSuccess(String responseString) {
								System.out.println("requestMonthResultList: " + responseString);
								DownLineDayBean mDownLineDayBean = CommonUtil.strToBean(responseString, DownLineDayBean.class);
								if (mDownLineDayBean == null) {
									ToastUser.showToastShort(mActivity, "服务器异常");
								} else {
									// 第一次头布局
									if (pageNo == 1) {
										mMyDownLineHeadView.setMonthResult(mDownLineMonthResultBean.getData());
										mDownLineDayList.clear();
									}
									if (mDownLineDayBean.isOk()) {
										freshDownLineData(mDownLineDayBean.getDownLineDayItemBeans());
									} else {
										setLoadable();
										ToastUser.showToastShort(mActivity, mDownLineDayBean.getDetail());
									}
								}
							}

							@Override
							public void onFinish() {
								// Runs after success or failure, ending both the pull-refresh and
								// the load-more indicators.
								ptrl_my_downline.onRefreshComplete();
								actualListView.loadingCompleted();
							}

							@Override
							public void onFailure(int statusCode, Throwable throwable, Header[] headers,
												  String responseString) {
								setLoadable();
								emptyView.setDisplayedChild(1);
							}
						});
	}

	private RequestParams getRequestParams() {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("pageNumber", pageNo + "");
		// Page size 10 matches the check in freshDownLineData that treats a shorter page as the
		// last one.
		mRequestParams.put("pageSize", 10);
		return mRequestParams;
	}

	private void freshDownLineData(ArrayList<DownLineDayBean.DownLineDayItemBean> dataList) {
		if (dataList != null && dataList.size() > 0) {
			// Each returned item ends up appended to the list in response order.
			for (DownLineDayBean.DownLineDayItemBean bean : dataList) {
				if (!mDownLineDayList.contains(bean)) {
					mDownLineDayList.remove(bean);
				}
				mDownLineDayList.add(bean);
			}
			// E.g. page 1 with 10 items sets pageNo to 2 and allows load-more; page 2 with 3 items
			// then marks loading complete and leaves pageNo at 2.
			if (dataList.size() < 10) {
				setLoaded();
			} else {
				setLoadable();
				pageNo = pageNo + 1;
			}
		} else {
			// An empty first page shows the empty view's second child; an empty later page just
			// marks loading complete.
			if (pageNo == 1) {
				setLoadable();
				emptyView.setDisplayedChild(1);
			} else {
				setLoaded();
			}
		}
		mDownLineAdapter.notifyDataSetChanged();

	}

	/**
	 * Re-enables load-more after it was marked complete.
	 */
	private void setLoadable() {
		actualListView.resetAllLoadingComplete();
	}

	private void setLoaded() {
		actualListView.allLoadingComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.empty_view:
				// Retries from the month request, keeping the current pageNo.
				requestMonthResult();
				break;
			case R.id.iv_search:{
				Intent search = new Intent(this,MyDownLineSearchActivity.class);
				startActivity(search);
			}
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared here so the list reloads from page 1 once per change, reusing the
		// month result already stored.
		if(MyApplication.isEditName){
			MyApplication.isEditName = false;
			pageNo = 1;
			requestMonthResultList();
		}
	}
}
