/*
 * Checks the network, posts a request through RequestClient and reports the outcome to the
 * caller's Handler as one Message. Offline sends what = -1 at once. Otherwise the callbacks fill
 * in the same Message: 1 or 0 from BaseResponse.isOk() with the parsed response in obj, or -1 on
 * failure. onFinish then sends it.
 */
package cn.belvitra.agent.module.housesource.newhouse.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 房源门店操作  列表Helper
 * 
 */
public class HouseSourceHelper {

	/**
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param handler
	 */
	public void httpForHouseList(Context context, String url,
			RequestParams params, final Handler handler) {
		// This one Message is shared by the branches and callbacks below, and each path sends it
		// once: right away when offline, otherwise from onFinish.
		final Message message = handler.obtainMessage();
		// 检测网络
		if (!CheckUtil.isNetworkAvailable(context, false)) {
			// -1 is the same code onFailure uses, so the handler cannot tell being offline apart
			// from a failed request.
			message.what = -1;
			message.sendToTarget();
		} else {
			RequestClient.request(context, url, params,
					new ITextResponseCallback() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(String responseString) {
							MyLog.d("======responseString=========>"
									+ responseString);
							// 将jsonObject转换为BaseBean
							BaseResponse baseObj = CommonUtil
									.strToBean(responseString,
											BaseResponse.class);
							// Both 1 and 0 carry the parsed BaseResponse in obj, so the handler
							// can read the server's reply even when it is not OK.
							if (baseObj.isOk()) {
								message.what = 1;
							} else {
								message.what = 0;
							}
							message.obj = baseObj;
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								Header[] headers, String content) {
							message.what = -1;
						}

						@Override
						public void onFinish() {
							// Sending here rather than in onSuccess or onFailure lets whichever of
							// them ran set what and obj first, and then deliver a single message.
							message.sendToTarget();
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
						}

					});
		}
	}

}
