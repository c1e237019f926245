/*
 * Lists the customers linked to one follow record, whose followId comes from the launching intent,
 * and opens the add screen from a button. reLoadData posts followId and replaces the shared list
 * in place with the parsed rows. It shows the divider only when there are rows and hides the add
 * button when there are exactly three. Coming back from the add screen with RESULT_OK reloads the
 * list. A response that is not OK shows the server detail as a toast, and network failures are
 * ignored.
 */
package cn.belvitra.agent.module.guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.guest.adapter.RelatedCustomersAdapter;
import cn.belvitra.agent.module.guest.bean.RelatedCustomersBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class RelatedCustomersListActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView tv_warned;
	private ListView listView;
	private Button tv_add;
	private ArrayList<RelatedCustomersBean> customersBeans;
	private RelatedCustomersAdapter customersAdapter;
	private String followId;
	private String clientInfoId;
	/**
	 * Request code for the add screen; onActivityResult matches against it.
	 */
	private int addCustomersResult = 100;// 返回刷新
	private View view_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_related_customers);
		setTitle("已关联客户");
		initView();
		reLoadData();
	}

	private void initView() {
		// Both extras are passed unchanged to the add screen; followId is also the query parameter
		// for the list.
		followId = getIntent().getStringExtra("followId");
		clientInfoId = getIntent().getStringExtra("clientInfoId");
		view_line = findViewById(R.id.view_line);
		tv_add = (Button) findViewById(R.id.tv_add);
		tv_warned = (TextView) findViewById(R.id.tv_warned);
		listView = (ListView) findViewById(R.id.listView);
		tv_add.setOnClickListener(this);
		customersBeans = new ArrayList<RelatedCustomersBean>();
		// The adapter holds customersBeans, and reLoadData updates that same list.
		customersAdapter = new RelatedCustomersAdapter(this, customersBeans);
		listView.setAdapter(customersAdapter);
	}

	private void reLoadData() {
		RequestParams params = new RequestParams();
		params.put("followId", followId);
		RequestClient.request(this, "http://agent-api.example:210/partner-mobile-app/client/associatedList.do", params, new ITextResponseCallback() {

			@Override
			public void onSuccess(String responseString) {
				// isOk decides between showing the rows and showing the server detail as a toast.
				BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (baseObj.isOk()) {
					ArrayList<RelatedCustomersBean> list = CommonUtil.strToList(baseObj.data, RelatedCustomersBean.class);
					// A null list leaves the old rows and visibility as they were.
					if (list != null) {
						customersBeans.clear();
						customersBeans.addAll(list);
						customersAdapter.notifyDataSetChanged();
						// The warning text shows after any parsed list, even an empty one.
						tv_warned.setVisibility(View.VISIBLE);
						if (customersBeans.size() == 0) {
							view_line.setVisibility(View.GONE);
						} else {
							view_line.setVisibility(View.VISIBLE);
						}
						// Exactly three rows hides the add button; for example, 2 rows keep it
						// visible and 3 rows hide it.
						if (customersBeans.size() == 3) {
							tv_add.setVisibility(View.GONE);
						} else {
							tv_add.setVisibility(View.VISIBLE);
						}
					}
				} else {
					ToastUser.showToastShort(RelatedCustomersListActivity.this, baseObj.getDetail());
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] responseBody, String errorResponse) {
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
		case R.id.tv_add:
			Intent intent = new Intent(RelatedCustomersListActivity.this, AddRelatedCustomersActivity.class);
			intent.putExtra("followId", followId);
			intent.putExtra("clientInfoId", clientInfoId);
			// The result comes back to onActivityResult under addCustomersResult.
			startActivityForResult(intent, addCustomersResult);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or any other result leaves the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			// 添加
			if (requestCode == addCustomersResult) {
				reLoadData();
			}
		}
	};
}
