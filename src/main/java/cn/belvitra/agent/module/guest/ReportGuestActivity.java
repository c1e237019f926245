/*
 * Lets an agent pick clients from a paged list and submit them against one property, either as a
 * report for a new-house project or as an association with a second-hand listing, chosen by the
 * isReport extra. initView reads the intent and loads page 1 through httpForClient; the public
 * addcheckIdlists, addNamelists and setNumber let other objects record picks and update the count,
 * and reportClient posts the collected ids. Tapping the search field slides the page up and opens
 * a dialog in which typing is debounced through handler into httpForIntelligence suggestions, and
 * a chosen suggestion or history entry runs the paged keyword search httpForHint. Both paged lists
 * share getRequestParamsForclient, which keeps a separate page counter for each, and the
 * selected-id set survives switching between them.
 */
package cn.belvitra.agent.module.guest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.coupon.adapter.CommonEndlessAdapter;
import cn.belvitra.agent.module.guest.adapter.IntelligenceAdapter;
import cn.belvitra.agent.module.guest.adapter.ReportClientAdapter;
import cn.belvitra.agent.module.guest.adapter.ReportClientSearchAdapter;
import cn.belvitra.agent.module.guest.adapter.SearchAutoAdapter;
import cn.belvitra.agent.module.guest.bean.GuestListBean;
import cn.belvitra.agent.module.guest.bean.IntelligenceBean;
import cn.belvitra.agent.module.guest.bean.ReportGuestListBean;
import cn.belvitra.agent.module.guest.bean.SearchAutoData;
import cn.belvitra.agent.module.guest.util.Utils;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.Header;

/**
 * @Filename ReportGuestActivity.java
 * @Description 报备客户
 */
public class ReportGuestActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Used as the list's empty view: child 0 is the loading state and child 1 holds textStatus for
	 * the no-data or tap-to-reload message; clicking it reaches onClick, which reloads page 1.
	 */
	private ViewSwitcher emptyView;// 空页面
	private TextView textStatus;
	private View layout_bottom_search;
	private PullToRefreshListView mPullRefreshListView;
	private ListView lv_report_client;
	ArrayList<ReportGuestListBean> reportClientList = new ArrayList<ReportGuestListBean>();
	private ArrayList<ReportGuestListBean> clientList;
	private ReportClientAdapter adapter;
	private TextView tv_property;// 所报楼盘名
	private TextView tv_number;// 所选择客户的数量
	private TextView tv_number_search;// 所选择客户的数量 search
	private Button bt_confirm;// 确定按钮
	private Button bt_confirm_search;// 确定按钮 search
	private View content;
	/**
	 * When true, leaving through the back key or img_back sets RESULT_OK before finishing.
	 */
	private boolean fromHouseDetail = false;
	/**
	 * Sent with every list request; nothing in this class assigns these after initialisation.
	 */
	private String clientType = ""; // 刷选类型
	private String clientBigType = "";
	/**
	 * Loading dialog shown while reportClient runs; the onFinish callbacks of both reportClient
	 * and httpForClient dismiss it when set.
	 */
	private DialogFragment dialog;
	Dialog dialogShowFail;
	private Dialog searchDialog;
	/**
	 * Chooses between report and association everywhere: titles, endpoints, parameter names and
	 * what happens after a successful submit.
	 */
	private boolean isReport = false;// 是否为报备（否则为关联）
	private String actionUrl = "";// 接口
	private String listUrl = "";// 接口
	private String houseId = "";// 代报楼盘id houseId
	private String projectName;// 代报楼盘名字
	/**
	 * Serves both as the SharedPreferences file name and as the key inside it; the stored value is
	 * a comma-separated list of past keywords.
	 */
	public static final String SEARCH_HISTORY = "search_history";
	/**
	 * Set by showSearch when stored history exists; handler reads it to decide whether clearing
	 * the query brings the history panel back.
	 */
	private boolean isHistory = false;// 是否有搜索记录

	ArrayList<IntelligenceBean.IntelligenceMode> intelligenceModeList = new ArrayList<IntelligenceBean.IntelligenceMode>();
	private ListView iv_intelligence;
	private ListView actualListView;
	public ListView iv_history;
	private EditText searchInDialog;
	private ArrayList<GuestListBean> keyWordList;
	private IntelligenceAdapter intelligenceAdapter;
	private PullToRefreshListView listview01;
	private CommonEndlessAdapter commonEndlessAdapter;
	private CommonEndlessAdapter commonEndlessAdapter2;
	private ReportClientSearchAdapter listAdapter;
	private SearchAutoAdapter searchAutoAdapter;
	private String clientName = "";
	/**
	 * False after a suggestion request, true after a keyword list search; the dialog's retry text
	 * reads it to repeat the matching request.
	 */
	private boolean isSearch = false;// 是否是匹配搜索结果
	/**
	 * Page of the main list last requested, starting at 1; a reload resets it and otherwise it is
	 * derived from the rows the adapter holds.
	 */
	private int pageIndex = 1;
	/**
	 * Ids of the selected clients; as a set, adding the same id twice counts once, and its size is
	 * the count the search dialog shows when it opens.
	 */
	private HashSet<String> checkIdlists = new HashSet<String>();// 存放已选中的id
	/**
	 * Unlike the id set, a repeated name is stored again here.
	 */
	private ArrayList<String> nameList = new ArrayList<String>();// 存放已选中的客户名
	private View ll_history;
	private TextView et_search;
	private TextView tv_clear;
	/**
	 * Last debounced query from the search box; the cancel button clears it and the retry text
	 * reuses it for a failed suggestion request.
	 */
	private String keyWord;
	private View lineView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_report_client);
		initView();
	}

	/**
	 * Request code for AddCustomerActivity; onActivityResult reloads the list only when a result
	 * with this code comes back as RESULT_OK.
	 */
	public static final int ADDCUSTOMERCODE = 691;

	// 初始化界面
	public void initView() {
		lineView = findViewById(R.id.line);
		// Extras replace the defaults only when non-empty, so without projectId houseId stays an
		// empty string and without projectName the header text is left empty.
		Intent intent = getIntent();
		if (!CheckUtil.isEmpty(intent.getStringExtra("projectId"))) {
			houseId = intent.getStringExtra("projectId");
		}
		if (!CheckUtil.isEmpty(intent.getStringExtra("projectName"))) {
			projectName = intent.getStringExtra("projectName");
		}
		isReport = intent.getBooleanExtra("isReport", false);
		TextView tv_isreport = (TextView) findViewById(R.id.tv_isreport);
		if (isReport) {
			setTitle("报备客户", R.drawable.add_icon1);
			tv_isreport.setText("已选择报备客户：");
		} else {
			setTitle("关联客户", R.drawable.add_icon1);
			tv_isreport.setText("已选择关联客户：");
		}
		fromHouseDetail = intent.getBooleanExtra("fromHouseDetail", false);
		MyLog.d("test", "是否从房源详情跳转过来" + fromHouseDetail);
		emptyView = (ViewSwitcher) findViewById(R.id.empty_view);
		emptyView.setOnClickListener(this);
		textStatus = (TextView) emptyView.findViewById(R.id.text_status);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_report_client);
		clientList = new ArrayList<ReportGuestListBean>();
		adapter = new ReportClientAdapter(this, clientList);
		// When the wrapper asks for the next page, httpForClient(false) continues from the current
		// row count.
		commonEndlessAdapter = new CommonEndlessAdapter(this, adapter, new CommonEndlessAdapter.ILoadNextListener() {

			@Override
			public void endlessLoadNextPage() {
				httpForClient(false);
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh stamps the current date and time as the last-updated label, then
				// reloads from page 1.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				httpForClient(true);
			}
		});
		lv_report_client = mPullRefreshListView.getRefreshableView();
		// With setEmptyView the ListView shows emptyView in its place whenever its adapter is null
		// or has no rows.
		lv_report_client.setEmptyView(emptyView);
		tv_property = (TextView) findViewById(R.id.tv_property);
		tv_property.setText(projectName);
		tv_number = (TextView) findViewById(R.id.tv_number);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(this);
		content = findViewById(R.id.content);
		et_search = (TextView) findViewById(R.id.et_search);
		et_search.setOnClickListener(this);
		// The first load starts at once, so the loading child of emptyView is visible until the
		// response arrives.
		httpForClient(true);
	}

	/**
	 * The right title button opens AddCustomerActivity with flag set to true and waits for a
	 * result; a RESULT_OK return makes onActivityResult reload the list.
	 */
	@Override
	public void setRightOnclick() {
		super.setRightOnclick();
		Intent intent = new Intent();
		intent.setClass(this, AddCustomerActivity.class);
		intent.putExtra("flag", true);
		startActivityForResult(intent, ADDCUSTOMERCODE);
	}

	/**
	 * 设置参数
	 */
	private RequestParams getRequestParamsForclient(boolean isreload, boolean isHint) {
		// Builds paging and filter parameters for either the main list (isHint false, counter
		// pageIndex) or the search list (isHint true, counter pageIndex2) and updates that counter
		// as a side effect. A reload restarts at page 1; otherwise the page is the loaded row
		// count divided by 10, plus one, so 20 rows give page 3.
		RequestParams params = new RequestParams();
		if (!isHint) {
			// 代报房源时，判断是否重新加载
			if (isreload) {
				pageIndex = 1;
			} else {
				pageIndex = (int) (Math.ceil(adapter.getCount() / 10)) + 1;
			}
			params.put("pageNumber", pageIndex);// 页码
		} else {
			// 找客户搜索时，判断是否重新加载
			if (isreload && isHint) {
				pageIndex2 = 1;
			} else {
				// listAdapter is created inside showSearch, and this branch is only reached from
				// httpForHint, which runs from the search dialog.
				pageIndex2 = (int) (Math.ceil(listAdapter.getCount() / 10)) + 1;
			}
			params.put("pageNumber", pageIndex2);// 页码
		}
		// This page size of 10 matches the fewer-than-10-rows tests in httpForClient and
		// httpForHint that mark the last page.
		params.put("pageSize", 10);// 页面大小
		params.put("clientType", clientType);
		params.put("clientBigType", clientBigType);
		return params;
	}

	/**
	 * 
	 * 获取报备客户列表
	 */
	public void httpForClient(final boolean isreload) {
		// 切换至加载界面
		if (emptyView != null) {
			emptyView.setDisplayedChild(0);
		}
		final RequestParams params = getRequestParamsForclient(isreload, false);
		// Captures the page this request asked for, so the callback chooses between replacing and
		// appending by its own page even if pageIndex has moved on since.
		final int requestPage = pageIndex;
		// Report mode lists clients for the new-house project; association mode adds useWay and
		// secondHouseId instead of projectId.
		if (isReport) {
			listUrl = "http://api.agent.example:210/partner-mobile-app/newHouse/clientList.do";
			params.put("projectId", houseId);
		} else {
			listUrl = "http://api.agent.example:210/partner-mobile-app/clients/clientList.do";
			params.put("useWay", "secondHouseList");
			params.put("secondHouseId", houseId);
		}
		RequestClient.request(this, listUrl, params, new ITextResponseCallback() {
			@Override
			public void onStart() {
				if (isReport) {
					MyLog.d("test", "请求报备客户列表" + listUrl + String.valueOf(params));
				} else {
					MyLog.d("test", "请求关联客户列表" + listUrl + String.valueOf(params));
				}
			}

			@Override
			public void onSuccess(String responseString) {
				if (CheckUtil.isResStrError(ReportGuestActivity.this, responseString)) {
					CheckUtil.showToastShortError(ReportGuestActivity.this, null);
				} else {
					ReportGuestListBean reportClientBean = CommonUtil.strToBean(responseString,
							ReportGuestListBean.class);
					if (reportClientBean != null) {
						if (reportClientBean.isOk()) {
							List<ReportGuestListBean> dataList = reportClientBean.getDataList();
							if (dataList != null && dataList.size() > 0) {
								MyLog.d("test", "有数据");
								// Page 1 replaces the rows and sets the endless adapter again,
								// which also returns the list to its top; later pages append and
								// only notify the adapter.
								if (requestPage == 1) {
									clientList.clear();
									clientList.addAll(dataList);
									lv_report_client.setAdapter(commonEndlessAdapter);
								} else {
									clientList.addAll(dataList);
									adapter.notifyDataSetChanged();
								}

								// A page shorter than 10 rows passes false to appendDataEnd and a
								// full page passes true; pages of 10 and then 4 rows end with
								// false after 14 rows.
								if (dataList.size() < 10) {
									commonEndlessAdapter.appendDataEnd(false);
								} else {
									commonEndlessAdapter.appendDataEnd(true);
								}

								MyLog.d("test", "返回的数据" + dataList.size());
								for (ReportGuestListBean bean : dataList) {
									MyLog.d("test", bean.getClientName());
								}
							} else {
								MyLog.d("test", "返回的数据为0");
								// An empty first page drops the adapter so the no-data text shows
								// in the empty view; an empty later page only passes false to
								// appendDataEnd.
								if (requestPage == 1) {
									if (emptyView != null) {
										emptyView.setDisplayedChild(1);
										lv_report_client.setAdapter(null);
										MyLog.d("test", "显示空界面");
										textStatus.setText("暂无数据");
									}
								} else {
									commonEndlessAdapter.appendDataEnd(false);
								}
							}
						} else {
							ToastUser.showToastShort(ReportGuestActivity.this, reportClientBean.getDetail());
						}
					} else {
						ToastUser.showToastNetError(ReportGuestActivity.this);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				// Failure switches the empty view to its tap-to-reload message; tapping it calls
				// onClick, which reloads page 1.
				ToastUser.showToastNetError(ReportGuestActivity.this);
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
				if (emptyView != null) {
					emptyView.setDisplayedChild(1);
					textStatus.setText("点击屏幕 重新加载");
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}

			@Override
			public void onFinish() {
				// Runs after success and after failure, so the loading child is never left
				// showing; the ListView only displays emptyView while it has no rows.
				emptyView.setDisplayedChild(1);
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 通关智能匹配 关联客户
	 * 
	 * @param keyWord
	 */
	private void httpForIntelligence(String keyWord) {
		// Fetches name suggestions for the typed keyword and shows them in iv_intelligence in
		// place of history. Clearing isSearch makes the dialog's retry text repeat this request
		// rather than a list search. Its views belong to the search dialog, and its callers
		// (handler and the retry text) only run once showSearch has built them.
		MyLog.d("LY", "职能匹配");
		isSearch = false;
		final RequestParams params = new RequestParams();
		params.put("clientName", keyWord);
		RequestClient.request(this, "http://api.agent.example:210/partner-mobile-app/client/mateClientToSearch.do",
				params, new ITextResponseCallback() {
			@Override
			public void onStart() {
				MyLog.d("test",
						"客户智能搜索访问路径http://api.agent.example:210/partner-mobile-app/client/mateClientToSearch.do?"
								+ String.valueOf(params));
			}

			@Override
			public void onSuccess(String responseString) {
				if (CheckUtil.isResStrError(ReportGuestActivity.this, responseString)) {
					CheckUtil.showToastShortError(ReportGuestActivity.this, null);
				} else {
					IntelligenceBean reportClientBean = CommonUtil.strToBean(responseString,
							IntelligenceBean.class);
					if (reportClientBean != null) {
						if (reportClientBean.isOk()) {
							ArrayList<IntelligenceBean.IntelligenceMode> dataList = reportClientBean.getDataList();
							// No suggestions hides history and the suggestion list and shows the
							// no-data text; otherwise the shared intelligenceModeList is refilled
							// in place so the adapter already bound to it picks up the rows.
							if (dataList.size() <= 0) {
								ll_history.setVisibility(View.GONE);
								iv_intelligence.setVisibility(View.GONE);
								tv_no_data.setVisibility(View.VISIBLE);
								tv_no_data.setText("暂无数据");

							} else {
								ll_history.setVisibility(View.GONE);
								iv_intelligence.setVisibility(View.VISIBLE);
								tv_no_data.setVisibility(View.GONE);
								intelligenceModeList.clear();
								intelligenceModeList.addAll(dataList);
								intelligenceAdapter.notifyDataSetChanged();
							}
						} else {
							ToastUser.showToastShort(ReportGuestActivity.this, reportClientBean.getDetail());
						}
					} else {
						CheckUtil.showToastShortError(ReportGuestActivity.this, null);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				CheckUtil.showToastShortError(ReportGuestActivity.this, null);
				// A failed request hides history and shows a retry text; tapping it re-runs the
				// request chosen by isSearch.
				ll_history.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.VISIBLE);
				tv_no_data.setText("服务器错误,请重试");
			}

			@Override
			public void onFinish() {

				// Ends any pull-to-refresh indicator on the keyword list, whichever request set it
				// going.
				if (listview01 != null) {
					listview01.onRefreshComplete();
				}

			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}

		});
	}

	/**
	 * Shows the selected count and enables the confirm buttons unless the value is "0". The search
	 * dialog's count and button exist only after showSearch has run, hence the null check; each
	 * newly opened dialog replaces them.
	 */
	public void setNumber(String number) {
		if ("0".equals(number)) {
			tv_number.setText(number);
			bt_confirm.setEnabled(false);
			if (tv_number_search != null) {
				tv_number_search.setText(number);
				bt_confirm_search.setEnabled(false);
			}
		} else {
			bt_confirm.setEnabled(true);
			tv_number.setText(number);
			if (tv_number_search != null) {
				bt_confirm_search.setEnabled(true);
				MyLog.d("test", "可点");
				tv_number_search.setText(number);
			}
		}
	}

	/**
	 * 向 checkIdlists中添加数据
	 * 
	 * @param checkId
	 */
	public void addcheckIdlists(String checkId) {
		this.checkIdlists.add(checkId);
	}

	/**
	 * Returns the live set rather than a copy, so changes made through it change the ids
	 * reportClient sends.
	 */
	public HashSet<String> getCheckIdlists() {
		return checkIdlists;
	}

	/**
	 * 向 nameList中添加数据
	 * 
	 * @param name
	 */
	public void addNamelists(String name) {
		this.nameList.add(name);
	}

	/**
	 * Returns the live list, as getCheckIdlists does for ids.
	 */
	public ArrayList<String> getNamelists() {
		return nameList;
	}

	/**
	 * 报备失败弹框
	 */
	@Deprecated
	private void failReport() {
		// 拼客户名
		String names = "";
		for (String itemName : nameList) {
			if (checkIdlists.size() == 1) {
				names = itemName;
			} else {
				names += itemName + ",";
			}
		}
		names = names.substring(0, names.length() - 1);
		DialogManager.showSimpleDialog(ReportGuestActivity.this, "报备失败", names + "报备失败", "确定", null,
				new ISimpleDialogListener() {

					@Override
					public void onPositiveButtonClicked(int requestCode) {
					}

					@Override
					public void onNegativeButtonClicked(int requestCode) {

					}

					@Override
					public void onNeutralButtonClicked(int requestCode) {

					}
				}, true);
	}

	/**
	 * Posts the selected ids for the current mode: association sends them as clientInfoIds with
	 * scdhandHousesId, report sends them as clientList with projectId. type tells where the submit
	 * came from, "1" from the page button and "2" from the search dialog, and after a successful
	 * association it picks which list to reload.
	 */
	private void reportClient(final String type) {
		// 传客户id，多个逗号分隔
		RequestParams reportParams = new RequestParams();
		String ids = "";
		if (!isReport) {
			actionUrl = "http://api.agent.example:210/partner-mobile-app/MyHousesInfo/associatedClientHouse.do?";
			int i = 0;
			// Joins ids with commas and no trailing comma by comparing a running index with the
			// set size, so {a, b, c} gives "a,b,c" and an empty set gives ""; the order is the
			// HashSet's iteration order, which is unspecified.
			for (String itemId : checkIdlists) {
				if (i != checkIdlists.size() - 1) {
					ids += itemId + ",";
				} else {
					ids += itemId;
				}
				i++;
			}
			reportParams.put("scdhandHousesId", houseId);
			reportParams.put("clientInfoIds", ids);
			reportParams.put("useWay", "secondHouseList");
		} else {
			actionUrl = "http://api.agent.example:210/partner-mobile-app/newHouse/recommendClient.do";
			int i = 0;
			// Same join as in association mode, sent under a different parameter name.
			for (String itemId : checkIdlists) {
				if (i != checkIdlists.size() - 1) {
					ids += itemId + ",";
				} else {
					ids += itemId;
				}
				i++;
			}
			reportParams.put("projectId", houseId);
			reportParams.put("clientList", ids);
		}
		MyLog.d("test", "报备客户" + actionUrl + reportParams);
		RequestClient.request(ReportGuestActivity.this, actionUrl, reportParams, new ITextResponseCallback() {
			@Override
			public void onStart() {
				if (isReport) {
					// Stored in the field so this callback's onFinish, and httpForClient's, can
					// close it.
					dialog = DialogManager.showLoadingDialog(ReportGuestActivity.this, "正在报备", null, false);
				} else {
					dialog = DialogManager.showLoadingDialog(ReportGuestActivity.this, "正在关联", null, false);
				}
			}

			@Override
			public void onSuccess(String responseString) {
				MyLog.d("test", "报备客户返回数据" + responseString);
				if (CheckUtil.isResStrError(ReportGuestActivity.this, responseString)) {
					CheckUtil.showToastShortError(ReportGuestActivity.this, null);
				} else {
					BaseResponse baseBean = CommonUtil.strToBean(responseString, BaseResponse.class);
					if (baseBean != null) {
						if (baseBean.isOk()) {
							// A success closes the search dialog if it is open; its dismiss
							// listener slides the page back.
							if (searchDialog != null && searchDialog.isShowing()) {
								searchDialog.dismiss();
							}
							// A report sets the shared isRefeshNewHouseDetail flag on
							// MyApplication and finishes; an association clears the selection,
							// resets the count, starts a reload of the list named by type, then
							// finishes.
							if (isReport) {
								ToastUser.showToastShort(ReportGuestActivity.this, baseBean.getDetail());
								MyApplication.isRefeshNewHouseDetail = true;
								finish();
							} else {
								ToastUser.showToastShort(ReportGuestActivity.this, "关联成功");
								checkIdlists.clear();
								setNumber("0");
								if ("1".equals(type)) {
									httpForClient(true);
								} else {
									httpForHint(clientName, true);
								}
								finish();
							}

						} else {
							ToastUser.showToastShort(ReportGuestActivity.this, baseBean.getDetail());
						}
					} else {
						ToastUser.showToastNetError(ReportGuestActivity.this);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(ReportGuestActivity.this);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}

			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Page counter for the search-dialog list, advanced by getRequestParamsForclient when isHint
	 * is true.
	 */
	private int pageIndex2 = 1;

	/**
	 * 通过职能和关键字模糊搜索匹配的客户
	 * 
	 * @param keyword
	 *            关键字
	 */
	private void httpForHint(String keyword, boolean isreload) {
		// Sets isSearch so a retry repeats this keyword search; it uses the same endpoints and
		// paging as the main list, adds searchKeyword, and in association mode sends no useWay.
		isSearch = true;
		final RequestParams requestParams = getRequestParamsForclient(isreload, true);
		requestParams.put("searchKeyword", keyword);
		if (isReport) {
			listUrl = "http://api.agent.example:210/partner-mobile-app/newHouse/clientList.do";
			requestParams.put("projectId", houseId);
		} else {
			listUrl = "http://api.agent.example:210/partner-mobile-app/clients/clientList.do";
			requestParams.put("secondHouseId", houseId);
		}
		RequestClient.request(ReportGuestActivity.this, listUrl, requestParams, new ITextResponseCallback() {
			@Override
			public void onStart() {
				MyLog.d("test", "搜索访问路径" + listUrl + "?" + String.valueOf(requestParams));
			}

			@Override
			public void onSuccess(String responseString) {
				if (CheckUtil.isResStrError(ReportGuestActivity.this, responseString)) {
					CheckUtil.showToastShortError(ReportGuestActivity.this, null);
				} else {
					GuestListBean reportClientBean = CommonUtil.strToBean(responseString,
							GuestListBean.class);
					if (reportClientBean != null) {
						if (reportClientBean.isOk()) {
							ArrayList<GuestListBean> dataList = reportClientBean.getDataList();
							// Decides by pageIndex2 as read when the response arrives: an empty
							// first page shows the no-data text in place of every list, and an
							// empty later page only ends paging.
							if (dataList.size() <= 0) {
								if (pageIndex2 == 1) {
									// 空数据
									MyLog.d("test", "报备完后没有数据");
									tv_no_data.setVisibility(View.VISIBLE);
									tv_no_data.setText("暂无数据");
									listview01.setVisibility(View.GONE);
									iv_intelligence.setVisibility(View.GONE);
									ll_history.setVisibility(View.GONE);
								} else {
									commonEndlessAdapter2.appendDataEnd(false);
								}
							} else {
								// Results hide history, suggestions and the no-data text, empty
								// the shared suggestion list, and show the result list together
								// with the bottom bar holding the count and confirm button.
								ll_history.setVisibility(View.GONE);
								tv_no_data.setVisibility(View.GONE);
								iv_intelligence.setVisibility(View.GONE);
								intelligenceModeList.clear();
								intelligenceAdapter.notifyDataSetChanged();
								listview01.setVisibility(View.VISIBLE);
								layout_bottom_search.setVisibility(View.VISIBLE);
								if (pageIndex2 == 1) {
									keyWordList.clear();
									keyWordList.addAll(dataList);

									// actualListView is new for each dialog, so the endless
									// adapter is set on the first page of that dialog's first
									// search; later first pages only refresh keyWordList.
									if (actualListView.getAdapter() == null) {
										actualListView.setAdapter(commonEndlessAdapter2);
									} else {
										listAdapter.notifyDataSetChanged();
									}
								} else {
									keyWordList.addAll(dataList);
									listAdapter.notifyDataSetChanged();
								}

								if (dataList.size() < 10) {
									commonEndlessAdapter2.appendDataEnd(false);
								} else {
									commonEndlessAdapter2.appendDataEnd(true);
								}
							}
						} else {
							ToastUser.showToastShort(ReportGuestActivity.this, reportClientBean.getDetail());
						}
					} else {
						CheckUtil.showToastShortError(ReportGuestActivity.this, null);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				CheckUtil.showToastShortError(ReportGuestActivity.this, null);
				// Failure hides every list and shows a retry text, which repeats the search
				// because isSearch is true.
				tv_no_data.setVisibility(View.VISIBLE);
				tv_no_data.setText("服务器错误,请重试");
				listview01.setVisibility(View.GONE);
				iv_intelligence.setVisibility(View.GONE);
				ll_history.setVisibility(View.GONE);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}

			@Override
			public void onFinish() {
				if (listview01 != null) {
					listview01.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Builds a dialog in the search_dialog style, pinned to the top edge at full opacity, that
	 * closes on a touch outside; the very large minimum width asks for more width than the window
	 * can give.
	 */
	public static Dialog showReportGuestSearchDialog(Context context, View layout) {
		Dialog dlg = new Dialog(context, R.style.search_dialog);
		layout.setMinimumWidth(10000);
		Window w = dlg.getWindow();
		w.setContentView(layout);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.TOP;
		lp.alpha = 1.0f;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		return dlg;
	}

	/**
	 * Slides the parent of content up by the head_bar dimension, then when that animation ends
	 * inflates and wires a new search dialog. Each call replaces all the dialog's view fields and
	 * both search adapters, while intelligenceModeList, checkIdlists and clientName carry over
	 * between dialogs.
	 */
	private void showSearch() {
		final ViewPropertyAnimator animator = ViewPropertyAnimator.animate((RelativeLayout) content.getParent())
				.translationY(-getResources().getDimension(R.dimen.head_bar));
		animator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				final View searchDialogLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.dialog_search_report_guest, null);
				final Dialog dialog = showReportGuestSearchDialog(ReportGuestActivity.this, searchDialogLayout);
				// Kept in searchDialog so a successful submit in reportClient can close it.
				searchDialog = dialog;

				TextView tv_isreport = (TextView) searchDialogLayout.findViewById(R.id.tv_isreport);
				if (isReport) {
					tv_isreport.setText("已选择报备客户：");
				} else {
					tv_isreport.setText("已选择关联客户：");
				}
				iv_history = (ListView) searchDialogLayout.findViewById(R.id.iv_history);
				ll_history = searchDialogLayout.findViewById(R.id.ll_history);
				tv_clear = (TextView) searchDialogLayout.findViewById(R.id.tv_clear);
				tv_clear.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clearing writes an empty string, which initSearchHistory reads as no
						// history.
						SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
						sp.edit().putString(SEARCH_HISTORY, "").commit();
						// The clear control sits in ll_history, which is only made visible when
						// history existed and searchAutoAdapter was created.
						searchAutoAdapter.clearList();
						ll_history.setVisibility(View.GONE);
					}
				});
				iv_intelligence = (ListView) searchDialogLayout.findViewById(R.id.iv_intelligence);
				intelligenceAdapter = new IntelligenceAdapter(ReportGuestActivity.this, intelligenceModeList);
				iv_intelligence.setAdapter(intelligenceAdapter);
				iv_intelligence.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						Object object = parent.getAdapter().getItem(position);

						// A suggestion tap runs a fresh keyword search from page 1 and stores the
						// term in clientName, which later pages, pull-to-refresh and retries
						// reuse.
						if (object != null && object instanceof IntelligenceBean.IntelligenceMode) {
							IntelligenceBean.IntelligenceMode intelligenceMode = (IntelligenceBean.IntelligenceMode) object;
							httpForHint(intelligenceMode.getClinetName(), true);
							clientName = intelligenceMode.getClinetName();
						}
					}
				});
				iv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						Object object = parent.getAdapter().getItem(position);
						// A history tap follows the same path as a suggestion tap, using the
						// entry's stored text.
						if (object != null && object instanceof SearchAutoData) {
							SearchAutoData historyItem = (SearchAutoData) object;
							httpForHint(historyItem.getContent(), true);
							clientName = historyItem.getContent();
						}
					}
				});

				ArrayList<SearchAutoData> mOriginalValues = new ArrayList<SearchAutoData>();
				// Only whether stored history exists is used here; the loaded entries are not
				// passed to SearchAutoAdapter.
				mOriginalValues = initSearchHistory();
				if (mOriginalValues != null && mOriginalValues.size() > 0) {
					searchAutoAdapter = new SearchAutoAdapter(ReportGuestActivity.this,5);
					iv_history.setAdapter(searchAutoAdapter);
					// 显示的时候应该隐藏某些控件，或者替换
					ll_history.setVisibility(View.VISIBLE);
					isHistory = true;
				} else {
					ll_history.setVisibility(View.GONE);
					isHistory = false;
				}

				searchInDialog = (EditText) searchDialogLayout.findViewById(R.id.search_query);
				layout_bottom_search = searchDialogLayout.findViewById(R.id.layout_bottom_search);
				bt_confirm_search = (Button) searchDialogLayout.findViewById(R.id.bt_confirm_search);
				tv_no_data = (TextView) searchDialogLayout.findViewById(R.id.tv_empty_data);
				tv_no_data.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyLog.d("LY", "重新加载");
						if (!isSearch) {
							httpForIntelligence(keyWord);
						} else {
							httpForHint(clientName, true);
						}
					}
				});
				bt_confirm_search.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						reportClient("2");

					}
				});

				tv_number_search = (TextView) searchDialogLayout.findViewById(R.id.tv_number_search);
				// Reopening with clients already chosen shows the bottom bar at once with the
				// current set size and an enabled confirm button.
				if (checkIdlists != null && checkIdlists.size() > 0) {
					layout_bottom_search.setVisibility(View.VISIBLE);
					tv_number_search.setText(String.valueOf(checkIdlists.size()));
					bt_confirm_search.setEnabled(true);
				} else {
					layout_bottom_search.setVisibility(View.GONE);
				}

				TextView cancelTextView = (TextView) searchDialogLayout.findViewById(R.id.cancel);
				cancelTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel forgets the query, closes the dialog and reloads the main list
						// from page 1.
						keyWord = null;
						dialog.dismiss();
						httpForClient(true);
						adapter.notifyDataSetChanged();
					}
				});

				// 搜-发起请求，判断是否重新加载
				listview01 = (PullToRefreshListView) searchDialogLayout.findViewById(R.id.listview01);
				keyWordList = new ArrayList<GuestListBean>();
				actualListView = listview01.getRefreshableView();
				listAdapter = new ReportClientSearchAdapter(ReportGuestActivity.this, keyWordList);

				commonEndlessAdapter2 = new CommonEndlessAdapter(ReportGuestActivity.this, listAdapter,
						new CommonEndlessAdapter.ILoadNextListener() {
							@Override
							public void endlessLoadNextPage() {
								httpForHint(clientName, false);
							}
						});

				listview01.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Pull-to-refresh does nothing until a term has been chosen; otherwise it
						// empties keyWordList and restarts the search at page 1.
						if (!CheckUtil.isEmpty(clientName)) {
							if (keyWordList != null) {
								keyWordList.clear();
							}
							httpForHint(clientName, true);
						}
					}
				});

				// 输入变化后延时触发智能匹配
				searchInDialog.addTextChangedListener(new SearchTextWatcher(handler));
				dialog.show();
				// Posting defers the keyboard call until the current message has finished, after
				// show() has been called.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						Utils.ShowKeyboard(searchInDialog);
					}
				});
				// Dismissal clears the animator listener, slides the page back to its original
				// position and hides the keyboard.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						animator.setListener(null);
						ViewPropertyAnimator.animate((RelativeLayout) content.getParent()).translationY(0);
						Utils.hideKeyBoard(ReportGuestActivity.this);
					}
				});
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Handles the empty view (reload page 1), the back image, the search field (open the
		// dialog) and the page's confirm button (submit with type "1").
		switch (v.getId()) {
		case R.id.empty_view: // 重新加载
			httpForClient(true);
			break;
		case R.id.img_back:// 回退键
			if (fromHouseDetail) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.et_search: // 弹出搜索对话框
			showSearch();
			break;
		case R.id.bt_confirm: // 确定
			reportClient("1");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == ADDCUSTOMERCODE) {
				httpForClient(true);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Mirrors the img_back case so either way out reports RESULT_OK to a house-detail caller.
		if (fromHouseDetail) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	/**
	 * Debounces typing: each change hides the bottom bar and schedules the trimmed text as message
	 * 1037 after 500 ms, first removing any pending message with that code. Typing "a", "ab",
	 * "abc" less than 500 ms apart delivers only "abc"; the removal runs before the new message is
	 * queued, so only older ones are dropped.
	 */
	private class SearchTextWatcher implements TextWatcher {
		Handler handler;

		public SearchTextWatcher(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 当字符串变化时避免底部布局出现
			layout_bottom_search.setVisibility(View.GONE);
			Message message = handler.obtainMessage();
			message.obj = CheckUtil.trim(s.toString());
			message.what = 1037;
			handler.removeMessages(message.what);
			handler.sendMessageDelayed(message, 500);
		}
	}

	/**
	 * Receives the debounced text: a non-empty keyword requests suggestions, while an empty one
	 * hides the results, bottom bar, no-data text and suggestions, and brings history back when
	 * isHistory is set.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			keyWord = (String) msg.obj;
			if (!CheckUtil.isEmpty(keyWord)) {
				httpForIntelligence(keyWord);
			} else {
				listview01.setVisibility(View.GONE);
				layout_bottom_search.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.GONE);
				iv_intelligence.setVisibility(View.GONE);
				if (isHistory) {
					ll_history.setVisibility(View.VISIBLE);
				}
			}
		};
	};
	private TextView tv_no_data;

	/**
	 * Reads the stored history and returns one SearchAutoData per comma-separated part, or null
	 * when nothing is stored or the split yields no parts. String.split drops trailing empty
	 * strings, so "a,,b" gives "a", "", "b", while ",," gives no parts and returns null.
	 */
	public ArrayList<SearchAutoData> initSearchHistory() {
		ArrayList<SearchAutoData> mOriginalValues;
		SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
		String longhistory = sp.getString(SEARCH_HISTORY, "");
		if (CheckUtil.isEmpty(longhistory)) {
			mOriginalValues = null;
		} else {
			String[] hisArrays = longhistory.split(",");
			mOriginalValues = new ArrayList<SearchAutoData>();
			if (hisArrays.length == 0) {
				mOriginalValues = null;
			} else {
				for (int i = 0; i < hisArrays.length; i++) {
					mOriginalValues.add(new SearchAutoData().setContent(hisArrays[i]));
				}
			}
		}
		return mOriginalValues;
	}
}
