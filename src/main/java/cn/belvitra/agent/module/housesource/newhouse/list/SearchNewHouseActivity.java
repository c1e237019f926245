/*
 * Search screen for new-house listings. It hosts a SearchNewHouseFragment that runs the query and
 * shows the results, and it keeps a recent-search history in AppPreference as a JSON list of
 * HouseBean. Pressing the search button with text, or tapping a history row, saves that term to
 * the front of the history and asks the fragment for page 1 of results. Tapping the search field
 * opens or closes the history panel, and the panel is rebuilt from storage each time it opens.
 * onCreate must call initView before initHistory, because initHistory uses the inflater and
 * layouts that initView looks up.
 */
package cn.belvitra.agent.module.housesource.newhouse.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.HouseBean;
import cn.belvitra.agent.usage.AppPreference;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchNewHouseActivity extends BaseFragmentActivity implements
		View.OnClickListener, PopupWindow.OnDismissListener {

	private ImageView img_back;
	SearchNewHouseFragment fragment;
	public EditText search_query;
	private Button tv_search;
	private LayoutInflater mInflater;
	public LinearLayout ll_search_history;
	public LinearLayout ll_clear;
	public LinearLayout ll_history;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_newhouse);
		initView();
		initHistory();
	}

	private void initView() {
		fragment = SearchNewHouseFragment.fragment();
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.search_new_house_content, fragment)
		.commitAllowingStateLoss();
		img_back = (ImageView) findViewById(R.id.img_back);
		search_query = (EditText) findViewById(R.id.search_query);
		tv_search = (Button) findViewById(R.id.tv_search);

		mInflater = LayoutInflater.from(this);
		ll_search_history = (LinearLayout) findViewById(R.id.ll_search_history);
		ll_clear = (LinearLayout) findViewById(R.id.ll_search_clear);
		ll_history = (LinearLayout) findViewById(R.id.ll_new_history);
		// The clear control stays hidden until initHistory finds at least one stored entry.
		ll_clear.setVisibility(View.GONE);
		img_back.setOnClickListener(this);
		ll_clear.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		search_query.setOnClickListener(this);
	}
	/**
	 * The fragment reloads page 1 only when activityId is null or empty; any other value does
	 * nothing.
	 */
	public void refreshNewHouseDate(String activityId) {
		fragment.refreshNewHouseDate(activityId);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_query:
			// The panel is rebuilt on opening so it shows searches saved since it was last shown.
			if(ll_history.getVisibility() == View.GONE){
				initHistory();
				ll_history.setVisibility(View.VISIBLE);
			}else{
				ll_history.setVisibility(View.GONE);
			}
			break;

		case R.id.img_back:
			finish();
			break;
		case R.id.tv_search:
			// Blank or whitespace-only input only shows a toast; nothing is saved or searched.
			if (!CheckUtil.isEmpty(search_query.getText().toString().trim())) {
				
				HouseBean houseBean = new HouseBean(System.currentTimeMillis()+"", search_query.getText().toString().trim());
				saveHistory(houseBean);
				
				String sContent = search_query.getText().toString().trim();				
				// Passing true makes the fragment hide its content behind the progress view while
				// page 1 loads.
				fragment.obtainData(true, sContent, 1);
				ll_history.setVisibility(View.GONE);
				CommonUtil.hideIme(this);
			} else {
				ToastUser.showToastShort(this, "请输入要搜索的楼盘信息");
			}
			break;
		case R.id.ll_search_clear:
			clearHistory();
			break;
		}
	}
	
	private void initHistory(){

		// Rows are cleared first so that repeated calls do not stack duplicate rows.
		ll_search_history.removeAllViews();
		List<HouseBean> historyList = new ArrayList<HouseBean>();
		String content_str = AppPreference.getSearchHistory(this);
		MyLog.d("===============", "获得的历史记录" + content_str);
		// An empty stored string leaves the panel empty and does not change the clear control's
		// visibility.
		if (!TextUtils.isEmpty(content_str)) {

			MyLog.d("=============", "截取获得的历史记录" + content_str);
			
			historyList = CommonUtil.strToList(content_str, HouseBean.class);

			if (historyList.size() > 0) {
				ll_clear.setVisibility(View.VISIBLE);
				int i = 0;
				for (final HouseBean houseBean : historyList) {
					View tempView = mInflater.inflate(
							R.layout.item_search_history, null);
					// The listener set here is replaced by the anonymous one set just below.
					tempView.setOnClickListener(this);
					final TextView tv_name = (TextView) tempView
							.findViewById(R.id.tv_housename);
					tv_name.setText(houseBean.getHouseName());
					tempView.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// Saving again moves the tapped term back to the front of the history.
							saveHistory(houseBean);
							fragment.obtainData(true, houseBean.getHouseName(), 1);
							search_query.setText(houseBean.getHouseName());
							ll_history.setVisibility(View.GONE);
							CommonUtil.hideIme(SearchNewHouseActivity.this);
						}
						
					});
					// i counts up from 0, so rows keep the stored order, most recent first.
					ll_search_history.addView(tempView, i++);
				}
			}else{
				ll_clear.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onDismiss() {
	}
	
	private void clearHistory(){
		// An empty string is stored, and both initHistory and saveHistory read that as no history.
		AppPreference.saveSearchHistory(this, "");
		ll_search_history.removeAllViews();
		ll_clear.setVisibility(View.GONE);
	}
	
	/**
	 * Keeps the history with the newest entry first, one entry per house name, and at most 20
	 * entries, then writes it back as JSON.
	 */
	private void saveHistory(HouseBean houseBean){
		String content_str = AppPreference.getSearchHistory(this);
		List<HouseBean> channelBeanList = new ArrayList<HouseBean>();
		// 259 serves as a no-match marker; after the loop it holds the index of the last stored
		// entry whose name equals the new one.
		int moveBean = 259;
		if (!TextUtils.isEmpty(content_str)) {
			channelBeanList = CommonUtil.strToList(content_str, HouseBean.class);
			for(int i = 0 ; i < channelBeanList.size(); i++){
				HouseBean tempBean = channelBeanList.get(i);
				if(houseBean.getHouseName().equals(tempBean.getHouseName())){
					moveBean = i;
				}
			}
		}
		
		// A repeated term is moved from its index to the front, so the length does not change and
		// no trimming is needed; for example, saving B into [A,B,C] gives [B,A,C].
		if(moveBean != 259){
			channelBeanList.remove(moveBean);
			channelBeanList.add(0, houseBean);
		}else{
			channelBeanList.add(0, houseBean);
			
			// A new term added to a 20-entry list makes 21 entries, and the last (oldest) entry is
			// dropped to get back to 20.
			if(channelBeanList.size() > 20){
				channelBeanList.remove(channelBeanList.get(channelBeanList.size() - 1));
			}
		}
		
		String Infos = JSONObject.toJSONString(channelBeanList);
		AppPreference.saveSearchHistory(this, Infos);
		MyLog.d("=========", "保存的历史记录" + Infos + "立即获得的记录"
				+ AppPreference.getSearchHistory(this));
	}
}
