/*
 * Shows the user's collected new-house listings in a pull-to-refresh list that loads ten items per
 * page. initView builds the shared mNewHouseListBeans list, wraps a NewHouseAdapter over it in a
 * CommonEndlessAdapter, and immediately requests page one. reqData is the single entry for
 * loading. A pull-down, a tap on the empty-view status text, or refreshNewHouseDate reloads from
 * page one, while the endless adapter calls endlessLoadNextPage to append the next page. Each
 * successful response updates the shared list and tells the endless adapter whether more pages may
 * follow.
 */
package cn.belvitra.agent.module.coupon;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.coupon.adapter.CommonEndlessAdapter;
import cn.belvitra.agent.module.housesource.newhouse.list.NewHouseAdapter;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseListBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class CollectListActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		CommonEndlessAdapter.ILoadNextListener {
	private PullToRefreshListView pullPinnedListView;
	private TextView textStatus;
	private ViewSwitcher emptySwit;

	private NewHouseAdapter collectAdapter;
	private CommonEndlessAdapter commonEndlessAdapter;
	private ListView pListView;
	
	/**
	 * Backing list shared with collectAdapter; it is cleared and filled in place, so the adapter
	 * sees each change once notifyDataSetChanged is called.
	 */
	public ArrayList<NewHouseListBean> mNewHouseListBeans;
	/**
	 * Page number sent with the latest request; a reload resets it to 1.
	 */
	int pageNum = 1;
	
	static final int TODETAIL_CODE = 0x0040;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectlist);
		setTitle("我的关注");
		initView();
	}

	private void initView() {
		mNewHouseListBeans = new ArrayList<NewHouseListBean>();
		pullPinnedListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
		emptySwit = (ViewSwitcher) findViewById(R.id.empty_view);
		pullPinnedListView.setEmptyView(emptySwit);
		textStatus = (TextView) emptySwit.findViewById(R.id.text_status);// 空布局
		
		textStatus.setOnClickListener(this);
		pullPinnedListView.setOnRefreshListener(this);

		pListView = pullPinnedListView.getRefreshableView();
		collectAdapter = new NewHouseAdapter(this, mNewHouseListBeans ,3);
		commonEndlessAdapter = new CommonEndlessAdapter(this, collectAdapter, this);
		reqData(true);
	}

	public void reqData(final boolean isReload) {
		RequestParams rp = new RequestParams();
		if(isReload){
			pageNum = 1;
		}else{
			// Derives the next page from the rows already shown: with 20 rows, 20 / 10 is 2, ceil
			// gives 2.0 and the request asks for page 3.
			pageNum = (int) (Math.ceil(collectAdapter.getCount() / 10 * 1.0) + 1);
		}
		rp.add("pageNumber", "" + pageNum);
		rp.add("pageSize", "10");
		
		RequestClient.request(this, "http://app.example:210/partner-mobile-app/myStore/myNewCollectList.do", rp, new ITextResponseCallback() {
			@Override
			public void onStart() {
				// Switches the list's empty view to its first child while the request runs;
				// onFinish switches it to the second child.
				emptySwit.setDisplayedChild(0);
			}

			@Override
			public void onSuccess(String responseString) {
				BaseResponse baseResponse = CommonUtil.strToBean(responseString, BaseResponse.class);
				if(baseResponse.isOk()){
					ArrayList<NewHouseListBean> collectlist = CommonUtil.strToList(baseResponse.data, NewHouseListBean.class);
					// An empty page ends endless loading, and on a reload it also empties the list
					// so stale items disappear.
					if (collectlist.size() == 0) {
						if (isReload) {
							mNewHouseListBeans.clear();
							collectAdapter.notifyDataSetChanged();
						}
						commonEndlessAdapter.appendDataEnd(false);
					} else {
						if (isReload) {
							mNewHouseListBeans.clear();
							mNewHouseListBeans.addAll(collectlist);
							// The endless adapter is attached to the ListView only on the first
							// reload that brings data; later reloads just notify collectAdapter.
							if (pListView.getAdapter() == null) {
								pListView.setAdapter(commonEndlessAdapter);
							} else {
								collectAdapter.notifyDataSetChanged();
							}
						} else {
							mNewHouseListBeans.addAll(collectlist);
							collectAdapter.notifyDataSetChanged();
						}
						// Only a full page of exactly 10 items lets appending continue; any
						// shorter page stops further page requests.
						if(collectlist.size() != 10 ){
							commonEndlessAdapter.appendDataEnd(false);
						}else{
							commonEndlessAdapter.appendDataEnd(true);
						}
					}
				}else{
					ToastUser.showToastShort(CollectListActivity.this, baseResponse.getDetail());
				}
			}

			@Override
			public void onFinish() {
				{
					pullPinnedListView.onRefreshComplete();
					emptySwit.setDisplayedChild(1);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				// Stops appending and puts a network-error message in the status text, which can
				// be tapped to reload.
				commonEndlessAdapter.appendDataEnd(false);
				textStatus.setText("网络出现异常");
				ToastUser.showToastShort(CollectListActivity.this, "请求超时，请重试");
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_status:
			reqData(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the pull-down header with the current date and time before reloading from page
		// one.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		reqData(true);
	}

	@Override
	public void endlessLoadNextPage() {
		// No next page is requested while nothing is loaded, so paging starts only after a reload
		// has filled the list.
		if (collectAdapter.getCount() != 0) {
			reqData(false);
		}
	}

	public void refreshNewHouseDate() {
		reqData(true);
	}
}
