/*
 * Third step of setting a withdrawal password: the user re-enters the password, and it is compared
 * with the "alltext" extra from the second step. On a match it is posted to the server. On a
 * successful reply the origin extras decide which screen opens next, and both the second step and
 * this screen are closed through AppManager. A mismatch, a network failure or a server refusal
 * clears the entry so the user can retype it.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.belvitra.agent.implement.cache.preference.SharedPreferenceGenerator;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.wallet.view.PayEditorView;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

//设置提现密码第三个界面
public class WithdrawCashPasswordSetting3Activity extends
		BaseFragmentActivity implements PayEditorView.IPayListener {
	private PayEditorView payEditorView;
	/**
	 * Activity reference used inside the anonymous callback, where this refers to the callback
	 * rather than the activity.
	 */
	private WithdrawCashPasswordSetting3Activity instance;
	private String fromPassword;
	private String addBankCard;
	private String fromExtract;
	private String fromBindBank;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		payEditorView = new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);
		setTitle("设置提现密码");
		fromPassword = getIntent().getStringExtra("fromPassword");
		addBankCard = getIntent().getStringExtra("addBankCard");
		fromExtract = getIntent().getStringExtra("fromExtract");
		fromBindBank = getIntent().getStringExtra("fromBindBank");
		payEditorView.setHintText("请再次输入新提现密码");
	}
	
	@Override
	public void onPayEdiSubmit() {
		String oldalltext = getIntent().getStringExtra("alltext");
		String newalltext = payEditorView.getAllText();
		// Exact string comparison with the first entry: "123456" against "123465" fails, so the
		// user retypes only the confirmation while the first entry stays in the intent.
		if (oldalltext.equals(newalltext)) {// 成功
			requestSetWithdrawPasswd();
		} else {// 失败
			payEditorView.clearText();
			payEditorView.setHintText("两次密码不一致，请重新设置");
			ToastUser.showToastShort(getApplicationContext(), "两次密码不一致，请重新设置");
		}
	}
	
	private void requestSetWithdrawPasswd(){
		RequestClient.request(this, "http://api.agent.example:210/partner-mobile-app/withdraw/setWithdrawPasswd.do",
				getRequestParams(), new ITextResponseCallback() {
					DialogFragment dialog;

					@Override
					public void onStart() {
						// The loading dialog is kept in the callback's field so onFinish can
						// dismiss it; the null check there covers a dialog that was never created.
						dialog = DialogManager.showLoadingDialog(instance,
								"密码设置中...", false);
					}

					@Override
					public void onFailure(int statusCode,
							Throwable throwable, Header[] headers,
							String responseString) {
						payEditorView.clearText();
						ToastUser.showToastNetError(instance);
					}

					@Override
					public void onSuccess(String responseString) {
						// Parses the reply into BaseResponse; a null result is handled like a
						// network error.
						BaseResponse obj = CommonUtil.strToBean(
								responseString, BaseResponse.class);
						if (obj != null) {
							if (obj.isOk()) {// 成功
								ToastUser.showToastShort(instance, "设置成功");
								Intent intent = new Intent();
								// Origins are checked in a fixed priority: fromPassword,
								// addBankCard, fromExtract, then fromBindBank. With both
								// fromExtract and fromBindBank set, WalletExtractActivity opens
								// and the isFirst preference is never read.
								if(!CheckUtil.isEmpty(fromPassword)){
									intent.setClass(instance, WalletMainActivity.class);
								}else if(!CheckUtil.isEmpty(addBankCard)){
									intent.setClass(instance, MyBankCardAddActivity.class);
								}else if(!CheckUtil.isEmpty(fromExtract)){
									intent.setClass(instance, WalletExtractActivity.class);
								}else if(!CheckUtil.isEmpty(fromBindBank)) {
									startIntentToAddBankCard(intent);
								}
								startActivity(intent);
								
								//清除历史记录
								/**
								 * 清除本次修改密码流程设计的activity
								 */
								AppManager mAppManager = AppManager.getInstance();
								// Closes the second step as well as this screen, so back
								// navigation does not return into the completed password flow.
								mAppManager.finishActivity(WithdrawCashPasswordSetting2Activity.class);
								mAppManager.finishActivity(instance);

							} else {// 失败
								ToastUser.showToastShort(instance, obj
										.getDetail());
								payEditorView.clearText();
							}
						} else {
							ToastUser.showToastNetError(instance);
							payEditorView.clearText();
						}
					}

					@Override
					public void onFinish() {
						if (dialog != null)
							dialog.dismiss();
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {

					}
				});
	}
	
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// Sends the confirmation entry, which equals the first entry because the request is made
		// only after the match check.
		params.put("withdrawPasswd", payEditorView.getAllText());
		return params;
	}

	private void startIntentToAddBankCard(Intent intent) {
		// An empty isFirst preference routes to WithdrawCashPasswordProvingActivity with an added
		// fromFirstBindCard flag; otherwise the route goes straight to MyBankCardAddActivity. Both
		// paths mark the intent with fromExtract.
		String isFirst = SharedPreferenceGenerator.getValueInSharedPreferences(instance, "isFirst");
		if (CheckUtil.isEmpty(isFirst)) {
			intent.putExtra("fromExtract", "fromExtract");
			intent.putExtra("fromFirstBindCard", "fromFirstBindCard");
			intent.setClass(instance, WithdrawCashPasswordProvingActivity.class);
		} else {
			intent.putExtra("fromExtract", "fromExtract");
			intent.setClass(instance, MyBankCardAddActivity.class);
		}
	}
}
