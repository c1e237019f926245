/*
 * Sends a request and reports the outcome to a Handler through one Message obtained up front. The
 * callbacks fill that Message in, and it is sent once.
 */
package cn.belvitra.agent.usage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseResponse;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RequestHelper {
	/**
	 * 向服务器发起http请求
	 * @param url http请求的url
	 * @param params 请求的参数
	 * @param client 请求结果的reponder，用来处理服务器响应的数据处理和使用方的界面更新等业务
	 */
	public static void request(final Context context,String url, RequestParams params,final Handler client) {
		final Message message = client.obtainMessage();
		// With no network, the message is sent at once with what = -1, and no request is made.
		if(!CheckUtil.isNetworkAvailable(context, false)) {
			message.what = -1;
			message.sendToTarget();
		}else {
			RequestClient.request(context,url, params, new ITextResponseCallback() {
				
				@Override
				public void onStart() {}
				
				@Override
				public void onSuccess(String responseString) {
					BaseResponse baseResponse = CommonUtil.strToBean(responseString, BaseResponse.class);
					// what is 1 when the parsed BaseResponse reports ok and 0 otherwise. obj
					// carries the response in both cases.
					if(baseResponse.isOk()) {
						message.what = 1;
					}else {
						message.what = 0;
					}
					message.obj = baseResponse;
				}
				
				@Override
				public void onProgress(int bytesWritten, int totalSize) {}
				
				@Override
				public void onFinish() {
					// The message is sent only here, after onSuccess or onFailure has set what. A
					// failure leaves what at -1 and obj unset.
					message.sendToTarget();
				}
				
				@Override
				public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
					message.what = -1;
				}
			});
		}
	}
	
}
