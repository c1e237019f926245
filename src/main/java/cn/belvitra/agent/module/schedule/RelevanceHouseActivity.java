package cn.belvitra.agent.module.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.constant.http.HttpAddressStatic;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.housesource.newhouse.list.NewHouseAdapter;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseListBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.RequestClient;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Picks the house a schedule is about, among the houses of one client (extra id = clientInfoId).
 * The rows are the new-house list's; in its pick mode (100) a tap returns RESULT_OK with title,
 * houseId and houseType and closes this screen.
 */
public class RelevanceHouseActivity extends BaseFragmentActivity {

	private ListView lv_house;
	private TextView tv_empty;
	private ArrayList<NewHouseListBean> houseList = new ArrayList<NewHouseListBean>();
	private NewHouseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relevance_house);
		setTitle("关联房源");
		lv_house = (ListView) findViewById(R.id.lv_relevance_house);
		tv_empty = (TextView) findViewById(R.id.tv_relevance_empty);
		adapter = new NewHouseAdapter(this, houseList, 100);
		lv_house.setAdapter(adapter);
		httpForHouseList();
	}

	/** The client's houses: data is the array of new-house rows. */
	private void httpForHouseList() {
		RequestParams params = new RequestParams();
		params.put("clientId", getIntent().getStringExtra("id"));
		RequestClient.request(this, HttpAddressStatic.SCHEDULE_HOUSE_LIST, params, new ITextResponseCallback() {
			@Override
			public void onSuccess(String responseString) {
				BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (baseObj.isOk()) {
					houseList.clear();
					houseList.addAll(CommonUtil.strToList(baseObj.data, NewHouseListBean.class));
					adapter.notifyDataSetChanged();
					showEmpty("该客户暂无可关联的房源");
				} else {
					ToastUser.showToastShort(RelevanceHouseActivity.this, baseObj.getDetail());
					showEmpty(baseObj.getDetail());
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				showEmpty("网络出现异常");
			}

			@Override
			public void onStart() {
				tv_empty.setText("正在加载...");
				tv_empty.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}

	/** Shows text in place of the list while the list is empty. */
	private void showEmpty(String text) {
		tv_empty.setText(text);
		tv_empty.setVisibility(houseList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
