/*
 * Second step of creating an organization: collects a phone number, an SMS check code and a
 * password, then submits them with the city id and name from step one. A watcher enables the code
 * button only for an 11-character phone. getValidateCode requests a code through RegisterHelper,
 * and on success starts a Timer whose ticks go to validateHandler, which runs the resend countdown
 * on the main thread. CreateloadData posts the creation request. On success it marks the stored
 * user as logged in and not a broker, saves the returned key and opens
 * CreateOrganizationThreeActivity. onDestroy stops the timer and drops pending ticks.
 */
package cn.belvitra.agent.module.organization.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.RegisterHelper;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class CreateOrganizationTwoActivity extends BaseFragmentActivity {

	private EditText et_phone, et_code, et_password;
	private ImageView iv_remove_phone, iv_remove_code, iv_remove_pwd;
	private Button btn_time, btn_organization;
	/**
	 * Seconds left before another code may be requested; reset to 120 on each successful send.
	 */
	private int resendSecond = 120;
	/**
	 * The timer and task are created on each successful code send and cancelled when the countdown
	 * ends or the activity is destroyed.
	 */
	private Timer timer;
	private TimerTask task;
	private ImageView iv_password;
	/**
	 * Tracks whether the password is shown as plain text; starts hidden.
	 */
	boolean isShowPW = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createorganization_two);
		setTitle("创建机构");
		initView();
		OnClick();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Cancelling the timer stops new ticks, and this drops ticks already queued, so no
		// countdown step touches views after destroy.
		validateHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		iv_remove_phone = (ImageView) findViewById(R.id.iv_remove_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		iv_remove_code = (ImageView) findViewById(R.id.iv_remove_code);
		et_password = (EditText) findViewById(R.id.et_password1);
		iv_remove_pwd = (ImageView) findViewById(R.id.iv_remove_pwd);
		btn_time = (Button) findViewById(R.id.btn_time);
		iv_password = (ImageView) findViewById(R.id.iv_password);
		btn_organization = (Button) findViewById(R.id.btn_organization);
	}

	private void OnClick() {
		CheckUtil.addlistenerForEditText(et_phone, iv_remove_phone, 11, false);
		CheckUtil.addlistenerForEditText(et_code, iv_remove_code, 6, false);
		CheckUtil.addlistenerForEditText(et_password, iv_remove_pwd, 20, false);
		iv_password.setOnClickListener(onClick);
		btn_organization.setOnClickListener(onClick);
		btn_time.setOnClickListener(onClick);
		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The code button is enabled only at exactly 11 characters: for example, 10
				// characters disable it and 11 enable it.
				if (s.length() == 11) {
					btn_time.setEnabled(true);
					btn_time.setTextColor(getResources().getColor(R.color.white));
				} else {
					btn_time.setEnabled(false);
					btn_time.setTextColor(getResources().getColor(
							R.color.white_60_color));
				}
			}
		});
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_organization:
				if(initSubmit()){
				CreateloadData();
				}
				break;
			case R.id.btn_time:
				getValidateCode();
				break;
			case R.id.iv_password:
				// Changing the input type can move the cursor, so each branch puts it back at the
				// end of the text.
				if (isShowPW) {
					iv_password.setBackgroundResource(R.drawable.eye_close);
					et_password.setInputType(
							InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isShowPW = false;
					et_password.setSelection(et_password.getText().toString()
							.length());
				} else {
					iv_password.setBackgroundResource(R.drawable.eye_open);
					et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isShowPW = true;
					et_password.setSelection(et_password.getText().toString()
							.length());
				}
				break;

			}
		}
	};

	private boolean initSubmit() {
		boolean ret = false;
		// Checks run in order and stop at the first failure, hiding that field's clear icon. A
		// check that returns true means it failed and has already shown its message.
		if (CheckUtil.checkEditTextEmpty(this, et_phone,
				"请输入手机号码")) {
			iv_remove_phone.setVisibility(View.GONE);
		} else if (!CheckUtil.checkPhoneStyle(this, et_phone, true)) {
			iv_remove_phone.setVisibility(View.GONE);
		} else if (CheckUtil.checkEditTextEmpty(this, et_code, "请输入验证码")) {
			iv_remove_code.setVisibility(View.GONE);
		} else if (CheckUtil.checkEditTextLength(this, et_code, 6, "请输入正确的验证码", true)) {
			iv_remove_code.setVisibility(View.GONE);
		} else if (CheckUtil.checkEditTextEmpty(this, et_password,
				"请输入密码")) {
			iv_remove_pwd.setVisibility(View.GONE);
		} else if (CheckUtil.checkEditTextLength(this, et_password, 6, "密码长度不能少于6位", true)) {
			iv_remove_pwd.setVisibility(View.GONE);
		} else {
			ret = true;
		}
		return ret;
	}

	private void getValidateCode() {
		// A new handler is made per request and handed to RegisterHelper, which reports the
		// outcome in msg.what: 1 for success, 0 for a server-side failure with detail text, and -1
		// for a network error.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseResponse obj = (BaseResponse) msg.obj;
				switch (msg.what) {
				case 1:
					ToastUser.showToastShort(CreateOrganizationTwoActivity.this,
							"发送成功");
					// The count is reset before the timer starts, so a second send restarts the
					// countdown from 120.
					resendSecond = 120;
					btn_time.setBackgroundResource(R.drawable.btn_noradius_gray);
					btn_time.setEnabled(false);
					// ticks the resend countdown once per second
					task = new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							validateHandler.sendMessage(message);
						}
					};
					// TimerTask runs on the timer's own thread, so it posts a message instead of
					// touching the button; true makes that thread a daemon. Ticks start after 1000
					// ms and repeat every 1000 ms.
					timer = new java.util.Timer(true);
					timer.schedule(task, 1000, 1000);
					break;
				case 0:
					ToastUser.showToastShort(CreateOrganizationTwoActivity.this,
							obj.getDetail());
					break;

				case -1:
					ToastUser.showToastNetError(CreateOrganizationTwoActivity.this);
					break;
				}
			}
		};
		RegisterHelper
				.httpForRegister(
						this,
						"http://app.example:210/partner-mobile-app/login/getCheckCode.do",
						getRequestGetValidateCodeParams(),
						"正在获取验证码", mHandler);
	}

	/**
	 * Each tick runs on the main thread. Worked example: at 120 the first tick shows "119秒", and
	 * at 2 a tick shows "1秒". The next tick finds 1 and ends the countdown, so about 120 ticks
	 * pass before the button is enabled again.
	 */
	private final Handler validateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (resendSecond > 1) {
				btn_time.setText(--resendSecond + "秒");
				btn_time.setEnabled(false);
			} else {
				// task and timer are set here, because ticks arrive only after the success branch
				// creates them.
				task.cancel();
				timer.cancel();
				btn_time.setText("再次获取");
				btn_time.setBackgroundResource(R.drawable.btn_noradius_orange);
				btn_time.setEnabled(true);
			}
		}
	};

	private RequestParams getRequestGetValidateCodeParams() {
		RequestParams params = new RequestParams();
		params.put("phone", et_phone.getText().toString().trim());
		// The fixed type value goes to the same check-code request in every case.
		params.put("type", "orgRegister");
		return params;
	}

	public void CreateloadData() {
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseResponse obj = (BaseResponse) msg.obj;
				switch (msg.what) {
				case -1:
					ToastUser.showToastNetError(CreateOrganizationTwoActivity.this);
					break;
				case 0:
					ToastUser.showToastShort(CreateOrganizationTwoActivity.this,
							obj.getDetail());
					break;
				case 1:
					// On success, the locally stored user is updated and saved before the final
					// screen opens.
					User.UserInfo user = UserBiz
							.getUser(CreateOrganizationTwoActivity.this);
					user.isLogin = true;
					user.isBroker = false;
					user.setKey(obj.getKey());
					UserBiz.saveUser(CreateOrganizationTwoActivity.this, user);
					Intent Btnorganization = new Intent(CreateOrganizationTwoActivity.this,
							CreateOrganizationThreeActivity.class);
					startActivity(Btnorganization);
					break;
				}
			}
		};
		RegisterHelper
				.httpForRegister(
						this,
						"http://app.example:210/partner-mobile-app/login/createOrganization.do",
						getRequestParams(), "正在创建机构",
						mHandler);
	}

	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String cityId;
		// When step one sent no city id, a fixed default id is used instead.
		if (getIntent().getStringExtra("cityId") == null) {
			cityId = "52";
		} else {
			cityId = getIntent().getStringExtra("cityId");
		}
		params.put("cityId", cityId);
		params.put("orgName", getIntent().getStringExtra("orgName"));
		params.put("checkCode", et_code.getText().toString().trim());
		params.put("phone", et_phone.getText().toString().trim());
		// The password is sent as an MD5 hash of the raw text, and unlike the phone and code it is
		// not trimmed first.
		params.put("password",
				Md5Encrypt.MD5(et_password.getText().toString()));
		return params;
	}
}
