/*
 * Runs the broker sign-up screen. It collects city, name, phone, SMS code, password and an
 * optional invite code, asks the server for an SMS code, then posts the registration. initView
 * wires the views, click routing and input limits, and guesses the city from the stored location;
 * onClick then sends each tap to a picker screen, the code request, the password toggle or
 * submission. When a code request succeeds, a one-second Timer starts and its ticks pass through
 * validateHandler to count the button down on the main thread. A successful registration reply
 * saves the user as logged in and opens the main screen.
 */
package cn.belvitra.agent.module.loginAndRegister;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.implement.location.LocationCommonAmap;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.city.CooperateCityListActivity;
import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.organization.create.OrganizationDetailsActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.citylist.CityBiz;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterOneActivity extends BaseFragmentActivity implements OnClickListener {

	/**
	 * Kept so the anonymous listeners and handlers below can pass this activity as a Context.
	 */
	private RegisterOneActivity instance;
	private RelativeLayout rl_register_city;
	private Button bt_validate_code, bt_register;
	// 选择注册城市
	private TextView tv_register_city;
	private TextView tv_sms_register;
	// 昵称、手机号、验证码、密码、邀请码
	private EditText et_name, et_number, et_validate_code, et_register_pwd, et_invite_code;
	private ImageView remove_name, remove_number, remove_validate_code, remove_pwd, remove_invite_code;
	private ImageView check_pwd;
	private ImageView iv_agreement;
	private TextView tv_agreement;

	private TimerTask task;
	private Timer timer;

	/**
	 * Request code for the agreement screen; when it returns RESULT_OK, onActivityResult marks the
	 * agreement as accepted.
	 */
	public static final int RESULT_REGISTER = 100;

	// 输入长度
	private final int NUMBERLENGTH = 11;

	/**
	 * Maximum name length given to the name field's clear-icon listener.
	 */
	private final int NUMELENGTH = 15;

	/**
	 * Expected SMS code length, used both as the input limit and in the submit check.
	 */
	private final int VALIDATECODELENGTH = 6;

	/**
	 * Expected invite code length; checked only when an invite code is entered.
	 */
	private final int INVITECODELENGTH = 6;
	private String city_name = "";
	/**
	 * Sent as cityId on registration; stays empty until a located or picked city supplies an id.
	 */
	private String cityId = "";

	/**
	 * Countdown start value; reset to 120 on every successful send, so the button shows 119 down
	 * to 1 before it unlocks.
	 */
	private int resendSecond = 120;
	/**
	 * True while the password is shown as plain text; the field starts hidden.
	 */
	private boolean checkPasswordHideOrShow = false;
	/**
	 * Tracks the agreement icon; changed by the icon tap and by a RESULT_OK from the agreement
	 * screen.
	 */
	private boolean isAgree = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_register_one);
		setTitle("经纪人注册");
		initView();
	}

	/**
	 * Views must be looked up before onClick, checkTextChange and cityLocation run, because all
	 * three use these fields.
	 */
	private void initView() {
		rl_register_city = (RelativeLayout) findViewById(R.id.rl_register_city);
		tv_register_city = (TextView) findViewById(R.id.tv_register_city);
		tv_sms_register = (TextView) findViewById(R.id.tv_sms_register);
		tv_agreement = (TextView) findViewById(R.id.tv_register_agreement);

		// 编辑框
		et_name = (EditText) findViewById(R.id.et_name);
		et_number = (EditText) findViewById(R.id.et_number);
		et_validate_code = (EditText) findViewById(R.id.et_validate_code);
		et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
		et_invite_code = (EditText) findViewById(R.id.et_invite_code);

		// 清除图标
		remove_name = (ImageView) findViewById(R.id.remove_name);
		remove_number = (ImageView) findViewById(R.id.remove_number);
		remove_validate_code = (ImageView) findViewById(R.id.remove_validate_code);
		remove_pwd = (ImageView) findViewById(R.id.remove_pwd);
		remove_invite_code = (ImageView) findViewById(R.id.remove_invite_code);

		// 查看切换密码
		check_pwd = (ImageView) findViewById(R.id.check_pwd);
		// 是否同意协议
		iv_agreement = (ImageView) findViewById(R.id.iv_agreement);
		// 按钮
		bt_validate_code = (Button) findViewById(R.id.bt_validate_code);
		bt_register = (Button) findViewById(R.id.bt_register);

		// 拨号电话
		findViewById(R.id.ll_phone).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; nothing is called
				// until the user confirms.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
			}
		});
		// 点击事件
		onClick();
		checkTextChange();
		cityLocation();
	}

	/**
	 * Routes every tap to onClick(View); the register button starts not clickable until the
	 * agreement is accepted.
	 */
	private void onClick() {
		rl_register_city.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		// 默认不能点击注册
		bt_register.setClickable(false);
		bt_validate_code.setOnClickListener(this);
		check_pwd.setOnClickListener(this);
		tv_sms_register.setOnClickListener(this);
		iv_agreement.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
	}

	/**
	 * Each field gets a clear icon and a length limit from CheckUtil; the password limit is 20.
	 * The phone field also gets its own watcher that gates the code button.
	 */
	private void checkTextChange() {
		// 清除按钮方法
		CheckUtil.addlistenerForEditText(et_name, remove_name, NUMELENGTH, false);
		CheckUtil.addlistenerForEditText(et_number, remove_number, NUMBERLENGTH, false);
		CheckUtil.addlistenerForEditText(et_validate_code, remove_validate_code, VALIDATECODELENGTH, false);
		CheckUtil.addlistenerForEditText(et_register_pwd, remove_pwd, 20, false);
		CheckUtil.addlistenerForEditText(et_invite_code, remove_invite_code, INVITECODELENGTH, false);
		et_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only exactly 11 characters unlock the code button; with 10 characters it stays
				// disabled with dimmed text.
				if (s.length() == NUMBERLENGTH) {
					bt_validate_code.setEnabled(true);
					bt_validate_code.setTextColor(getResources().getColor(R.color.white));
				} else {
					bt_validate_code.setEnabled(false);
					bt_validate_code.setTextColor(getResources().getColor(R.color.white_60_color));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_agreement:
			// 如果为选中状态，点击后边为未选中状态
			if (isAgree) {
				bt_register.setBackgroundResource(R.drawable.btn_gray);
				bt_register.setClickable(false);
				iv_agreement.setBackgroundResource(R.drawable.choose_5_1);

				isAgree = false;
			} else {
				bt_register.setBackgroundResource(R.drawable.btn_orange);
				bt_register.setClickable(true);
				iv_agreement.setBackgroundResource(R.drawable.choose_5_2);
				isAgree = true;
			}
			break;
		case R.id.rl_register_city:
			// 选择注册城市
			Intent btn_city = new Intent(instance, CooperateCityListActivity.class);
			// Request code 0 matches the city branch in onActivityResult.
			startActivityForResult(btn_city, 0);
			break;
		case R.id.bt_validate_code:
			// 获取验证码
			if ("获取手机验证码".equals(bt_validate_code.getText().toString())) {
				MobclickAgent.onEvent(instance, "click_get_code");
			} else {
				MobclickAgent.onEvent(instance, "click_submit_again");
			}
			getValidateCode();
			break;
		case R.id.check_pwd:
			// 查看切换密码
			showAndhidePassword();
			break;
		case R.id.tv_register_agreement:
			// 注册协议
			Intent TVagreement = new Intent(instance, OrganizationDetailsActivity.class);
			TVagreement.putExtra("Register", "men");
			// Started for a result so that a RESULT_OK under RESULT_REGISTER can tick the
			// agreement.
			startActivityForResult(TVagreement, RESULT_REGISTER);
			break;
		case R.id.bt_register:
			MobclickAgent.onEvent(instance, "click_register_submit");
			// 注册
			if (checkParamAndSubmit()) {
				submit();
			}
			break;
		case R.id.tv_sms_register:
			// 短信注册
			MobclickAgent.onEvent(instance, "click_message_register");
			startActivity(new Intent(this, SmsRegisterActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 密码显示、隐藏切换 1、密码一开始为隐藏状态， 2、点击后设置密码显示，且点完状态改变
	 */
	private void showAndhidePassword() {
		// Changing the transformation method moves the cursor, so each branch puts it back at the
		// end of the text.
		if (checkPasswordHideOrShow) {
			// 密码隐藏
			check_pwd.setImageResource(R.drawable.eye_close);
			et_register_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			checkPasswordHideOrShow = false;
			// 同时需要设置光标位置
			et_register_pwd.setSelection(et_register_pwd.getText().toString().length());
		} else {
			// 密码显示
			check_pwd.setImageResource(R.drawable.eye_open);
			et_register_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			checkPasswordHideOrShow = true;
			et_register_pwd.setSelection(et_register_pwd.getText().toString().length());
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its message and hides
	 * that field's clear icon while canSubmit stays false. Example: city, name and code are filled
	 * but the phone has 10 digits, so the length check fails and false is returned. The invite
	 * code is optional: an empty one passes, and a filled one must be 6 characters.
	 */
	private boolean checkParamAndSubmit() {
		boolean canSubmit = false;
		// 注册
		if (CheckUtil.isEmpty(tv_register_city.getText().toString())) {
			ToastUser.showToastShort(this, "请选择城市");
		} else if (CheckUtil.checkEditTextEmpty(this, et_name, "姓名不能为空")) {
			remove_name.setVisibility(View.GONE);
		} else if (CheckUtil.checkEditTextEmpty(this, et_number, "手机号码不能为空")) {
			remove_number.setVisibility(View.GONE);
		} else if (CheckUtil.checkEditTextEmpty(this, et_validate_code, "验证码不能为空")) {
			remove_validate_code.setVisibility(View.GONE);
		} else if (CheckUtil.checkEditTextLength(instance, et_number, NUMBERLENGTH, "请输入正确的手机号码", true)) {
			remove_number.setVisibility(View.GONE);
		} else if (!CheckUtil.checkPhoneStyle(instance, et_number, true)) {
			remove_number.setVisibility(View.GONE);
		} else if (CheckUtil.checkEditTextEmpty(this, et_register_pwd, "密码不能为空")) {
			remove_pwd.setVisibility(View.GONE);
		} else if (et_register_pwd.getText().toString().length() < 6) {
			ToastUser.showToastShort(this, "密码为6-20位数字、字母");
		} else if (CheckUtil.checkEditTextLength(instance, et_validate_code, VALIDATECODELENGTH, "请输入正确的验证码",
				true)) {
			remove_validate_code.setVisibility(View.GONE);
		} else if (!CheckUtil.isEmpty(et_invite_code.getText().toString().trim())) {
			if (CheckUtil.checkEditTextLength(this, et_invite_code, INVITECODELENGTH, "请输入正确的邀请码", true)) {
				remove_invite_code.setVisibility(View.GONE);
			} else {
				canSubmit = true;
			}
		} else {
			// 全部输入完毕
			canSubmit = true;
		}
		return canSubmit;
	}

	/**
	 * 提交注册
	 */
	private void submit() {
		// Reply codes: 1 is success, 0 is a server refusal with a detail text, and -1 is a network
		// failure.
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseResponse obj = (BaseResponse) msg.obj;
				// Replaces a missing response with an empty one, so getDetail in case 0 has an
				// object to read.
				if (obj == null) {
					obj = new BaseResponse();
				}
				switch (msg.what) {
				case 1:
					// 注册返回
					ToastUser.showToastShort(instance, "注册成功");
					String dataStr = obj.data;
					// The reply data is parsed into a UserInfo, marked logged in and broker, and
					// given the response key. It is saved before the main screen opens.
					User.UserInfo user = CommonUtil.strToBean(dataStr, User.UserInfo.class);
					user.isLogin = true;
					user.isBroker = true;
					user.setKey(obj.getKey());
					UserBiz.saveUser(instance, user);
					Intent intent = new Intent(instance, MainActivity.class);
					instance.startActivity(intent);
					// Finishes this instance, then any other RegisterOneActivity that AppManager
					// tracks.
					AppManager.getInstance().finishActivity(instance);
					AppManager.getInstance().finishActivity(RegisterOneActivity.class);
					break;
				case 0:
					ToastUser.showToastShort(instance, obj.getDetail());
					break;
				case -1:
					ToastUser.showToastNetError(instance);
					break;
				default:
					break;
				}
			}
		};
		// RegisterHelper posts the parameters, shows the loading text and reports the result to
		// mHandler.
		RegisterHelper.httpForRegister(instance, "http://api.example:210/partner-mobile-app/login/register.do",
				getRequestSubmitParams(), "正在注册中", mHandler);
	}

	/**
	 * 获取验证码
	 */
	private void getValidateCode() {
		// Uses the same reply codes as submit: 1 success, 0 refusal, -1 network error.
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseResponse obj = (BaseResponse) msg.obj;
				switch (msg.what) {
				case 1:
					ToastUser.showToastShort(instance, "发送成功");
					resendSecond = 120;
					bt_validate_code.setBackgroundResource(R.drawable.btn_noradius_gray);
					bt_validate_code.setEnabled(false);

					task = new TimerTask() {

						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							validateHandler.sendMessage(message);
						}
					};

					// Cancels a timer left from an earlier send, so two countdowns never tick at
					// once.
					if (timer != null) {
						timer.cancel();
					}
					// Daemon timer that fires every second after a one-second delay. TimerTask
					// runs off the main thread, so each tick only posts a message and
					// validateHandler updates the button.
					timer = new Timer(true);
					timer.schedule(task, 1000, 1000);// 延时1000ms后执行，1000ms执行一次

					break;
				case 0:
					ToastUser.showToastShort(instance, obj.getDetail());
					break;
				case -1:
					ToastUser.showToastNetError(instance);
					break;
				default:
					break;
				}
			}
		};
		RegisterHelper.httpForRegister(instance, "http://api.example:210/partner-mobile-app/login/getCheckCode.do",
				getRequestGetValidateCodeParams(), "正在获取验证码", mHandler);
	}

	/**
	 * 提交注册时请求参数
	 */
	private RequestParams getRequestSubmitParams() {
		// The password is sent as an MD5 hash of the untrimmed text while the other fields are
		// trimmed; a blank invite code is sent as an empty string.
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		params.put("name", et_name.getText().toString().trim());
		params.put("phone", et_number.getText().toString().trim());
		params.put("messageCode", et_validate_code.getText().toString().trim());
		params.put("password", Md5Encrypt.MD5(et_register_pwd.getText().toString()));
		params.put("inviteCode", et_invite_code.getText().toString().trim());
		return params;
	}

	/**
	 * 获取验证码时请求参数
	 */
	private RequestParams getRequestGetValidateCodeParams() {
		RequestParams params = new RequestParams();
		params.put("phone", et_number.getText().toString().trim());
		// The type value tells the code request that it is for broker registration.
		params.put("type", "brokerRegister");
		return params;
	}

	// 验证码倒计时
	private final Handler validateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (resendSecond > 1) {
				bt_validate_code.setText("" + (--resendSecond) + "秒");
				bt_validate_code.setEnabled(false);
			} else {
				task.cancel();
				timer.cancel();
				bt_validate_code.setText("再次获取");
				bt_validate_code.setBackgroundResource(R.drawable.btn_noradius_orange);
				bt_validate_code.setEnabled(true);
			}
		}
	};

	/**
	 * 城市定位
	 */
	private void cityLocation() {
		// Null when no location is stored yet, which leaves the city field empty.
		LocationCommonAmap.MyLocationInfo locationInfo = MyApplication.getInstance().getLocationInfo();
		ArrayList<CityVo> citys = new ArrayList<CityVo>(CityBiz.getCooperateCityList(this));
		// 传递城市名称(自动获取城市名称)
		if (locationInfo != null) {
			city_name = locationInfo.getCityName();
			// 判断获取的城市是否与当前已开通城市匹配
			if (citys != null) {
				for (CityVo cityVo : citys) {
					if (city_name.equals(cityVo.getCity_name())) {
						tv_register_city.setText(city_name);
						cityId = CityBiz.getCooperateCityIdByName(this, city_name);
						break;
					} else {
						tv_register_city.setText("");
						cityId = "";
					}
				}
			}
			MyLog.d("MyLog", "定位成功：ID--" + cityId + ",name--" + city_name);
		} else {
			tv_register_city.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// City picker reply: shows the returned name, or a fixed default name when none is given,
		// and takes cityId from the extras.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			if (data.getStringExtra("cityName") != null) {
				tv_register_city.setText(data.getStringExtra("cityName"));
			} else {
				tv_register_city.setText("上海市");
			}
			cityId = data.getStringExtra("cityId");
		}
		// Same accepted state as tapping the agreement icon.
		if (requestCode == RESULT_REGISTER && resultCode == Activity.RESULT_OK) {
			bt_register.setClickable(true);
			bt_register.setBackgroundResource(R.drawable.btn_orange);
			iv_agreement.setBackgroundResource(R.drawable.choose_5_2);
			isAgree = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer and drops queued ticks, so no tick reaches the views after destroy.
		if (timer != null) {
			timer.cancel();
		}
		validateHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
