/*
 * Runs the change-phone screen, which asks for a new number, an SMS code and the account password.
 * Tapping the send-code field posts the number to getCheckCode.do; on success a Timer ticks once a
 * second into mHandler, which counts the field down from 60 and then re-enables it. While that
 * countdown runs, timer is non-null, and the phone TextWatcher leaves the field alone. Submitting
 * runs the checks in checkParamAndSubmit, then posts to updatePhone.do. On success it saves the
 * new number in the cached user, opens ModifyPhoneSuccessActivity and finishes with RESULT_OK.
 */
package cn.belvitra.agent.module.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 修改手机号
 * 
 */
public class ModifyPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText et_phone;
	private ImageView remove_phone;
	private EditText et_code;
	private ImageView remove_code;
	private EditText et_pwd;
	private ImageView remove_pwd;
	private EditText et_achieve_code;
	private Button bt_submit;
	private ModifyPhoneActivity instance;
	/**
	 * The phone and code limits serve as both the typing cap given to CheckUtil at setup and the
	 * length checked on submit. The password uses MAXPWDLENGTH as its cap but MINPWDLENGTH at
	 * submit.
	 */
	private final int PHONELENGTH = 11;
	private final int CODELENGTH = 6;
	private final int MAXPWDLENGTH = 20;
	private final int MINPWDLENGTH = 6;
	/**
	 * Non-null only while a resend countdown runs. It is set on a successful send and cleared by
	 * mHandler's last tick or by onDestroy.
	 */
	private Timer timer;
	private TimerTask task;
	/**
	 * Seconds left in the countdown; reset to 60 on every successful send and lowered by one on
	 * each mHandler tick.
	 */
	private int resendSecond = 60;
	/**
	 * Shared by both requests; each onStart replaces it and onFinish or onDestroy dismisses it.
	 */
	private DialogFragment mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the anonymous callbacks and the handler can pass the activity as a Context.
		instance = this;
		setContentView(R.layout.activity_modify_phone);
		setTitle("修改手机号");
		initView();
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		remove_phone = (ImageView) findViewById(R.id.remove_phone);
		remove_code = (ImageView) findViewById(R.id.remove_code);
		remove_pwd = (ImageView) findViewById(R.id.remove_pwd);
		et_achieve_code = (EditText) findViewById(R.id.et_achieve_code);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		// The EditText is used as the send-code button, so its enabled and clickable state stands
		// in for "can send now".
		et_achieve_code.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// During a countdown the handler owns the field's state, so typing must not
				// re-enable it early.
				if(timer != null){
					return;
				}
				// The field is enabled only at exactly 11 characters; for example, 10 or 12
				// characters grey it out with the background_ colour.
				if(s.length() == 11){
					et_achieve_code.setEnabled(true);
					et_achieve_code.setClickable(true);
					et_achieve_code.setBackgroundResource(R.color.label_normal_f7);
				}else{
					et_achieve_code.setEnabled(false);
					et_achieve_code.setClickable(false);
					et_achieve_code.setBackgroundResource(R.color.background_);
				}
			}
		});
		// These calls set up the clear icons and length caps: 11 for the phone, 6 for the code, 20
		// for the password.
		CheckUtil.addlistenerForEditText(et_phone, remove_phone, PHONELENGTH,false);
		CheckUtil.addlistenerForEditText(et_code, remove_code, CODELENGTH,false);
		CheckUtil.addlistenerForEditText(et_pwd, remove_pwd,MAXPWDLENGTH,false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_achieve_code:
			requestForSendValidate();
			break;
		case R.id.bt_submit:
			checkParamAndSubmit();
			break;
		default:
			break;
		}
	}
	
	private void checkParamAndSubmit() {
		// The checks run in this order: phone empty, phone length, phone format, code empty, code
		// length, password empty, password minimum. The first one that reports a problem hides
		// that field's clear icon and stops the chain. Only when none reports does the request go
		// out.
		if(CheckUtil.checkEditTextEmpty(this, et_phone, "手机号码不能为空")){
			remove_phone.setVisibility(View.GONE);
		}else if(CheckUtil.checkEditTextLength(instance, et_phone, PHONELENGTH, "请输入正确的手机号码", true)){
			remove_phone.setVisibility(View.GONE);
		}else if(!CheckUtil.checkPhoneStyle(instance, et_phone, true)){
			remove_phone.setVisibility(View.GONE);
		}else if(CheckUtil.checkEditTextEmpty(this, et_code, "验证码不能为空")){
			remove_code.setVisibility(View.GONE);
		}else if(CheckUtil.checkEditTextLength(instance, et_code, CODELENGTH, "请输入正确的验证码", true)){
			remove_code.setVisibility(View.GONE);
		}else if(CheckUtil.checkEditTextEmpty(this, et_pwd, "密码为长度6-20位字母，数字或符号")){
			remove_pwd.setVisibility(View.GONE);
		}else if(CheckUtil.checkEditTextLength(instance, et_pwd, MINPWDLENGTH, "密码为长度6-20位字母，数字或符号", true)){
			remove_pwd.setVisibility(View.GONE);
		}else{
			requestForModifyPhone();
		}
	}

	private void requestForSendValidate() {
		// With no network nothing is sent, and the send-code field keeps its current state.
		if(CheckUtil.isNetworkAvailable(instance,false)){
			RequestParams param = new RequestParams();
			param.put("phone", et_phone.getText().toString());
			// The type value tells the shared getCheckCode.do endpoint which flow the code is for.
			param.put("type", "modifyPhone");
			RequestClient.request(this, "http://api.example:210/partner-mobile-app/login/getCheckCode.do", param, new ITextResponseCallback() {
				
				@Override
				public void onSuccess(String responseString) {
					BaseResponse mUserInfoObj = JSON.parseObject(responseString, BaseResponse.class);
					if(mUserInfoObj != null) {
						if(mUserInfoObj.isOk()){
							ToastUser.showToastShort(instance, "发送成功");
							resendSecond = 60;
							// Any earlier countdown is cancelled first, so two timers never tick
							// into mHandler together.
							if(timer != null){
								timer.cancel();
							}
							// A daemon timer, so its thread cannot keep the process alive.
							timer = new Timer(true);
							task = new TimerTask() {
								
								@Override
								public void run() {
									// run() executes on the Timer's background thread, so it only
									// posts a message, and mHandler updates the views on the main
									// thread.
									Message message = new Message();
									message.what = 1;
									mHandler.sendMessage(message);
								}
							};
							// The first tick comes one second after the send, then one every
							// second.
							timer.schedule(task, 1000, 1000);
						}else{
							ToastUser.showToastShort(instance, mUserInfoObj.getDetail());
						}
					}else{
						ToastUser.showToastShort(instance, null);
					}
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					
				}

				@Override
				public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
					ToastUser.showToastNetError(instance);
				}

				@Override
				public void onStart() {
					mDialog = DialogManager.showLoadingDialog(instance, "正在发送验证码", true);
				}

				@Override
				public void onFinish() {
					if(mDialog != null)
						mDialog.dismiss();
				}
				
			});
		}
	}

	private void requestForModifyPhone() {
		if(CheckUtil.isNetworkAvailable(instance,false)){
			RequestParams param = new RequestParams();
			param.put("newPhone", et_phone.getText().toString());
			param.put("checkCode", et_code.getText().toString());
			// The password is passed through Md5Encrypt.MD5 before sending; the phone and code go
			// as typed.
			param.put("passwd", Md5Encrypt.MD5(et_pwd.getText().toString()));
			RequestClient.request(this, "http://api.example:210/partner-mobile-app/personalCenter/updatePhone.do", param, new ITextResponseCallback() {
				
				@Override
				public void onSuccess(String responseString) {
					BaseResponse mUserInfoObj = JSON.parseObject(responseString, BaseResponse.class);
					if(mUserInfoObj != null) {
						if(mUserInfoObj.isOk()){
							// The cached user gets the new number before the success page opens,
							// so screens that read UserBiz see it.
							User.UserInfo user = UserBiz.getUser(instance);
							user.setTel(et_phone.getText().toString());
							UserBiz.saveUser(instance, user);
							Intent intent = new Intent(instance,ModifyPhoneSuccessActivity.class);
							intent.putExtra("phone", et_phone.getText().toString());
							startActivity(intent);
							// RESULT_OK tells the caller the number changed; this screen closes,
							// leaving the success page on top.
							setResult(RESULT_OK);
							finish();
						}else{
							ToastUser.showToastShort(instance, mUserInfoObj.getDetail());
						}
					}else{
						ToastUser.showToastShort(instance, null);
					}
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					
				}

				@Override
				public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
					ToastUser.showToastNetError(instance);
				}

				@Override
				public void onStart() {
					mDialog = DialogManager.showLoadingDialog(instance, "正在修改手机号", true);
				}

				@Override
				public void onFinish() {
					if(mDialog != null)
						mDialog.dismiss();
				}
				
			});
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Trace: from 60, ticks 1 to 59 show 59s down to 1s. On tick 60 resendSecond is 1, so
			// the timer is cancelled and nulled, and the field reads 重发验证码 (resend) and is enabled
			// again.
			if (resendSecond > 1) {
				et_achieve_code.setText(String.valueOf(--resendSecond) + "s后重发");
				et_achieve_code.setEnabled(false);
				et_achieve_code.setClickable(false);
			} else {
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				et_achieve_code.setText("重发验证码");
				et_achieve_code.setEnabled(true);
				et_achieve_code.setClickable(true);
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks so mHandler no longer updates the views of a destroyed activity.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
}
