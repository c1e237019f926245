/*
 * First step of changing the withdrawal password: the user enters the current password, which is
 * posted to the server for validation. A successful reply opens
 * WithdrawCashPasswordUpdate2Activity and finishes this screen, so going back from the next step
 * skips re-validation. A refused reply shows the server's detail text in a dialog that offers a
 * route to WithdrawCashPasswordForget1Activity. Network failures show a toast.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.wallet.view.PayEditorView;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import org.apache.http.Header;

public class WithdrawCashPasswordUpdate1Activity extends BaseFragmentActivity
		implements PayEditorView.IPayListener {
	private PayEditorView payEditorView;
	/**
	 * Activity reference used by the anonymous callbacks; it is set in onCreate, before the user
	 * can submit.
	 */
	private WithdrawCashPasswordUpdate1Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payEditorView = new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);
		setTitle("修改提现密码");
		payEditorView.setHintText("请输入旧提现密码以验证身份");
		instance = this;
	}

	@Override
	public void onPayEdiSubmit() {
		requestWithdrawPasswd();
	}

	/**
	 * @category 验证旧的提现密码以验证身份
	 */
	private void requestWithdrawPasswd() {
		RequestClient.request(this, "http://api.agent.example:210/partner-mobile-app/withdraw/validateWithdrawPasswd.do",
				getRequestParams(), new ITextResponseCallback() {
					DialogFragment dialog;

					@Override
					public void onStart() {
						// Loading dialog shown while the request runs and dismissed in onFinish.
						dialog = DialogManager.showLoadingDialog(instance,
								"密码验证中...", false);
					}

					@Override
					public void onFailure(int statusCode,
							Throwable throwable, Header[] headers,
							String responseString) {
						// A transport failure also clears the entry, so the user types the old
						// password again.
						payEditorView.clearText();
						ToastUser.showToastNetError(instance);
					}

					@Override
					public void onSuccess(String responseString) {
						BaseResponse obj = CommonUtil.strToBean(
								responseString, BaseResponse.class);
						if (obj != null) {
							if (obj.isOk()) {// 成功
								startActivity(new Intent(instance,
										WithdrawCashPasswordUpdate2Activity.class));
								finish();
							} else {// 失败
								String err = obj.getDetail();
								// Cleared after the dialog is shown, so a retry starts blank
								// whichever button is pressed.
								showForgetDialog(err);
								payEditorView.clearText();
							}
						} else {
							ToastUser.showToastNetError(instance);
						}
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {

					}
				});
	}

	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String allText = payEditorView.getAllText();
		// The current entry is read when the request is built and sent as withdrawPasswd.
		params.put("withdrawPasswd", allText);
		return params;
	}

	/**
	 * @Category 弹窗
	 * @param message
	 */
	private void showForgetDialog(String message) {
		// The positive button opens the forgot-password flow and closes this screen through
		// AppManager; the negative button only dismisses, leaving the user here to retry.
		DialogManager.showSimpleDialog(instance, "提示", message, "忘记密码","取消",
				new ISimpleDialogListener() {
					@Override
					public void onPositiveButtonClicked(int requestCode) {
						startActivity(new Intent(instance,
								WithdrawCashPasswordForget1Activity.class));
						AppManager mAppManager = AppManager.getInstance();
						if(mAppManager != null) {
							mAppManager.finishActivity(instance);
						}
					}
	
					@Override
					public void onNegativeButtonClicked(int requestCode) {
					}
	
					@Override
					public void onNeutralButtonClicked(int requestCode) {
						
					}
				}, false);
	}

}
