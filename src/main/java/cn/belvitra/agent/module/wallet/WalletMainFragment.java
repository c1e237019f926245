/*
 * Shows a paged list of wallet records in a pull-to-refresh endless list and, when state is "1",
 * also fills the balance header of the hosting WalletMainActivity. onActivityCreated installs the
 * inflated layout, builds the shared request params and calls initView, which binds the adapter to
 * the list field and lets initData register the refresh, load-more and retry triggers before the
 * first load. Every trigger goes through getData, which decides whether paging restarts, then
 * requestForWalletList, whose success path runs setVales and then setListData. pageNumber, params,
 * list and isDialog are shared by all these callbacks, so their order matters.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.cache.preference.SharedPreferenceGenerator;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.ProgressFragment.failViewOnClick;
import cn.belvitra.agent.module.wallet.adapter.WalletAdapter;
import cn.belvitra.agent.module.wallet.bean.WalletBean;
import cn.belvitra.agent.module.wallet.bean.WalletBean.WalletListContent;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.EndlessListview.PullLoadingListViewListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 钱包
 */

public class WalletMainFragment extends BaseProgressFragment implements OnItemClickListener {

	/**
	 * Host activity captured in onActivityCreated; it is null until then, and setVales casts it to
	 * WalletMainActivity.
	 */
	private FragmentActivity instance;
	private View root;
	private PullToRefreshEndlessListView pull;
	public EndlessListview listView;
	private WalletAdapter adapter;
	/**
	 * Next page to request: starts at 1, is reset by getData(true) and is advanced only in
	 * setListData when a full page of 10 arrives.
	 */
	public int pageNumber = 1;
	/**
	 * Built once in onActivityCreated with pageSize 10 and type 0; only pageNumber is rewritten
	 * before each request, and both request methods share it.
	 */
	public RequestParams params;
	/**
	 * Backing list handed to the adapter by reference, so it is cleared and appended in place and
	 * the adapter is told through notifyDataSetChanged.
	 */
	private ArrayList<WalletListContent> list = new ArrayList<WalletListContent>();

	/**
	 * Once a pull refresh or load-more sets this, onStart stops hiding the content behind the
	 * progress view; nothing shown here sets it back to false.
	 */
	private boolean isDialog = false;

	/**
	 * "1" selects the deal-list endpoint plus the header update; any other value selects the
	 * freeze-list endpoint, and "2" also triggers requestForWalletSize in initData.
	 */
	private String state = "1";

	public static WalletMainFragment newInstance() {
		WalletMainFragment fragment = new WalletMainFragment();
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated layout is kept in root and installed with setContentView in
		// onActivityCreated; the returned view comes from the base class.
		root = inflater.inflate(R.layout.fragment_wallet, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		instance = this.getActivity();
		setContentView(root);
		// params must exist before initView, because initView leads through initData and getData
		// to requestForWalletList, which writes into it.
		this.params = new RequestParams();
		params.put("pageNumber", 1);
		params.put("pageSize", 10);
		params.put("type", 0);
		initView();
	}

	private void initView() {
		pull = (PullToRefreshEndlessListView) root.findViewById(R.id.pull);
		listView = pull.getRefreshableView();
		adapter = new WalletAdapter(instance, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		initData();
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Tapping the failure view reloads from page 1, reaching the list end fetches the next page,
	 * and a pull refresh stamps the time label and reloads page 1.
	 */
	private void initData() {
		setFailViewOnClick(new failViewOnClick() {

			public void onClick() {
				getData(true);
			}
		});
		listView.setLoadingListener(new PullLoadingListViewListener() {

			public void onLoading() {
				isDialog = true;
				getData(false);
			}
		});
		pull.setOnRefreshListener(new OnRefreshListener<EndlessListview>() {

			public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
				String label = DateUtils.formatDateTime(instance, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isDialog = true;
				// Clears the all-loaded flag set by setListData after a short page, so reaching
				// the end of the list loads again after a refresh.
				listView.resetAllLoadingComplete();
				getData(true);
			}

		});
		getData(true);
		// the activity's own call ran before this fragment was attached
		if ("2".equals(getState())) {
			requestForWalletSize();
		}
	}

	/**
	 * true empties the list and restarts at page 1; false keeps both, so the request fetches the
	 * page after the ones already shown.
	 */
	public void getData(Boolean bool) {
		if (bool) {
			list.clear();
			this.pageNumber = 1;
		}
		this.requestForWalletList();
	}

	/** 钱包列表 */
	public void requestForWalletList() {
		// When offline, shows the "网络异常" empty state and stops both loading indicators without
		// sending a request.
		if (!CheckUtil.isNetworkAvailable(instance,false)) {
			setEmptyText("网络异常");
			setContentEmpty(true);
			setContentShown(true);
			if (pull != null) { // the activity asks before this fragment's view exists
				listView.loadingCompleted();
				pull.onRefreshComplete();
			}
			return;
		}
		// For example, after two full pages of 10, pageNumber is 3 here.
		params.put("pageNumber", this.pageNumber);
		String url = "";
		if (getState().equals("1")) {
			url = "http://api.example:210/partner-mobile-app/wallets/dealList.do";
		} else {
			url = "http://api.example:210/partner-mobile-app/freeze/getFreezeList.do";
		}
		RequestClient.request(instance, url, params, new ITextResponseCallback() {

			@Override
			public void onStart() {
				if (!isDialog) {
					setContentShown(false);
				}
			}

			@Override
			public void onSuccess(String responseString) {
				try {
					WalletBean mWalletBean = CommonUtil.strToBean(responseString, WalletBean.class);
					// A status that is not a number throws into the catch and shows the empty
					// view; a status other than 0 or 1 leaves the view as it was.
					int status = Integer.parseInt(mWalletBean.getStatus());
					switch (status) {
					case 1:
						setVales(mWalletBean);
						break;
					case 0:
						adapter.notifyDataSetChanged();
						setEmptyText(mWalletBean.getDetail());
						setContentEmpty(true);
						break;
					}
				} catch (Exception e) {
					adapter.notifyDataSetChanged();
					setContentEmpty(true);
				}
			}

			@Override
			public void onFinish() {
				// Reveals the content and stops both the end-of-list spinner and the pull
				// indicator.
				setContentShown(true);
				listView.loadingCompleted();
				pull.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Throwable error, Header[] headers, String responseString) {

				adapter.notifyDataSetChanged();
				setContentEmpty(true);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}
		});

	}
	/**
	 * When state is "1", parses balance, cash and frozen amounts as doubles, shows them with two
	 * decimals ("12.5" becomes "12.50") and stores the raw balance string under "moneyAll". Then
	 * the records go to setListData. A parse error propagates to the caller's catch, which shows
	 * the empty view.
	 */
	private void setVales(WalletBean mWalletBean ){
		if (getState().equals("1")) {
			String balance = mWalletBean.getBalance();
			Double money = Double.parseDouble(balance);
			Double cashAmount = Double.parseDouble(mWalletBean.getCashAmount());
			Double freezeAmount = Double.parseDouble(mWalletBean.getFreezeAmount());
			// 余额 ， 中间要显示成两行
			WalletMainActivity mainActivity = (WalletMainActivity) instance;
			DecimalFormat df = new DecimalFormat("0.00");
			mainActivity.tv_money.setText(df.format(money));
			mainActivity.btn_withdraw_cash.setText("可提现" + "\n" + "￥" + df.format(cashAmount));
			mainActivity.btn_freeze.setText("冻结中" + "\n" + "￥" + df.format(freezeAmount));
			mainActivity.refreshFlag(mWalletBean.getIdentityFlag(),money);
			// 写入共享首选项
			SharedPreferenceGenerator.setValueInSharedPreferences(instance, "moneyAll", balance);
		}
		ArrayList<WalletListContent> hList = mWalletBean.getData().getListBean();
		setListData(hList);
	}
	/**
	 * Uses a fixed page size of 10, matching pageSize in params. Trace: page 1 returns 10 items,
	 * so pageNumber becomes 2; page 2 returns 4, so loading is marked complete and pageNumber
	 * stays 2. An empty first page shows "暂无收支明细".
	 */
	private void setListData(List<WalletListContent> listObjs) {
		setContentEmpty(false);
		// now, clear the members array, so it holds only
		// new data
		if (pageNumber == 1)
			list.clear();
		if (listObjs.size() > 0) {
			if (listObjs.size() < 10) {
				listView.allLoadingComplete();
			} else {
				pageNumber = pageNumber + 1;
			}
		} else {
			if (pageNumber == 1 && (listObjs == null || listObjs.isEmpty())) {
				setEmptyText("暂无收支明细");
				setContentEmpty(true);
			} else {
				listView.allLoadingComplete();
			}
		}
		// check if the new members are already in list
		// and add new members
		for (WalletListContent mode : listObjs) {
			if (!list.contains(mode))
				list.add(mode);
		}
		adapter.notifyDataSetChanged();
	}

	/** 钱包大小 */
	public void requestForWalletSize() {
		if (CheckUtil.isNetworkAvailable(instance,false)) {
			params.put("pageNumber", pageNumber);
			RequestClient.request(instance, "http://api.example:210/partner-mobile-app/wallets/dealList.do", params, new ITextResponseCallback() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String responseString) {
					try {
						WalletBean mWalletBean = CommonUtil.strToBean(responseString, WalletBean.class);
						int status = Integer.parseInt(mWalletBean.getStatus());
						switch (status) {
						case 1:
							String balance = mWalletBean.getBalance();
							Double money = Double.parseDouble(balance);
							Double cashAmount = Double.parseDouble(mWalletBean.getCashAmount());
							Double freezeAmount = Double.parseDouble(mWalletBean.getFreezeAmount());
							// 余额 ， 中间要显示成两行
							WalletMainActivity mainActivity = (WalletMainActivity) instance;
							DecimalFormat df = new DecimalFormat("0.00");
							mainActivity.tv_money.setText(df.format(money));
							mainActivity.btn_withdraw_cash.setText("可提现" + "\n" + "￥" + df.format(cashAmount));
							mainActivity.btn_freeze.setText("冻结中" + "\n" + "￥" + df.format(freezeAmount));
							mainActivity.refreshFlag(mWalletBean.getIdentityFlag(), money);
							break;
						case 0:
							adapter.notifyDataSetChanged();
							setEmptyText(mWalletBean.getDetail());
							setContentEmpty(true);
							break;
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onFailure(int statusCode, Throwable error, Header[] headers, String responseString) {
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {

				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter listAdapter = parent.getAdapter();
		// The item is fetched through the parent's adapter by position; its recordId travels as
		// the "recordid" extra that WalletParticularsActivity reads.
		WalletListContent m = (WalletListContent) listAdapter.getItem(position);
		Intent intent = new Intent(instance, WalletParticularsActivity.class);
		intent.putExtra("recordid", m.getRecordId());
		startActivity(intent);
	}
}
