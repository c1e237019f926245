/*
 * Loads the bank cards page by page into a pull-to-refresh endless list, using the progress, empty
 * and failure views of BaseProgressFragment. The first load runs from onActivityCreated.
 * Pull-to-refresh and the failure view's retry both reset pageNo to 1 and request again, and the
 * shared list is cleared whenever page 1 arrives. Tapping a card returns it to the host activity
 * when that activity was started with a "WithCash" extra. Otherwise the tap opens
 * MyBankCardDetailActivity with the card's fields.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.wallet.adapter.BankCardListAdapter;
import cn.belvitra.agent.module.wallet.bean.BankCardListBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyBankCardFragment extends BaseProgressFragment implements AdapterView.OnItemClickListener {
	private FragmentActivity instance;
	private View root;
	private PullToRefreshEndlessListView pull;
	public EndlessListview listView;
	private BankCardListAdapter adapter;
	int pageNo = 1;
	private ArrayList<BankCardListBean.BankCardListMode> list = new ArrayList<BankCardListBean.BankCardListMode>();
	/**
	 * Set by pull-to-refresh; once true, onStart no longer hides the content behind the full
	 * progress view, leaving the pull header as the indicator.
	 */
	private boolean isDialog = false;
	/**
	 * Any non-empty value switches item taps into select-and-return mode.
	 */
	private String WithCash;

	public static MyBankCardFragment newInstance() {
		MyBankCardFragment fragment = new MyBankCardFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// root is inflated without a parent and not returned here; the base class builds its own
		// view, and root becomes the content later in onActivityCreated.
		root = inflater.inflate(R.layout.fragment_wallet, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity is captured first because initView reads its intent and the adapter
		// and request need it as context.
		instance = getActivity();
		setContentView(root);
		setContentShown(false);
		setContentEmpty(true);
		initView();
	}
	
	private void initView() {
		WithCash = instance.getIntent().getStringExtra("WithCash");
		pull = (PullToRefreshEndlessListView) root.findViewById(R.id.pull);
		listView = pull.getRefreshableView();
		adapter = new BankCardListAdapter(list,instance);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {

			@Override
			public void onClick() {
				pageNo = 1;
				requestForBankList();
			}
		});

		pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
			@Override
			public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
				String label = DateUtils.formatDateTime(instance, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isDialog = true;
				pageNo = 1;
				listView.resetAllLoadingComplete();
				requestForBankList();
			}
		});
		requestForBankList();
	}

	public void requestForBankList() {
		listView.allLoadingComplete();
		// Without a network no request is sent: the empty view is shown and any running pull
		// refresh is ended.
		if (!CheckUtil.isNetworkAvailable(instance, false)) {
			ToastUser.showToastShort(instance, "网络异常");
			setContentEmpty(true);
			setContentShown(true);
			pull.onRefreshComplete();
		} else {
			RequestClient.request(instance,
					"http://server.example:210/partner-mobile-app/bank/getCreditCardList.do",
					getParams(), new ITextResponseCallback() {

						@Override
						public void onStart() {
							if (!isDialog) {
								setContentShown(false);
							}
						}

						@Override
						public void onSuccess(String responseString) {
							try {
								BankCardListBean bean = CommonUtil.strToBean(
										responseString, BankCardListBean.class);
								// A null bean or a non-numeric status throws into the catch, which
								// shows the "数据错误" empty view. Status 0 shows the server's detail,
								// status 1 fills the list, and any other value changes nothing.
								int status = Integer.parseInt(bean.getStatus());
								switch (status) {
								case 0:
									ToastUser.showToastShort(instance,
											bean.getDetail());
									break;
								case 1:
									ArrayList<BankCardListBean.BankCardListMode> hList = bean
											.getData().getListBean();
									// A missing card list is handled as an empty page, so on page
									// 1 it leads to the "暂无数据" empty view.
									if (hList == null) {
										hList = new ArrayList<BankCardListBean.BankCardListMode>();
									}
									setListData(hList);
									adapter.refresh(hList);
									break;
								}
							} catch (Exception e) {
								setEmptyText("数据错误");
								setEmptyImageId(R.drawable.no_list);
								setContentEmpty(true);
							}
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
						}

						@Override
						public void onFinish() {
							// Runs after failures as well as successes, so the content is revealed
							// and the pull header reset either way.
							setContentShown(true);
							listView.loadingCompleted();
							pull.onRefreshComplete();
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								Header[] headers, String responseString) {
							ToastUser.showToastShort(getActivity(),
									"请求超时，请重试");
						}
					});
		}
	}

	private RequestParams getParams() {
	    RequestParams params = new RequestParams();
		params.put("pageNumber", pageNo);
		// Page size 10 matches the threshold setListData uses to decide that no more pages remain.
		params.put("pageSize", 10);
		return params;
	}

	private void setListData(List<BankCardListBean.BankCardListMode> listObjs) {
		setContentEmpty(false);
		// Page 1 replaces the list and later pages append. A page of fewer than 10 cards, say 7,
		// marks the end of the list. An empty page does the same, except on page 1, which shows
		// the empty view instead.
		if (pageNo == 1) {
			list.clear();
		}
		if (listObjs.size() > 0) {
			if (listObjs.size() < 10) {
				listView.allLoadingComplete();
			}
		} else {
			if (pageNo == 1 && (listObjs == null || listObjs.isEmpty())) {
				setEmptyText("暂无数据");
				setEmptyImageId(R.drawable.no_list);
				setContentEmpty(true);
			} else {
				listView.allLoadingComplete();
			}
		}
		for (BankCardListBean.BankCardListMode mode : listObjs) {
			// Cards already in the list, judged by the mode's equals, are skipped so overlapping
			// pages add no duplicates.
			if (!list.contains(mode)) {
				list.add(mode);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getAdapter().getItem(position);
		BankCardListBean.BankCardListMode mode = (BankCardListBean.BankCardListMode) object;
		String user_name = mode.getOwerName();
		String bankcard_name = mode.getBankName();
		String bankcard_no = mode.getCardNo();
		String bankcard_id = mode.getBrokerBankId();
		String bankUrl = mode.getBankUrl();
		String isDefaut = mode.getIsDefaut();
		// In select mode the card goes back with result code 200; concatenation turns a null id
		// into the text "null" rather than leaving the extra out.
		if(!CheckUtil.isEmpty(WithCash)){
			Intent intent = new Intent();
			intent.putExtra("bankcard_name", bankcard_name);
			intent.putExtra("bankcard_no", bankcard_no);
			intent.putExtra("bankcard_id", bankcard_id + "");
			instance.setResult(200, intent);
			instance.finish();
		}else{
			// These extra keys must match the ones MyBankCardDetailActivity reads in onCreate and
			// initView.
			Intent intent = new Intent(instance, MyBankCardDetailActivity.class);
			intent.putExtra("BankId", bankcard_id);
			intent.putExtra("User_name", user_name);
			intent.putExtra("BankName", bankcard_name);
			intent.putExtra("BankCardNo", bankcard_no);
			intent.putExtra("BankUrl", bankUrl);
			intent.putExtra("BankDefault", isDefaut);
			startActivity(intent);
		}
	}
}
