/*
 * Alternative recovery path that fetches a destination number from the server when the screen is
 * created. The user then types a new password, which is handed to the system messaging app as an
 * SMS addressed to that number. The fetched number gates submission: until requestForNumber
 * succeeds it stays null, and submit only shows an error toast. The eye icon toggles the password
 * field between plain and masked text.
 */
package cn.belvitra.agent.module.forgetPassword;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 短信密码找回
 */
public class SmsFindPwdActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Maximum length given to the input listener, while the submit check uses a minimum of 6.
	 */
	private final int TWENTY = 20;

	/**
	 * Set only by a successful requestForNumber response; it stays null after a failure or a
	 * non-ok status.
	 */
	private String number;

	private EditText et_pwd;
	private ImageView remove_pwd, check_pwd_hint;
	private Button bt_submit;

	private DialogFragment mDialog;

	/**
	 * True while the password is shown as plain text; it starts masked.
	 */
	private boolean checkPasswordHideOrShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd_sms);
		setTitle("短信找回密码");

		initView();

		requestForNumber();
	}

	private void initView() {
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		remove_pwd = (ImageView) findViewById(R.id.remove_pwd);
		check_pwd_hint = (ImageView) findViewById(R.id.check_pwd_hint);
		bt_submit = (Button) findViewById(R.id.bt_submit);

		/* 写入密码，后用于持续观察 */
		et_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				/* 用于持续观察 */
				if (s.length() > 0) {
					bt_submit.setEnabled(true);
					bt_submit.setBackgroundResource(R.drawable.btn_orange);
				} else {
					bt_submit.setEnabled(false);
					bt_submit.setBackgroundResource(R.drawable.btn_gray);
				}
			}
		});
		/* 焦点监听 */
		CheckUtil.addlistenerForEditText(et_pwd, remove_pwd, TWENTY, false);

		setListener();
	}

	private void setListener() {
		check_pwd_hint.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_pwd_hint:
			showAndhidePassword();
			break;

		case R.id.bt_submit:
			// Without a fetched number the SMS would have no recipient, so submission stops here.
			if (CheckUtil.isEmpty(number)) {
				ToastUser.showToastShort(this, "服务器异常，请稍后再试！");
				return;
			}
			// The messaging app opens only when checkEditTextLength returns false; otherwise the
			// clear icon is hidden.
			if (!CheckUtil.checkEditTextLength(this, et_pwd, 6, "密码为长度6-20位字母，数字或符号", true)) {
				SendMessageToSystem();
			} else {
				remove_pwd.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	private void showAndhidePassword() {
		if (checkPasswordHideOrShow) {
			check_pwd_hint.setImageResource(R.drawable.eye_close);
			et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			checkPasswordHideOrShow = false;
			// Changing the transformation method moves the cursor, so it is put back at the end of
			// the text.
			et_pwd.setSelection(et_pwd.getText().toString().length());
		} else {
			check_pwd_hint.setImageResource(R.drawable.eye_open);
			et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			checkPasswordHideOrShow = true;
			et_pwd.setSelection(et_pwd.getText().toString().length());
		}
	}

	/**
	 * 短信唤起
	 */
	private void SendMessageToSystem() {
		Intent intent = new Intent();
		// ACTION_SENDTO with an mms: URI opens a messaging app addressed to number, and sms_body
		// prefills a fixed prefix followed by the password; the user still sends it by hand.
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mms:" + number));
		intent.putExtra("sms_body", "hhrzhmm#" + et_pwd.getText().toString());
		startActivity(intent);
	}

	/** 获取短信的数字接口 */
	private void requestForNumber() {
		if (!CheckUtil.isNetworkAvailable(this, false)) {
			return;
		}
		RequestParams param = new RequestParams();
		// No parameters are sent; the number comes back in the response's data field.
		RequestClient.request(this, "http://agent-api.example:210/partner-mobile-app/sys/getSMSNumber.do", param, new ITextResponseCallback() {

			@Override
			public void onStart() {
				mDialog = DialogManager.showLoadingDialog(SmsFindPwdActivity.this, "正在获取手机号", true);
			}

			@Override
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				// A non-ok or unparseable response is ignored without a message, which leaves
				// number null.
				if (obj != null && obj.isOk()) {
					number = obj.data;
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}

			@Override
			public void onFinish() {
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(SmsFindPwdActivity.this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the last loading dialog so it does not outlive the activity.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
