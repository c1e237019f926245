/*
 * Lets the user pick a customer from a paged server list and hands the chosen name and id back to
 * the caller as the activity result. Start-up first asks the items endpoint for status types,
 * stores the first type in stateType and only then loads page one, so the list stays empty while
 * that call fails. Pull-to-refresh, the endless footer and every search choice all go through
 * httpForClient, which reads pageIndex, clientName and stateType from fields. Tapping the search
 * bar slides the header up and opens a full-screen dialog with saved history and debounced name
 * suggestions; picking one sets clientName and reloads, and a reload that returns a list closes
 * the dialog and slides the header back.
 */
package cn.belvitra.agent.module.guest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.coupon.adapter.CommonEndlessAdapter;
import cn.belvitra.agent.module.coupon.adapter.CommonEndlessAdapter.ILoadNextListener;
import cn.belvitra.agent.module.guest.adapter.IntelligenceAdapter;
import cn.belvitra.agent.module.guest.adapter.SearchAutoAdapter;
import cn.belvitra.agent.module.guest.adapter.SelectGuestAdapter;
import cn.belvitra.agent.module.guest.bean.GuestListBean;
import cn.belvitra.agent.module.guest.bean.GuestRecyclerBean;
import cn.belvitra.agent.module.guest.bean.IntelligenceBean;
import cn.belvitra.agent.module.guest.bean.IntelligenceBean.IntelligenceMode;
import cn.belvitra.agent.module.guest.bean.SearchAutoData;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 选择客户的ＡＣＴＩＶＩＴＹ
 * 
 *
 */
public class SelectGuestActivity extends BaseFragmentActivity implements
		OnClickListener, OnItemClickListener, OnRefreshListener<ListView>,
		ILoadNextListener {
	/**
	 * Request code for AddCustomerActivity; onActivityResult reloads page one only when this code
	 * comes back with RESULT_OK.
	 */
	public static final int ADDCUSTOMERCODE = 0x2b3;
	/**
	 * 客户列表适配器
	 */
	private SelectGuestAdapter adapter;
	/**
	 * Wraps the guest adapter and is given this activity as its ILoadNextListener, so its
	 * next-page requests arrive in endlessLoadNextPage; each load ends with appendDataEnd telling
	 * it whether another page may follow.
	 */
	private CommonEndlessAdapter commonEndlessAdapter;
	/**
	 * Used both as the SharedPreferences file name and as the key under which the history is kept
	 * as one comma-separated string.
	 */
	public static final String SEARCH_HISTORY = "search_history";

	/**
	 * empty控件
	 */
	private ViewSwitcher emptyView;
	/**
	 * PullToRefreshListView
	 */
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * 客户信息 列表
	 */
	private ArrayList<GuestListBean> clientList;

	private View content;
	/**
	 * 状态类型
	 */
	private String stateType = "";
	/**
	 * Name filter sent as searchKey; set by a suggestion or history tap, reset to empty by the
	 * dialog's cancel, and copied into the search bar on every list request.
	 */
	private String clientName = "";
	/**
	 * 获取多少页
	 */
	private int pageIndex = 1;
	/**
	 * 搜索EditText
	 */
	private EditText searchInDialog;
	private TextView textStatus;
	private TextView tv_no_data;
	/**
	 * 搜索按钮
	 */
	private TextView et_search;

	private Dialog searchDialog;
	private SearchAutoAdapter searchAutoAdapter;
	/**
	 * True when the dialog opened with stored history; the handler reads it to bring the history
	 * panel back once the input is emptied.
	 */
	private boolean isHistory = false;

	/**
	 * This and the next views belong to the search dialog and stay null until the first dialog has
	 * been built in showSearch.
	 */
	private View ll_history;
	public ListView iv_history;
	private ListView iv_intelligence;
	private TextView tv_clear;

	private IntelligenceAdapter intelligenceAdapter;
	private ArrayList<IntelligenceMode> intelligenceModeList;
	/**
	 * Last debounced input; tapping the no-data text retries the suggestion request with it.
	 */
	private String keyWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectguest_list);
		setTitle("选择客户", "添加");
		initView();
	}

	@Override
	public void setRightOnclick() {
		super.setRightOnclick();
		Intent intent = new Intent();
		intent.putExtra("flag", true);
		intent.setClass(this, AddCustomerActivity.class);
		// The result returns through onActivityResult with ADDCUSTOMERCODE.
		startActivityForResult(intent, ADDCUSTOMERCODE);
	}

	/**
	 * 
	 * 初始化
	 */
	public void initView() {
		// 空白view
		emptyView = (ViewSwitcher) findViewById(R.id.empty_view);
		// Tapping the empty view restarts from getItems rather than the list call, because
		// stateType is only set there.
		emptyView.setOnClickListener(this);
		textStatus = (TextView) emptyView.findViewById(R.id.text_status);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_report_client);
		intelligenceModeList = new ArrayList<IntelligenceBean.IntelligenceMode>();
		clientList = new ArrayList<GuestListBean>();
		// 客户信息 listview
		adapter = new SelectGuestAdapter(this, clientList);
		commonEndlessAdapter = new CommonEndlessAdapter(this, adapter, this);
		mPullRefreshListView.setAdapter(commonEndlessAdapter);
		mPullRefreshListView.setEmptyView(emptyView);
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		// 搜索原来顶部view
		content = findViewById(R.id.rl_move_view);
		// 搜索信息
		et_search = (TextView) findViewById(R.id.et_search);
		et_search.setOnClickListener(this);

		// 状态 名称
		getItems();
	}

	/**
	 * 获取客户管理列表的请求参数
	 * 
	 * @param isreload
	 * @return
	 */
	private RequestParams getRequestParamsForclient(boolean isreload) {
		RequestParams params = new RequestParams();
		// 下拉刷新从第一页开始
		if (isreload) {
			// Pull-down refresh always starts again from page one.
			pageIndex = 1;
		} else {
			// Next page comes from the rows the guest adapter reports, using integer division: 20
			// rows gives 20/10 = 2, so page 3 is asked for.
			pageIndex = (int) (Math.ceil((adapter.getCount() / 10) * 1.0) + 1);
		}
		// Keeps the search bar text equal to the filter actually sent.
		et_search.setText(clientName);
		params.put("pageNumber", pageIndex);
		params.put("pageSize", 10);
		// searchKey 客户名称
		params.put("searchKey", clientName);
		// 状态类型
		params.put("type", stateType);
		return params;
	}

	/**
	 * 获取客户管理列表
	 * 
	 * @param isreload
	 *            是否是下拉刷新 true表示下拉刷新 false表示上拉加载
	 */
	public void httpForClient(boolean isreload) {
		RequestParams params = getRequestParamsForclient(isreload);
		RequestClient.request(this, "http://agent-api.example:210/partner-mobile-app/clients/clientList.do", params,
				new ITextResponseCallback() {

					@Override
					public void onStart() {
						// Child 0 is shown while the request runs; onFinish switches to child 1.
						emptyView.setDisplayedChild(0);
					}

					@Override
					public void onSuccess(String responseString) {
						if (CheckUtil.isResStrError(SelectGuestActivity.this,
								responseString)) {
							CheckUtil.showToastShortError(
									SelectGuestActivity.this, null);
							return;
						}
						GuestListBean reportClientBean = CommonUtil
								.strToBean(responseString, GuestListBean.class);
						// 检测
						if (reportClientBean != null) {
							if (reportClientBean.isOk()) {
								final List<GuestListBean> dataList = reportClientBean
										.getDataList();
								if (dataList != null) {
									// A reply with a list closes the search dialog, whose dismiss
									// listener slides the header back; the field is nulled so the
									// next search builds a fresh dialog.
									if (null != searchDialog
											&& searchDialog.isShowing()) {
										searchDialog.dismiss();
										searchDialog = null;
									}
									// An empty page clears old rows only on a refresh; on a
									// load-more the rows stay and only paging stops.
									if (dataList.size() == 0) {
										if (isreload) {
											clientList.clear();
											adapter.notifyDataSetChanged();
											textStatus.setText("暂无数据");
										}
										commonEndlessAdapter
												.appendDataEnd(false);
									} else {
										if (isreload) {
											clientList.clear();
											clientList.addAll(dataList);
											adapter.notifyDataSetChanged();
										} else {
											clientList.addAll(dataList);
											adapter.notifyDataSetChanged();
										}
										if (clientList.size() == 0) {
											emptyView.setDisplayedChild(1);
											textStatus.setText("暂无数据");
										}
										// Only a full page of 10 lets paging go on; a reply of 7
										// rows ends it.
										if (dataList.size() != 10) {
											commonEndlessAdapter
													.appendDataEnd(false);
										} else {
											commonEndlessAdapter
													.appendDataEnd(true);
										}
									}
								}
							} else {
								ToastUser.showToastShort(
										SelectGuestActivity.this,
										reportClientBean.getDetail());
							}
						} else {
							ToastUser
									.showToastNetError(SelectGuestActivity.this);
						}
					}

					@Override
					public void onFailure(int statusCode,
							Throwable throwable, Header[] headers,
							String responseString) {
						// Leaves the empty view on its retry text; tapping it calls getItems
						// again.
						ToastUser.showToastNetError(SelectGuestActivity.this);
						if (null != emptyView) {
							emptyView.setDisplayedChild(1);
							textStatus.setText("点击屏幕 重新加载");
						}
					}

					@Override
					public void onFinish() {
						mPullRefreshListView.onRefreshComplete();
						emptyView.setDisplayedChild(1);
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}
				});

	}

	/**
	 * Fetches name suggestions for the dialog; results are copied into intelligenceModeList, the
	 * list the dialog's adapter was built on, so notifyDataSetChanged is enough to show them.
	 */
	private void httpForIntelligence(String keyWord) {
		RequestParams params = new RequestParams();
		params.put("clientName", keyWord);
		RequestClient.request(this, "http://agent-api.example:210/partner-mobile-app/client/mateClientToSearch.do",
				params, new ITextResponseCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String responseString) {
						if (CheckUtil.isResStrError(SelectGuestActivity.this,
								responseString)) {
							CheckUtil.showToastShortError(
									SelectGuestActivity.this, null);
							return;
						}
						IntelligenceBean reportClientBean = CommonUtil
								.strToBean(responseString,
										IntelligenceBean.class);
						// 检测
						if (reportClientBean != null) {
							if (reportClientBean.isOk()) {
								final ArrayList<IntelligenceMode> dataList = reportClientBean
										.getDataList();
								// No suggestions hides both history and suggestions and shows the
								// no-data text, which retries with keyWord when tapped.
								if (dataList.size() <= 0) {
									ll_history.setVisibility(View.GONE);
									iv_intelligence.setVisibility(View.GONE);
									tv_no_data.setVisibility(View.VISIBLE);
									tv_no_data.setText("暂无数据");
								} else {
									ll_history.setVisibility(View.GONE);
									iv_intelligence
											.setVisibility(View.VISIBLE);
									tv_no_data.setVisibility(View.GONE);
									intelligenceModeList.clear();
									intelligenceModeList.addAll(dataList);
									intelligenceAdapter
											.notifyDataSetChanged();
								}
							} else {
								ToastUser.showToastShort(
										SelectGuestActivity.this,
										reportClientBean.getDetail());
							}
						} else {
							CheckUtil.showToastShortError(
									SelectGuestActivity.this, null);
						}
					}

					@Override
					public void onFailure(int statusCode,
							Throwable throwable, Header[] headers,
							String responseString) {
						CheckUtil
								.showToastShortError(SelectGuestActivity.this,
										null);
						ll_history.setVisibility(View.GONE);
						tv_no_data.setVisibility(View.VISIBLE);
						tv_no_data.setText("服务器错误,请重试");
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}
				});
	}

	/**
	 * 
	 * 弹出全屏搜索对话框
	 * 
	 * @param context
	 * @param layout
	 *            搜索对话框样式
	 * @return
	 */
	public static Dialog showReportGuestSearchDialog(Context context, View layout) {
		// Builds a dialog in the search_dialog style, pinned to the top of the window at full
		// opacity and closed by a touch outside it.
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
	 * 显示高级搜索对话框
	 */
	private void showSearch() {
		// Slides the header's parent up by the head_bar height; the dialog is only built in
		// onAnimationEnd, so it appears after the slide.
		ViewPropertyAnimator animator = ViewPropertyAnimator
				.animate((RelativeLayout) content.getParent())
				.translationY(
						-getResources().getDimension(R.dimen.head_bar));
		animator.setListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				final LayoutInflater layoutInflaterDialog = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View searchDialogLayout = layoutInflaterDialog.inflate(
						R.layout.dialog_search_select_guest, null);
				searchDialog = SelectGuestActivity
						.showReportGuestSearchDialog(
								SelectGuestActivity.this, searchDialogLayout);
				ll_history = searchDialogLayout.findViewById(R.id.ll_history);
				tv_clear = (TextView) searchDialogLayout
						.findViewById(R.id.tv_clear);
				iv_history = (ListView) searchDialogLayout
						.findViewById(R.id.iv_history);
				iv_intelligence = (ListView) searchDialogLayout
						.findViewById(R.id.iv_intelligence);
				intelligenceAdapter = new IntelligenceAdapter(
						SelectGuestActivity.this, intelligenceModeList);
				iv_intelligence.setAdapter(intelligenceAdapter);
				iv_intelligence
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Object object = parent.getAdapter()
										.getItem(position);
								if (null != object
										&& object instanceof IntelligenceMode) {
									IntelligenceMode intelligenceMode = (IntelligenceMode) object;
									clientName = intelligenceMode
											.getClinetName();
									httpForClient(true);
								}
							}
						});
				iv_history.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Object object = parent.getAdapter().getItem(
								position);
						if (null != object && object instanceof SearchAutoData) {
							SearchAutoData historyItem = (SearchAutoData) object;
							clientName = historyItem.getContent();
							httpForClient(true);
						}
					}
				});
				// The history list is only checked for being non-empty here; SearchAutoAdapter is
				// built from the activity and 5, not from this list.
				ArrayList<SearchAutoData> mOriginalValues = new ArrayList<SearchAutoData>();
				mOriginalValues = initSearchHistory();
				if (null != mOriginalValues && mOriginalValues.size() > 0) {
					searchAutoAdapter = new SearchAutoAdapter(
							SelectGuestActivity.this, 5);
					iv_history.setAdapter(searchAutoAdapter);
					ll_history.setVisibility(View.VISIBLE);
					isHistory = true;
				} else {
					ll_history.setVisibility(View.GONE);
					isHistory = false;
				}

				// 搜索对话框中输入框
				searchInDialog = (EditText) searchDialogLayout
						.findViewById(R.id.search_query);
				tv_no_data = (TextView) searchDialogLayout
						.findViewById(R.id.tv_empty_data);
				tv_no_data.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						httpForIntelligence(keyWord);
					}
				});
				TextView cancelTextView = (TextView) searchDialogLayout
						.findViewById(R.id.cancel);
				cancelTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						keyWord = null;
						clientName = "";
						httpForClient(true);
					}
				});
				tv_clear.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sp = getSharedPreferences(
								SEARCH_HISTORY, MODE_PRIVATE);
						// Storing an empty string makes initSearchHistory return null, so the
						// panel stays hidden the next time the dialog opens.
						sp.edit().putString(SEARCH_HISTORY, "").commit();
						searchAutoAdapter.clearList();
						ll_history.setVisibility(View.GONE);
					}
				});
				// Each edit goes through SearchTextWatcher, which posts the trimmed text to
				// handler after a pause.
				searchInDialog
						.addTextChangedListener(new SearchTextWatcher(handler));
				searchDialog.show();
				searchDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Removing the listener keeps the slide back from running onAnimationEnd
						// again and building another dialog.
						animator.setListener(null);
						ViewPropertyAnimator
								.animate(
										(RelativeLayout) content.getParent())
								.translationY(0);

					}
				});
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	/**
	 * 获取状态 名称
	 */
	public void getItems() {
		// Loads the status types; the search bar text is sent as searchKey.
		RequestParams params = new RequestParams();
		params.put("searchKey", et_search.getText().toString().trim());
		RequestClient.request(this, "http://agent-api.example:210/partner-mobile-app/clients/items.do", params,
				new ITextResponseCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String responseString) {
						BaseResponse strToBean = CommonUtil.strToBean(
								responseString, BaseResponse.class);
						// Only the first returned type is used, and the list is requested only
						// when at least one type came back.
						if (strToBean.isOk()) {
							ArrayList<GuestRecyclerBean> guestRecyclerBeans = CommonUtil
									.strToList(strToBean.data,
											GuestRecyclerBean.class);
							if (guestRecyclerBeans != null
									&& guestRecyclerBeans.size() > 0) {
								stateType = guestRecyclerBeans.get(0)
										.getType();
								httpForClient(true);
							}
						}
					}

					@Override
					public void onFailure(int statusCode,
							Throwable throwable, Header[] headers,
							String responseString) {
						ToastUser.showToastNetError(SelectGuestActivity.this);
						// Tells the endless adapter that no further page follows, since no list
						// could be loaded.
						commonEndlessAdapter.appendDataEnd(false);
						if (null != emptyView) {
							emptyView.setDisplayedChild(1);
							textStatus.setText("点击屏幕 重新加载");
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_view:// 从空白view进入客户管理列表
			getItems();
			break;
		case R.id.img_back:// 点击返回按钮
			finish();
			break;
		case R.id.et_search:
			showSearch();
			break;
		}
	}

	/**
	 * Debounces typing in the dialog before suggestions are requested.
	 */
	class SearchTextWatcher implements TextWatcher {
		Handler handler;

		public SearchTextWatcher(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			Message message = handler.obtainMessage();
			message.obj = CheckUtil.trim(s.toString());
			message.what = 1037;
			// 输入停顿500毫秒后再联想搜索
			handler.removeMessages(message.what);
			handler.sendMessageDelayed(message, 500);
		}
	}

	/**
	 * Created on the main thread, so it runs there and may touch the dialog views; non-empty text
	 * asks for suggestions, empty text hides them and restores the history panel if there was
	 * history.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			keyWord = (String) msg.obj;
			if (!CheckUtil.isEmpty(keyWord)) {
				httpForIntelligence(keyWord);
			} else {
				tv_no_data.setVisibility(View.GONE);
				iv_intelligence.setVisibility(View.GONE);
				if (isHistory) {
					ll_history.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled add, leaves the list unchanged.
		if (resultCode == RESULT_OK && requestCode == ADDCUSTOMERCODE) {
			httpForClient(true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getAdapter().getItem(position);
		// Rows whose item is not a GuestListBean are ignored.
		if (null != object && object instanceof GuestListBean) {
			GuestListBean guestBean = (GuestListBean) object;
			String guestName = guestBean.getClientName();
			String clientId = guestBean.getClientId();
			Intent intent = new Intent();
			intent.putExtra("guestName", guestName);
			intent.putExtra("clientId", clientId);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Splits the stored string on commas into history items; "a,b" gives two items, while an empty
	 * value returns null.
	 */
	public ArrayList<SearchAutoData> initSearchHistory() {
		ArrayList<SearchAutoData> mOriginalValues = null;
		String longhistory = getSharedPreferences(SEARCH_HISTORY,
				MODE_PRIVATE).getString(SEARCH_HISTORY, "");
		if (CheckUtil.isEmpty(longhistory)) {
			mOriginalValues = null;
		} else {
			String[] hisArrays = longhistory.split(",");
			mOriginalValues = new ArrayList<SearchAutoData>();
			// A value made only of commas, such as ",,", splits into zero elements and also
			// returns null.
			if (hisArrays.length == 0) {
				mOriginalValues = null;
			} else {
				for (int i = 0; i < hisArrays.length; i++) {
					mOriginalValues.add(new SearchAutoData()
							.setContent(hisArrays[i]));
				}
			}
		}
		return mOriginalValues;
	}

	@Override
	public void endlessLoadNextPage() {
		// No next page is asked for until at least one row is loaded; the first page comes from
		// getItems or a refresh.
		if (adapter.getCount() != 0) {
			httpForClient(false);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		httpForClient(true);
	}

	Dialog dialogShowFail;
}
