/*
 * Sends the login request and reports its result to the caller's Handler as one message, whose
 * what code and User object LoginActivity reads. With no network, the message goes out at once
 * with -1. Otherwise a loading dialog shows while the request runs, and the message is sent in
 * onFinish.
 */
package cn.belvitra.agent.module.loginAndRegister;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class LoginHelper {

	public static void httpForLogin(final Context context,
			RequestParams params, final Handler handler) {
		final Message message = handler.obtainMessage();
		if (!CheckUtil.isNetworkAvailable(context, false)) {
			message.what = -1;
			message.sendToTarget();
		} else {
			RequestClient.request(context, "http://api.example:210/partner-mobile-app/login/login.do", params, new ITextResponseCallback() {
						DialogFragment dialog;
						@Override
						public void onStart() {
							dialog = DialogManager.showLoadingDialog(
									(FragmentActivity) context, "登录中...", false);
						}

						@Override
						public void onSuccess(String responseString) {
							User baseObj = CommonUtil.strToBean(
									responseString, User.class);
							// Status mapping: ok gives 1, status "-1" gives -1, "2" gives 2, and
							// any other status gives 0; the parsed User is put into obj in each of
							// these cases.
							if (baseObj.isOk()) {
								message.what = 1;
							}else if("-1".equals(baseObj.getStatus()))
							{
							  message.what = -1;
							}
							else if("2".equals(baseObj.getStatus()))
							{
							  message.what = 2;
							}
							else {
								message.what = 0;
							}
							message.obj = baseObj;
							if(dialog != null)
							{
								dialog.dismiss();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								Header[] headers, String responseString) {
							// On failure obj is left unset, and the caller reads only the -1 code.
							message.what = -1;
							if(dialog != null)
							{
								dialog.dismiss();
							}
						}

						@Override
						public void onFinish() {
							if(dialog != null)
							{
								dialog.dismiss();
							}
							// The message is sent only here, after success or failure has set its
							// code.
							message.sendToTarget();
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
						}
					});
		}
	}
}
