/*
 * Starts the app: it refreshes the cached city lists, requests a location fix, and decides where
 * to go next. A background thread compares the recorded version code with the installed one and
 * posts the result to `handler`. On a newer version, `handler` clears the login, seeds both city
 * lists from bundled data, records the version and opens `GuideActivity`. Otherwise it asks the
 * server for release info. When that request's `onFinish` fires, `checkShowMain` runs 3 seconds
 * later and routes by login state and role, unless a forced update has set `isForceFinish`.
 */
package cn.belvitra.agent.module.welcomeOrGuide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.location.LocationCommonAmap;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.organization.OrganizationPageActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.AppPreference;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.citylist.AllCityListStatic;
import cn.belvitra.agent.usage.citylist.CooperateCityListStatic;
import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseFragmentActivity {
	/**
	 * Shared helper that issues both city-list requests and runs the forced-update dialogs.
	 */
	private WelcomeHelper helper;
	/**
	 * Set by the release-info response when an update is mandatory. `checkShowMain` reads it when
	 * the delayed routing fires, so the welcome screen stays open under the update dialogs instead
	 * of moving on.
	 */
	private boolean isForceFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		AppManager appManager = AppManager.getInstance();
		appManager.finishOtherActivity();
		// Must be assigned before `getCityList`, whose posted runnable calls into it.
		helper = new WelcomeHelper(this);
		// All three calls are asynchronous, so `onCreate` returns before any of them completes.
		getCityList();
		showGuide();
		locate();
	}

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	private void showGuide() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int recordVcode = AppPreference
						.getRecordVersion(WelcomeActivity.this);
				int currentVcode = CommonUtil
						.getVersionCode(WelcomeActivity.this);

				// The message is bound to `handler`, so `sendToTarget` delivers it to
				// `handleMessage` on the main thread, where UI and preference work can follow.
				Message msg = handler.obtainMessage();
				// `msg.what` carries the new version code or -1. For example, recorded 5 and
				// current 6 give 6 and the guide path; 6 and 6 give -1 and the server check.
				if (currentVcode > recordVcode) {
					msg.what = currentVcode;
				} else {
					msg.what = -1;
				}

				msg.sendToTarget();
			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				// The first launch of a new version drops the saved login and writes the bundled
				// city lists. Later screens then have lists even if the network requests fail.
				UserBiz.logout(WelcomeActivity.this);
				CooperateCityListStatic cListStatic = new CooperateCityListStatic();
				String cityListStr = cListStatic.getStaticCityList();
				AppPreference.saveCityList(WelcomeActivity.this, cityListStr);

				AllCityListStatic cListStatic1 = new AllCityListStatic();
				cityListStr = cListStatic1.getStaticCityList();
				AppPreference.saveAllCityList(WelcomeActivity.this,
						cityListStr);

				// Recording the version makes the next launch take the server-check branch.
				AppPreference.saveRecordVersion(WelcomeActivity.this,
						msg.what);
				Intent intent = new Intent(WelcomeActivity.this,
						GuideActivity.class);
				WelcomeActivity.this.startActivityForResult(intent, 100);
				// Finishing right away means the back button never returns to this screen from the
				// guide.
				WelcomeActivity.this.finish();
			} else {
				// This is not a new install or upgrade, so the server decides whether an update is
				// forced.
				httpForUpdate();
			}
		}
	};

	// 延迟三秒后进入下一页面
	private void setEntranceAnimation() {
		// Posts through the same `handler`, so `checkShowMain` runs on the main thread after 3000
		// ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				checkShowMain();
			}
		}, 3000);
	}

	private void checkShowMain() {
		// When a forced update was triggered, routing is skipped so the update dialogs keep
		// control.
		if (!isForceFinish) {
			boolean isLogin = UserBiz.getUser(this).isLogin;
			MyLog.e("isLogin", isLogin + "");
			// Not logged in goes to login. A logged-in broker goes to `MainActivity`. Any other
			// logged-in user goes to the organization page.
			if (!isLogin) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				AppManager.getInstance().finishActivity(this);
			} else {
				if (UserBiz.getUser(this).isBroker) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this,
							OrganizationPageActivity.class);
					startActivity(intent);
				}
			}
			AppManager.getInstance().finishActivity(this);
		}
	}

	private void locate() {
		// Only starts a location request; the callback ignores the result.
		LocationCommonAmap.location(new LocationCommonAmap.AmapLocationCommonListener() {
			@Override
			public void onReceiveLocation(LocationCommonAmap.MyLocationInfo location) {

			}
		});
	}

	private void getCityList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The new thread immediately hops back to the UI thread, so both requests are
				// issued from the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						helper.httpForCityList();
						helper.httpForAllCityList();
					}
				});
			}
		}).start();
	}

	private void httpForUpdate() {
		RequestParams params = new RequestParams();
		params.put("versionCode", CommonUtil.getVersionCode(this) + "");
		params.put("os", "android");
		RequestClient.request(getApplicationContext(),
				"http://api.example:210/partner-mobile-app/appVersion/getReleaseInfo.do", params,
				new ITextResponseCallback() {
					@Override
					public void onSuccess(String responseString) {
						BaseResponse baseResponseObj = CommonUtil.strToBean(
								responseString, BaseResponse.class);
						// A null `data` becomes "". `new JSONObject("")` then throws
						// `JSONException`, which is caught, so every status branch is skipped,
						// including "-100".
						String dataStr = "";
						if (baseResponseObj.data == null) {
							dataStr = "";
						} else {
							dataStr = baseResponseObj.data;
						}
						JSONObject dataJsonObject;
						try {
							dataJsonObject = new JSONObject(dataStr);
							String status = baseResponseObj.getStatus();
							// Status "1" forces an update only when `isforce` and `isNeed` are
							// both "Y" (any case). Status "0" shows the server's detail text.
							// Status "-100" forces the update unconditionally.
							if ("1".equals(status)) {
								String isforce = dataJsonObject
										.getString("isforce");
								String isNeed = dataJsonObject
										.getString("isNeed");
								if ("Y".equalsIgnoreCase(isforce)
										&& "Y".equalsIgnoreCase(isNeed)) {
									isForceFinish = true;
									helper.forceUpdate();
								}
							} else if ("0".equals(status)) {
								String detail = dataJsonObject
										.getString("detail");
								ToastUser.showToastShort(WelcomeActivity.this,
										detail);
							} else if ("-100".equals(status)) {
								isForceFinish = true;
								helper.forceUpdate();
							}
							MyLog.d("MyLog", "强制更新：" + dataStr);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						// Routing is scheduled whatever the response held. The `isForceFinish`
						// check inside `checkShowMain` is what stops it after a forced update.
						setEntranceAnimation();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}

					// Failures are not handled here; routing depends on `onFinish` alone.
					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
					}

				});
	}
}
