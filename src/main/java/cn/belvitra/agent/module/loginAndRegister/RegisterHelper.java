/*
 * Sends a registration-step request to the given URL and reports the result to the caller's
 * Handler: what is 1 when the parsed BaseResponse is ok, 0 when it is not, and -1 when the request
 * fails. The info text labels the loading dialog shown while the request runs.
 */
package cn.belvitra.agent.module.loginAndRegister;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RegisterHelper {

	/*
	 * 
	 * @param context
	 * 		用于链接网络的
	 * @param url
	 * 		想链接的网络地址
	 * @param params
	 * 		用户参数
	 * @param info
	 * 		提示信息
	 * @param handler
	 * 		发送消息的
	 */
	public static void httpForRegister(final Context context, 
									   String url,
			                     	   RequestParams params,
			                     	   final String info,
			                     	   final Handler handler)
	{
		RequestClient.request(context, 
				url, 
				params, 
				new ITextResponseCallback() 
				{
					DialogFragment dialog;	
					Message message;
					@Override
					public void onStart() {
						dialog = DialogManager.showLoadingDialog((FragmentActivity) context, info, true);
						// The message is obtained here, so the other callbacks depend on onStart
						// running first.
						message = handler.obtainMessage();
					}				
					@Override
					public void onSuccess(String responseString) {
						BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);
						if(baseObj.isOk())
						{
							message.what = 1;
						}
						else {
							message.what = 0;
						}
						// obj carries the BaseResponse so the caller can read its details; on
						// failure obj stays unset.
						message.obj = baseObj;
					}	
					@Override
					public void onFailure(int statusCode, Throwable error, Header[] headers,
							String responseString) {
						message.what =-1;
					}
					
					@Override
					public void onFinish() {
						if(dialog != null)
						{
							dialog.dismiss();
						}	
						// Dismissing and sending both happen here, so either outcome delivers its
						// message after the dialog closes.
						message.sendToTarget();
					}
					
					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						
					}
				});
		
		
	}
}
