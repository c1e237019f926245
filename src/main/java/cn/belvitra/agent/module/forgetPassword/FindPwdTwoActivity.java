/*
 * Second step of password recovery. It shows the phone number passed in from the previous screen
 * in masked form, lets the user request an SMS code, and submits the typed code for checking. A
 * successful send starts a Timer whose task posts message 1 to mHandler every second. The handler
 * runs on the main thread, counts resendSecond down, and re-enables the send control when the
 * count runs out. A successful check forwards the number to FindPwdThreeActivity, while the reset
 * link opens the SMS-based recovery screen. Both requests share mDialog, which is shown in onStart
 * and dismissed in onFinish.
 */
package cn.belvitra.agent.module.forgetPassword;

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
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 忘记密码2：验证码填写
 */
public class FindPwdTwoActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Required code length, passed both to the input listener set up in initView and to the length
	 * check made on submit.
	 */
	private final int SIX = 6;

	private Timer timer;
	private FindPwdTwoActivity instance;
	/** 接收过来的手机号码 */
	private String number = "";
	/** 短信验证码发送倒计时 */
	private int resendSecond = 120;

	private TextView tv_send_number, tv_resetting;
	private EditText et_code;
	private ImageView remove_code;
	private Button bt_check_code;

	private EditText bt_achieve_code;

	private DialogFragment mDialog;
	private TimerTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd_two);
		setTitle("填写验证码");
		instance = this;

		// May be null if the previous screen did not set this extra; initView then skips the
		// masked label.
		number = getIntent().getStringExtra("findpwd1_number");
		initView();
	}

	private void initView() {
		tv_send_number = (TextView) findViewById(R.id.tv_send_number);

		if (number != null) {
			StringBuilder sb = new StringBuilder();
			// Keeps the first three and the last four characters, so 13812345678 becomes
			// 138****5678; a number shorter than 11 characters makes substring throw.
			sb.append(number.substring(0, 3)).append("****").append(number.substring(7, 11));

			tv_send_number.setText("已将验证码发送至您的手机 " + sb.toString());
		}

		tv_resetting = (TextView) findViewById(R.id.tv_resetting);

		et_code = (EditText) findViewById(R.id.et_code);
		remove_code = (ImageView) findViewById(R.id.remove_code);

		bt_check_code = (Button) findViewById(R.id.bt_check_code);

		bt_achieve_code = (EditText) findViewById(R.id.bt_achieve_code);

		/* 写入验证码，后用于持续观察 */
		et_code.addTextChangedListener(new TextWatcher() {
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
					bt_check_code.setEnabled(true);
					bt_check_code.setBackgroundResource(R.drawable.btn_orange);
				} else {
					bt_check_code.setEnabled(false);
					bt_check_code.setBackgroundResource(R.drawable.btn_gray);
				}
			}
		});
		/* 焦点监听 */
		CheckUtil.addlistenerForEditText(et_code, remove_code, SIX, false);

		setListener();
	}

	private void setListener() {
		bt_achieve_code.setOnClickListener(this);
		bt_check_code.setOnClickListener(this);
		tv_resetting.setOnClickListener(this);
		et_code.setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_achieve_code:
			requestForSendValidate();
			break;

		case R.id.bt_check_code:
			// The request runs only when checkEditTextLength returns false under the six-digit
			// rule; otherwise the clear icon is hidden.
			if (!CheckUtil.checkEditTextLength(instance, et_code, SIX, "请输入6位验证码", true)) {
				requestForCheckValidate();
			} else {
				remove_code.setVisibility(View.GONE);
			}
			break;

		case R.id.tv_resetting:
			startActivity(new Intent(this, SmsFindPwdActivity.class));
			break;

		default:
			break;
		}
	}

	/** 获取短信验证码接口 */
	private void requestForSendValidate() {
		if (!CheckUtil.isNetworkAvailable(instance, false)) {
			return;
		}
		RequestParams param = new RequestParams();
		param.put("phone", number);
		param.put("type", "forgetPasswd");
		RequestClient.request(this, "http://agent-api.example:210/partner-mobile-app/login/getCheckCode.do", param, new ITextResponseCallback() {

			@Override
			public void onSuccess(String responseString) {
				BaseResponse mUserInfoObj = JSON.parseObject(responseString, BaseResponse.class);
				if (mUserInfoObj != null) {
					if (mUserInfoObj.isOk()) {
						ToastUser.showToastShort(instance, "发送成功");
						// Restarting at 120 means the first tick shows 119s and the control
						// unlocks on about the 120th tick.
						resendSecond = 120;
						bt_achieve_code.setBackgroundResource(R.drawable.btn_orange);
						// Disabled at once, so no second code can be requested before the first
						// tick arrives a second later.
						bt_achieve_code.setEnabled(false);

						task = new TimerTask() {
							@Override
							public void run() {
								// The task runs on the Timer's own thread, so it hands the tick to
								// mHandler instead of touching views here.
								Message message = new Message();
								message.what = 1;
								mHandler.sendMessage(message);
							}
						};
						// Cancelling any earlier timer stops two countdowns from decrementing
						// resendSecond at the same time.
						if (timer != null) {
							timer.cancel();
						}
						// Daemon thread; the first tick comes after one second, then one tick
						// every second.
						timer = new Timer(true);
						timer.schedule(task, 1000, 1000); // 每1s执行一次
					} else {
						ToastUser.showToastShort(instance, mUserInfoObj.getDetail());
					}
				} else {
					ToastUser.showToastShort(instance, null);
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
				ToastUser.showToastNetError(instance);
			}

			@Override
			public void onStart() {
				mDialog = DialogManager.showLoadingDialog(instance, "正在发送验证码", "", true);
			}
		});
	}

	/** 验证码验证接口 */
	private void requestForCheckValidate() {
		if (!CheckUtil.isNetworkAvailable(instance, false)) {
			return;
		}
		RequestParams param = new RequestParams();
		param.put("accountPhone", number);
		param.put("checkCode", et_code.getText().toString());
		RequestClient.request(this, "http://agent-api.example:210/partner-mobile-app/login/validatePwdCheckCode.do", param, new ITextResponseCallback() {

			@Override
			public void onStart() {
				mDialog = DialogManager.showLoadingDialog(instance, "正在验证验证码", "", true);
			}

			@Override
			public void onSuccess(String responseString) {
				BaseResponse mUserInfoObj = JSON.parseObject(responseString, BaseResponse.class);
				if (mUserInfoObj != null) {
					if (mUserInfoObj.isOk()) {
						// The number is forwarded under a different extra key, the one the third
						// step reads.
						Intent intent = new Intent(instance, FindPwdThreeActivity.class);
						intent.putExtra("findpwd2_number", number);
						startActivity(intent);
					} else {
						ToastUser.showToastShort(instance, mUserInfoObj.getDetail());
					}
				} else {
					ToastUser.showToastShort(instance, null);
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
				ToastUser.showToastNetError(instance);
			}
		});
	}

	/** 计时器 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Worked example: with resendSecond at 2 the label shows 1s; on the next tick the
			// value is 1, so task and timer are cancelled and the resend text returns.
			if (resendSecond > 1) {
				bt_achieve_code.setText(--resendSecond + "s重新发送");
				bt_achieve_code.setEnabled(false);
			} else {
				task.cancel();
				timer.cancel();
				bt_achieve_code.setText("重发验证码");
				bt_achieve_code.setEnabled(true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread from posting further ticks after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		// Drops ticks already queued, so handleMessage cannot touch views after destroy.
		mHandler.removeMessages(1);
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
