/*
 * Sends share-related form requests for the new-house module through RequestClient, one method per
 * endpoint, and each method builds its own RequestParams and reacts in its own callback.
 * requestShareSuccess reports a share and requestGrad reports a coupon share; isShareSuccess
 * reports a share callback and toasts the outcome. isShareWorked reports a completed share for the
 * current activity and, on status 1, refreshes the open new-house screens and opens a reward
 * screen. Requests go out with the application context, while toasts and the new activity use the
 * context the caller passed.
 */
package cn.belvitra.agent.module.housesource.newhouse;

import android.content.Context;
import android.content.Intent;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.housesource.newhouse.detail.NewHouseDetailActivity;
import cn.belvitra.agent.module.housesource.newhouse.list.SearchNewHouseActivity;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.redbag.ShareSuccessActivity;
import cn.belvitra.agent.module.redbag.ShaveAwardActivity;
import cn.belvitra.agent.module.redbag.bean.RedWalletScraping;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewShareSuccess {
	/**
	 * @description 分享成功 发送Post请求
	 * @param projectId
	 *            项目id
	 * @param way
	 *            渠道
	 */
	public void requestShareSuccess(final Context context, String projectId, String way) {
		RequestParams params = new RequestParams();
		params.put("projectId", projectId);
		params.put("way", way);
		// Every callback here is empty, so both the response and any failure are ignored.
		RequestClient.request(context.getApplicationContext(), "HttpAddressStatic.SHARESUCCESS", params, new ITextResponseCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}

	/**
	 * @description 分享成功后回调
	 * @param channel
	 *            渠道
	 * @param shareType
	 *            分享类型
	 */
	public void isShareSuccess(final Context context, String channel, String shareType) {
		RequestParams params = new RequestParams();
		params.put("channel", channel);
		params.put("shareType", shareType);
		// Only the transport outcome is shown: any successful response toasts success without its
		// body being read, and a failure toasts a network error.
		RequestClient.request(context.getApplicationContext(), "http://app-server.example:210/partner-mobile-app/sys/shareCallback.do", params, new ITextResponseCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				ToastUser.showToastShort(context, "分享成功");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastShort(context, "网络异常");
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}

	/**
	 * @description 新房分享成功后奖励
	 * @param shareChannel
	 *            渠道号
	 * @param couponNum
	 *            优惠券编号
	 */
	public void requestGrad(final Context context, String shareChannel, String couponNum) {
		RequestParams params = new RequestParams();
		params.put("shareChannel", shareChannel);
		params.put("couponNum", couponNum);

		MyLog.d("MyLog", "发送成功1：" + shareChannel + "---" + couponNum);
		RequestClient.request(context.getApplicationContext(), "http://app-server.example:210/partner-mobile-app/coupon/couponShare.do", params, new ITextResponseCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				// The body is mapped onto BaseResponse and only logged, with isOk choosing between
				// the success and failure log text.
				BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (baseObj.isOk()) {
					MyLog.d("MyLog", "发送成功：" + baseObj.getDetail());
				} else {
					MyLog.d("MyLog", "发送失败：" + baseObj.getDetail());
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}

	/**
	 * @description 触发分享成功
	 * @param rewardType
	 *            类型1--普通红包，2--刮刮卡红包
	 */
	public void isShareWorked(final Context mContext, final String rewardType) {
		RequestParams params = new RequestParams();
		// activityId and way are read from the application singleton, so they must be set there
		// before this call; shareStatus is always sent as 1.
		params.put("activityId", MyApplication.getInstance().activityId);
		params.put("mac", CommonUtil.getMacAddress(mContext));
		params.put("shareStatus", "1");
		params.put("way", MyApplication.getInstance().way);

		RequestClient.request(mContext.getApplicationContext(), "http://app-server.example:210/partner-mobile-app/app6/activity/sucessShare.do", params, new ITextResponseCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				// CheckUtil.isResStrError decides first whether the body is usable; when it
				// reports an error, nothing further happens here.
				if (!CheckUtil.isResStrError(mContext, responseString)) {
					try {

						JSONObject jsonObject = new JSONObject(responseString);
						String status = jsonObject.getString("status");

						// Status 1 refreshes screens and opens a reward page, status 0 toasts the
						// detail text, and any other status is ignored.
						if (status.equals("1")) {// 分享成功
							/*************** 刷新数据 **********************/
							AppManager manager = AppManager.getInstance();
							// Each of the three screens is refreshed only if AppManager still
							// holds an instance of it; the main and search screens are given the
							// current activityId.
							if (manager != null) {
								MainActivity mainActivity = (MainActivity) manager.getActivityByClass(MainActivity.class);
								if (mainActivity != null) {
									mainActivity.refreshNewHouseDate(MyApplication.getInstance().activityId);
								}
								SearchNewHouseActivity houseActivity = (SearchNewHouseActivity) manager
										.getActivityByClass(SearchNewHouseActivity.class);
								if (houseActivity != null) {
									houseActivity.refreshNewHouseDate(MyApplication.getInstance().activityId);
								}
								NewHouseDetailActivity detailActivity = (NewHouseDetailActivity) manager
										.getActivityByClass(NewHouseDetailActivity.class);
								if (detailActivity != null) {
									detailActivity.refreshNewHouseDate();
								}
							}
							/**********************************************/

							RedWalletScraping redWalletScraping = CommonUtil.strToBean(jsonObject.getString("data"), RedWalletScraping.class);
							Intent intent = new Intent();
							// Total money and service money come from the data object and are
							// passed to whichever reward screen is chosen below.
							intent.putExtra("money", redWalletScraping.getTotalMoney());
							intent.putExtra("serviceMoney", redWalletScraping.getServiceMoney());
							// Type 1 opens ShareSuccessActivity with only the two amounts, while
							// type 2 opens ShaveAwardActivity and also passes type 1 and redId;
							// for example, status 1 with rewardType 2 lands on ShaveAwardActivity.
							if (rewardType.equals("1")) {

								intent.setClass(mContext, ShareSuccessActivity.class);

							} else if (rewardType.equals("2")) {
								intent.setClass(mContext, ShaveAwardActivity.class);
								intent.putExtra("type", 1);
								intent.putExtra("redId", redWalletScraping.getRedId());
							}
							mContext.startActivity(intent);

						} else if (status.equals("0")) {
							ToastUser.showToastShort(mContext, jsonObject.getString("detail"));
						}
					} catch (JSONException e) {
						// A missing status, detail or data key, or malformed JSON, is only printed
						// as a stack trace.
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				// A transport failure shows the shared network-error toast.
				ToastUser.showToastNetError(mContext);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}
}
