/*
 * Shows the user's point records as a paged, pull-to-refresh list filtered by direction, together
 * with point totals sent by the server. reLoadData does every fetch. The first load,
 * pull-to-refresh and the filter menu call it in reload mode, which requests page 1 and replaces
 * the list. The endless adapter calls it through endlessLoadNextPage to append the next page of
 * 10. The response callback fills mAdapter, attaches commonEndlessAdapter to the list on the first
 * non-empty reload, and then either allows another page or shows the count footer. The direct
 * field set by the filter menu is sent with every request until it changes.
 */
package cn.belvitra.agent.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.coupon.adapter.CommonEndlessAdapter;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.me.adapter.MyIntegralAdapter;
import cn.belvitra.agent.module.me.bean.IntegralObj;
import cn.belvitra.agent.module.me.calendarsign.SignTimeActivity;
import cn.belvitra.agent.module.me.widget.PopMenu;
import cn.belvitra.agent.module.welcomeOrGuide.WelcomeActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class IntegralActivity extends BaseFragmentActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>,CommonEndlessAdapter.ILoadNextListener{
	
	private static final String TAG = "IntegralActivity";
	private PullToRefreshListView pullPinnedListView;
	private ListView pListView;
	private TextView jfValueTextView;
	private TextView listJfValueTextView;
	private Button typeChangeBtn;
	private CommonEndlessAdapter commonEndlessAdapter;
	private MyIntegralAdapter mAdapter;
	private ViewSwitcher emptySwit;
	private TextView textStatus;
	private RelativeLayout footView;
	TextView mfootText;
	/**
	 * Parallel arrays: the menu label at index i selects the direct filter value at the same
	 * index, so both arrays must keep the same length and order.
	 */
	public static String[] typeString = {"所有","收入","支出"};
	public static String[] typeValue = {"","in","out"};
	
	/**
	 * One-based page index. It is reset to 1 on reload and otherwise derived from the number of
	 * rows already loaded.
	 */
	int pageNum = 1;
	/**
	 * Starts equal to typeValue[0], so the first load matches the first menu label.
	 */
	private String direct = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		setTitle("我的积分","规则说明");
		iniview();
	}
	private void iniview(){
		pullPinnedListView = (PullToRefreshListView) this.findViewById(R.id.pullto_listview);
		emptySwit = (ViewSwitcher) findViewById(R.id.empty_view);
		pullPinnedListView.setEmptyView(emptySwit);
		textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
		jfValueTextView = (TextView) findViewById(R.id.jf_value_textview);
		listJfValueTextView = (TextView) findViewById(R.id.listjf_value_textview);
		typeChangeBtn = (Button) findViewById(R.id.type_change_btn);
		findViewById(R.id.sign_btn).setOnClickListener(this);
		typeChangeBtn.setOnClickListener(this);
		textStatus.setOnClickListener(this);
		pullPinnedListView.setOnRefreshListener(this);
		pListView = pullPinnedListView.getRefreshableView();
		mAdapter = new MyIntegralAdapter(this);
		// Wraps mAdapter and reports reaching the list end back to this activity. The list does
		// not receive it until a reload returns at least one row.
		commonEndlessAdapter = new CommonEndlessAdapter(this,mAdapter,this);
		reLoadData(true);	
	}
	
	private void reLoadData(final boolean isReload){
		RequestParams rp = new RequestParams();
		if(isReload){
			pageNum = 1;
		}else{
			// The integer division runs before the multiply. With 20 rows loaded, 20/10 = 2, ceil
			// gives 2.0, and adding 1 requests page 3.
			pageNum = (int) (Math.ceil(mAdapter.getCount()/10*1.0)+1);
		}
		MyLog.d(TAG,"pageNum:"+pageNum);
		rp.add("pageNumber",""+pageNum);
		rp.add("pageSize","10");
		rp.add("direct",direct);
		RequestClient.request(this, "http://api.example:210/partner-mobile-app/personalCenter/brokerIntegrateList.do",
				rp, new ITextResponseCallback() {
					@Override
					public void onStart() {
						// Child 0 of the empty view is shown while the request runs; onFinish
						// switches to child 1.
						emptySwit.setDisplayedChild(0);
					}

					@Override
					public void onSuccess(String responseString) {
						IntegralObj integralObj = CommonUtil.strToBean(responseString,IntegralObj.class);
						if(integralObj == null){
							listEndShow();	
						}else if(integralObj.isOk()){
							IntegralObj.DataObj performanceData = integralObj.getData();
							if(performanceData == null){
								listEndShow();	
							}else{
								// The totals are updated on every successful response, including
								// when appending pages.
								jfValueTextView.setText(performanceData.getIntegralSum());
								listJfValueTextView.setText(performanceData.getListIntegralSum());
								IntegralObj.IntegralPageInfo pageInfo = performanceData.getPageInfo();
								if(pageInfo == null){
									listEndShow();
								}else{
									ArrayList<IntegralObj.IntegralContentObj> performanceContentObjs = pageInfo.getContent();
									// An empty page on reload clears stale rows from a previous
									// filter. In both cases appendDataEnd(false) stops further
									// endless loading.
									if(performanceContentObjs.size()==0){
										if(isReload){
											mAdapter.dataContentList.clear();
											mAdapter.notifyDataSetChanged();
										}
										commonEndlessAdapter.appendDataEnd(false);
									}else{
										if (isReload) {
											mAdapter.dataContentList.clear();
											mAdapter.addPerformanceObjAll(performanceContentObjs);
											// The endless adapter is set only once; later reloads
											// just notify, which keeps the existing list adapter.
											if (pListView.getAdapter() == null)
												pListView.setAdapter(commonEndlessAdapter);
											else
												mAdapter.notifyDataSetChanged();
										} else {
											mAdapter.addPerformanceObjAll(performanceContentObjs);
											mAdapter.notifyDataSetChanged();
										}
										// A full page of 10 means more rows may exist, so loading
										// stays enabled. A shorter page marks the end and shows
										// the total count.
										if(performanceContentObjs.size()==10){
											commonEndlessAdapter.appendDataEnd(true);
										}else{
											listEndShow();
										}	
									}
								}
							}
						}else{
							// The server reported a failure; its detail text is shown and the list
							// is left unchanged.
							ToastUser.showToastShort(IntegralActivity.this,integralObj.getDetail());
						}
					}

					@Override
					public void onFinish() {
						emptySwit.setDisplayedChild(1);
						/* Call onRefreshComplete when the list has been refreshed. */
						pullPinnedListView.onRefreshComplete();
					}

					@Override
					public void onFailure(final int statusCode, final Throwable throwable,
							final Header[] headers, final String responseString) {
						// Stops the endless adapter from retrying the next page automatically
						// after a failed request.
						commonEndlessAdapter.appendDataEnd(false);
						ToastUser.showToastShort(IntegralActivity.this,"请求超时，请重试");
					}

					@Override
					public void onProgress(final int bytesWritten,
							final int totalSize) {
					}
				});
	}
	@Override
	public void setLeftOnclick() {
		super.setLeftOnclick();
		// When AppManager's setActivity for MainActivity returns false, WelcomeActivity is started
		// instead.
		if(!AppManager.getInstance().setActivity(MainActivity.class)){
			startActivity(new Intent(this, WelcomeActivity.class));
		}
	};
	/**
	 * Adds the footer to the list only the first time, because of the null check, so repeated
	 * end-of-list calls just update its text. The text uses the current row count, for example 23
	 * rows after pages of 10, 10 and 3. Endless loading is then disabled.
	 */
	private void listEndShow(){
		if(footView==null){
			footView = (RelativeLayout) View.inflate(this , R.layout.item_listcount, null);
			mfootText = (TextView) footView.findViewById(R.id.tv_ads);
			footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			pListView.addFooterView(footView);
		}
		mfootText.setText("共"+mAdapter.getCount()+"个积分记录");
		commonEndlessAdapter.appendDataEnd(false);
	}
	@Override
	public void setRightOnclick() {
		Intent mi = new Intent(this,IntegralDescriptionActivity.class);
		startActivity(mi);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_btn:
			Intent intent = new Intent(this, SignTimeActivity.class);
			startActivity(intent);
			break;
		case R.id.type_change_btn:
			// The drop_down icon is shown while the menu is open; the dismiss listener restores
			// drop_lift.
			typeChangeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drop_down,0);
			initmenu(v);
			break;
		default:
			break;
		}
	}
	
	private void initmenu(View v) {
		final PopMenu popMenu = new PopMenu(this);
		// The button's current label is passed to the menu as its current item.
		popMenu.setCurrentItemStr(typeChangeBtn.getText().toString());
		popMenu.addItems(typeString);
		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String timeStr = typeString[position];
				typeChangeBtn.setText(timeStr);
				// Changing the filter restarts from page 1 so rows from different directions are
				// never mixed.
				direct = typeValue[position];
				reLoadData(true);
				popMenu.dismiss();
			}
		});
		popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				typeChangeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drop_lift,0);
			}
		});
		popMenu.showAsDropDown(v);
	}

	@Override
	public void endlessLoadNextPage() {
		reLoadData(false);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Labels the refresh header with the date and time of this pull before the data reloads.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		reLoadData(true);
	}

}
