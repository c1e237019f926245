/*
 * Shows the details of one wallet record. The record id comes from the intent action when that is
 * non-empty, or else from the "recordid" extra. It is wrapped in request params once and reused by
 * every retry. A ViewSwitcher shows a loading child (0) or a message child (1), and tapping it
 * repeats the request. A response with status 1 fills eight text views from the parsed details;
 * status 0 or 2, or a parse error, shows a "tap to retry" message; a network failure shows a
 * different message.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.wallet.bean.WalletBeanDetails;
import cn.belvitra.agent.module.welcomeOrGuide.WelcomeActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class WalletParticularsActivity extends BaseFragmentActivity {
	private TextView tv_customer, tv_dealtime, tv_dealopt;
	private TextView tv_type, tv_ID, tv_status, tv_projectName, tv_money;
	private TextView textStatus;
	private ViewSwitcher emptySwitcher;
	View detailView;
	RequestParams requestParams;
	/**
	 * Record id taken from the action or the extra; it is fixed for the activity's lifetime, so
	 * retries ask for the same record.
	 */
	private String recordid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_particulars);
		setTitle("收入支出详情");
		initView();
	}

	private void initView() {
		detailView = findViewById(R.id.detailView);
		emptySwitcher = (ViewSwitcher) findViewById(R.id.empty_view);
		textStatus = (TextView) emptySwitcher.findViewById(R.id.text_status);
		// Child 0 is the loading state; child 1 holds textStatus for the retry messages.
		emptySwitcher.setDisplayedChild(0);
		Intent intent = getIntent();
		if(CheckUtil.isEmpty(intent.getAction())){
			recordid = intent.getStringExtra("recordid");
		}else{
			recordid = intent.getAction();
		}
		requestParams = getRequestParams(recordid);
		requestForMGuestList();

		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_ID = (TextView) findViewById(R.id.tv_ID);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_projectName = (TextView) findViewById(R.id.tv_projectName);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_customer = (TextView) findViewById(R.id.tv_customer);
		tv_dealopt = (TextView) findViewById(R.id.tv_dealopt);
		tv_dealtime = (TextView) findViewById(R.id.tv_dealtime);

		emptySwitcher.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestForMGuestList();
			}
		});
	}
	
	/**
	 * After the base behaviour, starts WelcomeActivity when
	 * AppManager.setActivity(MainActivity.class) returns false.
	 */
	public void setLeftOnclick() {
		super.setLeftOnclick();
		if (!AppManager.getInstance().setActivity(MainActivity.class)) {
			Intent intent = new Intent(this, WelcomeActivity.class);
			startActivity(intent);
		}
	}

	private void requestForMGuestList() {
		RequestClient.request(this, "http://api.example:210/partner-mobile-app/wallets/dealDetail.do", requestParams, new ITextResponseCallback() {

			@Override
			public void onStart() {
				// Each attempt, including a retry, hides the details and shows the loading child.
				detailView.setVisibility(View.GONE);
				emptySwitcher.setVisibility(View.VISIBLE);
				emptySwitcher.setDisplayedChild(0);
			}

			@Override
			public void onSuccess(String responseString) {
				try {
					// Detail is shown first; each non-success branch below hides it again.
					detailView.setVisibility(View.VISIBLE);
					emptySwitcher.setVisibility(View.GONE);
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0: // 获取数据失败
						detailView.setVisibility(View.GONE);
						emptySwitcher.setVisibility(View.VISIBLE);
						emptySwitcher.setDisplayedChild(1);
						textStatus.setText("暂无数据，点击重试");
						break;
					case 1: // 获取数据成功
						if (detailView != null)
							detailView.setVisibility(View.VISIBLE);
						String dataStr = jsonObject.getString("data");
						WalletBeanDetails mBeanDetails = CommonUtil.strToBean(dataStr, WalletBeanDetails.class);
						// A null result from strToBean leaves the text views with their earlier
						// text.
						if (mBeanDetails != null) {
							String type_name = mBeanDetails.getType();
							String id = mBeanDetails.getId();
							String status2 = mBeanDetails.getStatus();
							String projectName = mBeanDetails.getProjectName();
							String money = mBeanDetails.getMoney();
							String customer = mBeanDetails.getCustomer();
							String dealopt = mBeanDetails.getDealopt();
							String dealtime = mBeanDetails.getDealtime();
							// Keeps only the text between the first "【" and the last "】", for
							// example "A【B】C" becomes "B"; without that pair the type is shown
							// unchanged.
							if (type_name.indexOf("【") != -1 && type_name.lastIndexOf("】") > type_name.indexOf("【"))
								type_name = type_name.substring(type_name.indexOf("【") + 1, type_name.lastIndexOf("】"));
							tv_type.setText(type_name);
							tv_ID.setText(id);
							tv_status.setText(status2);
							tv_projectName.setText(projectName);
							tv_money.setText(money);
							tv_customer.setText(customer);
							tv_dealopt.setText(dealopt);
							tv_dealtime.setText(dealtime);
						}
						break;
					case 2:
						detailView.setVisibility(View.GONE);
						emptySwitcher.setVisibility(View.VISIBLE);
						emptySwitcher.setDisplayedChild(1);
						textStatus.setText("暂无数据，点击重试");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					detailView.setVisibility(View.GONE);
					emptySwitcher.setVisibility(View.VISIBLE);
					emptySwitcher.setDisplayedChild(1);
					textStatus.setText("暂无数据，点击重试");

				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, Throwable error, Header[] headers, String responseString) {
				detailView.setVisibility(View.GONE);
				emptySwitcher.setVisibility(View.VISIBLE);
				emptySwitcher.setDisplayedChild(1);
				textStatus.setText("网络不给力，点击重试");
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}

	/**
	 * Builds the single "recordId" parameter that the detail endpoint receives.
	 */
	private RequestParams getRequestParams(String recordId) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("recordId", recordId);
		return requestParams;

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
