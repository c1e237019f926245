/*
 * Lists new houses for the client whose id is read from the host ReportedNewHouseActivity, lets
 * the user tick houses, and submits the ticks. getData loads pages of 10, filtered by regionId,
 * into reportedNewHouseList, which the adapter shares. The page counter moves on only after a
 * non-empty page, and pull-to-refresh resets it and the tick count before reloading. Item clicks
 * toggle a row's checkbox, store the choice on the bean, and keep checkNum and the activity's sum
 * label in step. httRecommendNewHouse gathers the ticked beans and either returns them to the
 * caller as a result or posts them to the server, finishing the screen on success.
 */
package cn.belvitra.agent.module.guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.guest.adapter.ReportedNewHouseAdapter;
import cn.belvitra.agent.module.guest.bean.ReportedNewHouseBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class ReportGuestFragment extends BaseProgressFragment implements
		AdapterView.OnItemClickListener {
	private View view;
	private ReportedNewHouseAdapter adapter;
	/**
	 * Empty until onCreateView copies it from the activity; the value "-1" makes submission return
	 * the selection instead of posting it.
	 */
	private String clientInfoId = "";
	/**
	 * Shared with the adapter; cleared when page 1 loads and filled without duplicate beans.
	 */
	private ArrayList<ReportedNewHouseBean> reportedNewHouseList = new ArrayList<ReportedNewHouseBean>();
	private PullToRefreshEndlessListView pullEndlessListView;
	/**
	 * Count of ticked rows, raised or lowered on each click and zeroed on refresh; submission is
	 * refused while it is 0.
	 */
	public int checkNum = 0;
	/**
	 * Next page to request, 1-based.
	 */
	public int page = 1;
	EndlessListview refreshableView;
	/**
	 * Sent as regionId with every list request; public, so it can be set before getData runs.
	 */
	public String regionId="";
	DialogFragment showLoadingDialog;

	public static ReportGuestFragment newInstance() {
		ReportGuestFragment f = new ReportGuestFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.reportguest_fragment, container, false);
		// The host must be ReportedNewHouseActivity, or this cast throws ClassCastException.
		clientInfoId = ((ReportedNewHouseActivity) (getActivity())).clientInfoId;
		initView();
		getData();
		// The inflated view is not returned here; onActivityCreated passes it to the progress
		// base's setContentView.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(view);
		// The retry on the failure view reloads from page 1.
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {

			@Override
			public void onClick() {
				page = 1;
				getData();
			}
		});
	}

	private void initView() {
		pullEndlessListView = (PullToRefreshEndlessListView) view
				.findViewById(R.id.pull_reported_list);
		refreshableView = pullEndlessListView.getRefreshableView();
		refreshableView.setOnItemClickListener(this);

		pullEndlessListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<EndlessListview> refreshView) {
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Undoes the allLoadingComplete call made after a short page, so scrolling
						// can load more pages again.
						refreshableView.resetAllLoadingComplete();
						page = 1;
						// Page 1 is reloaded as new beans parsed from the response, so the tick
						// count and sum label start again at 0.
						checkNum = 0;
						((ReportedNewHouseActivity) getActivity()).setSum("0");
						getData();
					}
				});
		refreshableView.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {

			@Override
			public void onLoading() {
				// Uses the current page, which already points one past the last page that returned
				// rows.
				getData();
			}
		});
		adapter = new ReportedNewHouseAdapter(getActivity(), reportedNewHouseList);
		refreshableView.setAdapter(adapter);
	}

	// 推荐楼盘
	public void httRecommendNewHouse() {
		ArrayList<ReportedNewHouseBean> reportedNewHouseList2 = adapter.getReportedNewHouseList();
		final ArrayList<ReportedNewHouseBean> selectList = new ArrayList<ReportedNewHouseBean>();
		RequestParams params = new RequestParams();
		for (int i = 0; i < reportedNewHouseList2.size(); i++) {
			ReportedNewHouseBean listBean = reportedNewHouseList2.get(i);
			if (listBean.isIsSelected()) {
				selectList.add(listBean);
			}
		}
		// Indexes fields per ticked house: two ticks give houseList[0].houseId,
		// houseList[0].houseName, houseList[1].houseId and houseList[1].houseName.
		if (!selectList.isEmpty()) {
			for (int j = 0; j < selectList.size(); j++) {
				ReportedNewHouseBean listBean = selectList.get(j);
				params.put("houseList[" + j + "].houseId",
						listBean.getHouseId());
				params.put("houseList[" + j + "].houseName",
						listBean.getHouseName());
			}
		}
		// The gate uses checkNum, not the size of selectList.
		if (checkNum == 0) {
			ToastUser.showToastShort(getActivity(), "选择一个楼盘在来点吧！");
		} else {
			// With "-1", no request is made: the ticked beans go back under "buildings_intent"
			// with RESULT_OK and the screen closes.
			if (clientInfoId.equals("-1")) {
				Intent list_intent  = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("buildings_intent", selectList);
				list_intent.putExtras(bundle);
				getActivity().setResult(Activity.RESULT_OK, list_intent);
				getActivity().finish();
			} else {
				// clientInfoId is added only on the server path.
				params.put("clientInfoId", clientInfoId);
				String url = "http://server.example:210/partner-mobile-app/client/recommendNewHouse.do?";
				RequestClient.request(getActivity(), url, params,
						new ITextResponseCallback() {

							@Override
							public void onSuccess(String responseString) {
								if (!CheckUtil.isResStrError(getActivity(),
										responseString)) {
									try {
										JSONObject parseObject = JSON
												.parseObject(responseString);
										Integer status = parseObject
												.getInteger("status");
										String detail = parseObject
												.getString("detail");
										// Status 0 shows the detail as an error. Status 1 sets
										// MyApplication.isRefeshGuestList, returns RESULT_OK and
										// finishes. Other statuses do nothing, and parse errors
										// are caught and ignored.
										switch (status) {
										case 0:
											setEmptyText("网络出现异常");
											ToastUser.showToastShort(
													getActivity(), detail);
											break;
										case 1:
											ToastUser.showToastShort(
													getActivity(), detail);
											MyApplication.isRefeshGuestList = true;
											getActivity().setResult(
													Activity.RESULT_OK);
											getActivity().finish();
											break;
										}
									} catch (Exception e) {
									}
								}
							}

							@Override
							public void onStart() {
								// The loading dialog opened here is dismissed in onFinish.
								showLoadingDialog = DialogManager
										.showLoadingDialog(getActivity(),
												"正在处理...", "提示", false);
							}

							@Override
							public void onProgress(int bytesWritten,
									int totalSize) {
							}

							@Override
							public void onFinish() {
								if (showLoadingDialog != null) {
									showLoadingDialog.dismiss();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Throwable throwable, Header[] headers,
									String responseString) {
								ToastUser.showToastShort(getActivity(),
										"网络不给力，稍后再试!");
							}
						});
			}
		}
	}

	// 获取已报备楼盘数据
	public void getData() {
		RequestParams params = new RequestParams();
		params.put("clientInfoId", clientInfoId);
		params.put("regionId", regionId);
		params.put("pageNumber", page);
		params.put("pageSize", 10);
		String url = "http://server.example:210/partner-mobile-app/client/recommendNewHouseList.do";
		RequestClient.request(getActivity(), url, params,
				new ITextResponseCallback() {
					@Override
					public void onSuccess(String responseString) {
						if (!CheckUtil.isResStrError(getActivity(),
								responseString)) {
							try {
								JSONObject parseObject = JSON
										.parseObject(responseString);
								Integer status = parseObject.getInteger("status");
								String detail = parseObject.getString("detail");
								// Status 0 shows the server's detail in the empty state; status 1
								// carries the page rows under "data".
								switch (status) {
								case 0:
									setContentEmpty(true);
									setEmptyImageId(R.drawable.no_list);
									setEmptyText(detail);
									break;
								case 1:
									setContentShown(true);
									setContentEmpty(false);
									ArrayList<ReportedNewHouseBean> strToList = CommonUtil
											.strToList(
													parseObject
															.getString("data"),
													ReportedNewHouseBean.class);
									// A first page replaces the list rather than adding to it.
									if (page == 1) {
										reportedNewHouseList.clear();
									}
									if ((page == 1 && strToList == null)
											|| strToList.isEmpty()) {
										setContentEmpty(true);
										setContentShown(true);
										setEmptyImageId(R.drawable.no_list);
										setEmptyText("暂无数据");
									}
									for (ReportedNewHouseBean listBean : strToList) {
										// contains relies on the bean's equals, so rows that are
										// equal by that test are not added twice.
										boolean isExit = reportedNewHouseList
												.contains(listBean);
										if (!isExit) {
											reportedNewHouseList.add(listBean);
										}
									}
									// Fewer than 10 rows, for example 4, marks the last page and
									// stops endless loading.
									if (strToList == null || strToList.size() < 10) {
										refreshableView.allLoadingComplete();
										setContentShown(true);
										setContentEmpty(reportedNewHouseList.isEmpty());
									}
									// The page moves on only when rows arrive: page 2 returning 10
									// rows makes the next request page 3.
									if (strToList != null && !strToList.isEmpty()) {
										page++;
									}
									adapter.notifyDataSetChanged();
									break;
								}
							} catch (Exception e) {
								// Any parse error ends in the empty state with an error text.
								setContentEmpty(true);
								setEmptyImageId(R.drawable.no_list);
								setEmptyText("数据错误");
							}
						}
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}

					@Override
					public void onFinish() {
						// Ends both the pull animation and the endless-loading footer, and shows
						// the content.
						pullEndlessListView.onRefreshComplete();
						refreshableView.loadingCompleted();
						setContentShown(true);
					}

					@Override
					public void onFailure(int statusCode,
							Throwable throwable, Header[] headers,
							String responseString) {
					}

					@Override
					public void onStart() {
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		CheckBox cb_select = (CheckBox) CheckUtil.get(arg1, R.id.cb_select);
		cb_select.toggle();
		// The list position is shifted by one: position 1 maps to index 0 of the adapter's list.
		adapter.getReportedNewHouseList().get(arg2 - 1).setIsSelected(cb_select.isChecked());
		if (cb_select.isChecked()) {
			checkNum++;
		} else {
			checkNum--;
		}
		((ReportedNewHouseActivity) getActivity()).setSum(String.valueOf(checkNum));
	}
}
