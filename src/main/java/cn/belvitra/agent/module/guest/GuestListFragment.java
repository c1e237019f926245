/*
 * Shows a paged guest list with pull-to-refresh and endless loading, plus a search panel with
 * exact-match results and a list of recent keywords. Refresh resets the page to 1, reads the
 * keyword from GuestFragment's static search field and calls getData. getData posts the keyword,
 * state type and page, then appends the parsed rows to the list that the adapter holds. Picking a
 * search result or a history entry goes through searchData, which hides the search views, writes
 * the keyword into that field and refreshes. Refresh and the retry click both call into the
 * GuestFragment given to newInstance.
 */
package cn.belvitra.agent.module.guest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.guest.adapter.GuestlistAdapter;
import cn.belvitra.agent.module.guest.adapter.SearchAdapter;
import cn.belvitra.agent.module.guest.adapter.SearchAutoAdapter;
import cn.belvitra.agent.module.guest.bean.GuestListBean;
import cn.belvitra.agent.module.guest.bean.GuestListDetailBean;
import cn.belvitra.agent.module.guest.bean.SearchAutoData;
import cn.belvitra.agent.module.guest.bean.SearchListBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

/**
 * 列表模式
 * 
 */
public class GuestListFragment extends BaseProgressFragment implements View.OnClickListener {
	private View view;
	private PullToRefreshEndlessListView pull_guest_list;
	private EndlessListview guest_list;
	public ListView lv_history;
	public ListView lv_search;
	public View fl_search;
	/**
	 * Next page number to request: Refresh sets it to 1, and getData raises it only after a page
	 * that has rows.
	 */
	public int page = 1;
	/**
	 * Captured from the search field at each Refresh, so load-more pages keep the same keyword
	 * even if the field changes afterwards.
	 */
	public String searchKeyword = "";
	private String stateType = "0";
	private GuestlistAdapter adapter;
	private SearchAdapter searchAdapter;
	public Boolean isEditData = true;
	/**
	 * True only when the first page comes back with no rows.
	 */
	public boolean is_no_data;
	public SearchAutoAdapter mSearchAutoAdapter;
	/**
	 * The same list instance is held by the adapter; getData clears it and appends to it in place,
	 * and notifyDataSetChanged makes the change visible.
	 */
	private ArrayList<GuestListBean> guestBeanList;
	private GuestFragment guestFragment;

	public String getStateType() {
		return stateType;
	}

	public void setStateType(String stateType) {
		// Needs the adapter, so it only works after onCreateView has run initView; the new type is
		// sent on the next request and does not trigger a reload here.
		adapter.setStateType(stateType);
		this.stateType = stateType;
	}

	public static GuestListFragment newInstance(GuestFragment guestFragment) {
		GuestListFragment fragment = new GuestListFragment();
		fragment.guestFragment = guestFragment;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is not returned here; onActivityCreated hands it to setContentView.
		view = inflater.inflate(R.layout.guest_list_fragment, container, false);
		initView();
		initClick();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 設置要显示的内容
		setContentView(view);
		// 默认隐藏内容，显示空视图
		setContentShown(false);
		setContentEmpty(true);
		// A retry shows the empty state again. If the parent's recycler view is GONE it reloads
		// only the parent items; otherwise it does a full Refresh, which also reloads them.
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {

			@Override
			public void onClick() {
				setContentShown(false);
				setContentEmpty(true);
				if (guestFragment.mRecyclerView.getVisibility() == View.GONE) {
					guestFragment.getItems();
				} else {
					Refresh();
				}
			}
		});
	}

	private void initView() {
		pull_guest_list = (PullToRefreshEndlessListView) view.findViewById(R.id.pull_guest_list);
		// Inner endless list; its loading listener drives paging.
		guest_list = pull_guest_list.getRefreshableView();
		guestBeanList = new ArrayList<GuestListBean>();
		adapter = new GuestlistAdapter(getActivity(), guestBeanList);
		pull_guest_list.setAdapter(adapter);
		lv_history = (ListView) view.findViewById(R.id.lv_history);
		lv_search = (ListView) view.findViewById(R.id.lv_search);
		fl_search = view.findViewById(R.id.fl_search);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		mSearchAutoAdapter = new SearchAutoAdapter(getActivity(), 5);
		lv_history.setAdapter(mSearchAutoAdapter);
		// Adds a footer row whose click reaches onClick through R.id.textView and clears the
		// history.
		clearSearchHistoryInit();
	}

	private void initClick() {
		// 精确搜索item点击
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// lv_search gets an adapter only when SearchGuest succeeds, so a click here always
				// has searchAdapter set.
				SearchListBean data = searchAdapter.getItem(position);
				searchData(data.getClinetName());
				// Saves the chosen name first, then reloads the history adapter so the new entry
				// appears at the top.
				saveSearchHistory(data.getClinetName());
				mSearchAutoAdapter.initSearchHistory();
				mSearchAutoAdapter.notifyDataSetChanged();
			}
		});
		// 历史记录item点击
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchAutoData data = mSearchAutoAdapter.getItem(position);
				// History clicks do not save the entry again, so its place in the history stays
				// the same.
				searchData(data.getContent());
			}
		});
		
		// 下拉刷新
		pull_guest_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
			@Override
			public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Refresh();
			}
		});
		guest_list.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
			@Override
			public void onLoading() {
				// Loading more keeps the current page and keyword; only Refresh resets them.
				getData();
			}
		});
	}
	public void searchData(String clinetName ){
		pull_guest_list.setVisibility(View.VISIBLE);
		lv_history.setVisibility(View.GONE);
		fl_search.setVisibility(View.GONE);
		CommonUtil.hideIme(getActivity());
		isEditData = false;
		// et_search is static on GuestFragment, and Refresh reads the text back from it trimmed.
		GuestFragment.et_search.setText(clinetName);
		GuestFragment.et_search.clearFocus();
		Refresh();
	}
	public void Refresh(){
		guestFragment.getItems();
		// The page is reset before getData so the request asks for page 1, and onStart then clears
		// the all-loaded flag.
		page = 1;
		searchKeyword = GuestFragment.et_search.getText().toString().trim();
		getData();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so it triggers only one refresh on a later resume.
		if (MyApplication.isRefeshGuestList) {
			MyApplication.isRefeshGuestList = false;
			Refresh();
		}
	}

	private TextView tv_no_data;

	/**
	 * 清除历史记录的foot
	 */
	private void clearSearchHistoryInit( ) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pomenu_item, null);
		TextView content = (TextView) CheckUtil.get(view, R.id.textView);
		content.setGravity(Gravity.CENTER);
		content.setText("清除历史记录");
		content.setOnClickListener(this);
		lv_history.addFooterView(view);
	}

	/**
	 * 获取精准搜索的数据
	 * 
	 * @param searchText
	 */
	public void SearchGuest(String searchText) {
		RequestParams params = new RequestParams();
		// Only status 1 changes the view; other statuses, failures and parse exceptions are all
		// ignored.
		params.put("clientName", searchText);
		RequestClient.request(getActivity(), "http://agent-api.example:210/partner-mobile-app/client/mateClientToSearch.do", params, new ITextResponseCallback() {

			@Override
			public void onSuccess(String responseString) {
				if (CheckUtil.isResStrError(getActivity(), responseString)) {
					return;
				}
				try {
					JSONObject parseObject = JSON.parseObject(responseString);
					Integer status = parseObject.getInteger("status");
					switch (status) {
					case -1:
						break;
					case 1:
						List<SearchListBean> searchList = CommonUtil.strToList(parseObject.getString("data"), SearchListBean.class);
						// tv_no_data shows when the list is null or empty; in either case a new
						// adapter replaces the old one.
						if (searchList == null || searchList.isEmpty()) {
							tv_no_data.setVisibility(View.VISIBLE);
						} else {
							tv_no_data.setVisibility(View.GONE);
						}
						searchAdapter = new SearchAdapter(getActivity(), searchList);
						lv_search.setAdapter(searchAdapter);
						break;
					case 0:
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}

			}

			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] responseBody, String errorResponse) {
			}
		});

	}

	public void getData() {
		RequestParams params = new RequestParams();
		// pageSize is fixed at 10, and the check below relies on that to detect the last page.
		params.put("searchKey", searchKeyword);
		params.put("type", getStateType());
		params.put("pageNumber", page);
		params.put("pageSize", 10);
		RequestClient.request(getActivity(), "http://agent-api.example:210/partner-mobile-app/clients/clientList.do", params, new ITextResponseCallback() {

			@Override
			public void onSuccess(String responseString) {
				if (CheckUtil.isResStrError(getActivity(), responseString)) {
					return;
				}
					try {
						JSONObject jsonObject = JSONObject.parseObject(responseString);
						Integer status = jsonObject.getInteger("status");
						switch (status) {
						case -1:
							break;
						case 1:
							setContentEmpty(false);
							setContentShown(true);
							ArrayList<GuestListBean> strToList = CommonUtil.strToList(jsonObject.getString("data"), GuestListBean.class);
							// On page 1 the old rows are cleared, so a refresh replaces the list
							// instead of appending to it.
							if (page == 1) {
								guestBeanList.clear();
							} 
							
							// An empty first page switches to the empty view with an image and
							// text.
							if (page == 1 && (strToList == null || strToList.isEmpty())) {
								setContentEmpty(true);
								setContentShown(true);
								setEmptyImageId(R.drawable.no_list);
								setEmptyText("暂无数据");
								is_no_data = true;
							} else {
								is_no_data = false;
							}
							// For each row with a non-empty followId, a detail item is built from
							// its house name, following time, follow id and project type and
							// inserted at index 0 of its houses. If the parsed list is null, this
							// loop throws and the catch shows the data-error view.
							for (int i = 0; i < strToList.size(); i++) {
								GuestListBean guestBean = strToList.get(i);
								if (!guestBean.getFollowId().equals("")) {
									guestBean.getHouses().add(0, new GuestListDetailBean(guestBean.getHouseName(), guestBean.getFollowingTime(),
											guestBean.getFollowId(), guestBean.getProjectType()));
								}
							}
							guestBeanList.addAll(strToList);
							// Fewer than 10 rows marks the list as fully loaded; for example, a
							// page of 7 rows ends paging.
							if (strToList == null || strToList.size() < 10) {
								guest_list.allLoadingComplete();
							}
							// After page 1 with 10 rows, the next onLoading asks for page 2; an
							// empty page leaves the number unchanged.
							if (strToList != null && !strToList.isEmpty()) {
								page++;
							}
							adapter.notifyDataSetChanged();
							break;
						case 0:
							// Status 0 shows the server's detail text as the empty message.
							setContentEmpty(true);
							setEmptyImageId(R.drawable.no_list);
							setEmptyText(jsonObject.getString("detail"));
							break;
						default:
							break;
						}
					} catch (Exception e) {
						setContentEmpty(true);
						setEmptyImageId(R.drawable.no_list);
						setEmptyText("数据错误");
					}
			}

			@Override
			public void onStart() {
				// Only a first-page request clears the all-loaded flag, so endless loading works
				// again after a refresh that follows a short last page.
				if (page == 1) {
					guest_list.resetAllLoadingComplete();
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}

			@Override
			public void onFinish() {
				// This runs after both success and failure; it stops both indicators and shows the
				// content.
				pull_guest_list.onRefreshComplete();
				guest_list.loadingCompleted();
				// 设置内容视图显示
				setContentShown(true);
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] responseBody, String errorResponse) {
				// Only a toast; page is unchanged, so the next load asks for the same page again.
				ToastUser.showToastShort(getActivity(), "请求超时，请重试");
			}
		});

	}

	/**
	 * Used both as the preferences file name and as the key inside it.
	 */
	public static final String SEARCH_HISTORY = "search_history";

	private void saveSearchHistory(String search_key) {
		// Empty keys are not saved.
		if (search_key.length() >= 1) {
			SharedPreferences sp = getActivity().getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
			// A trace: the stored value "a,b," splits into [a, b]. Saving "b" removes it from
			// index 1 and inserts it at 0, and the value "b,a," is written back.
			String[] tmpHistory = sp.getString("search_history", "").split(",");
			ArrayList<String> history;
			history = new ArrayList<String>(Arrays.asList(tmpHistory));
			if (history.size() > 0) {
				for (int i = 0; i < history.size(); i++) {
					if (search_key.equals(history.get(i))) {
						history.remove(i);
						break;
					}
				}
				history.add(0, search_key);
			}
			if (history.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < history.size(); i++) {
					// Only indexes 0 to 4 are written, so the history keeps at most the five
					// newest keys.
					if (i <= 4) {
						sb.append(history.get(i) + ",");
					}
				}
				sp.edit().putString("search_history", sb.toString()).commit();
			} else {
				sp.edit().putString("search_history", search_key + ",").commit();
			}
		}
	}

	public void cleanSearchHistory() {
		SharedPreferences sp = getActivity().getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
		// Clears the stored string and the adapter's rows together, so the screen and the stored
		// history stay in step.
		sp.edit().putString("search_history", "").commit();
		mSearchAutoAdapter.clearList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the history footer row has this id and this listener.
		case R.id.textView:// 清除历史记录 footView
			cleanSearchHistory();
			break;
		}
	}
}
