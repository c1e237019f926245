/*
 * A registration form for a new user that collects a password, a name, a city picked on another
 * screen and an invite code, then opens the organization page once every field passes its check.
 * onCreate binds the views and attaches one shared listener to the eye icon, the city row and the
 * submit button, and the listener branches on the view id. The chosen city comes back through
 * onActivityResult with request code 0. initSubmit decides whether navigation happens and shows a
 * toast for the first field that fails.
 */
package cn.belvitra.agent.module.organization.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.city.CooperateCityListActivity;
import cn.belvitra.agent.module.organization.OrganizationPageActivity;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.ToastUser;

/**
 * 用户不存在——注册页面
 */
public class UpNoteLoginActivity extends BaseFragmentActivity {

	/**
	 * 登录按钮
	 */
	private Button btn_upnotlogin;

	/**
	 * 密码，是否显示密码
	 */
	private EditText et_password;
	private ImageView iv_password;

	/**
	 * 姓名
	 */
	private EditText et_name;

	/**
	 * 城市
	 */
	private TextView tv_city;
	private RelativeLayout rl_city;


	/**
	 * 邀请码
	 */
	private EditText et_invite;

	/**
	 * 是否显示密码
	 */
	boolean isShowPW = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upnotelogin);
		setTitle("短信验证");

		initView();
		onClick();
		// The result is set before the user does anything, so the caller gets RESULT_OK with its
		// own intent whenever this screen closes, whether or not the form was submitted.
		setResult(RESULT_OK, getIntent());
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		et_password = (EditText) findViewById(R.id.et_pass_word);
		iv_password = (ImageView) findViewById(R.id.iv_pass_word);
		
		et_name = (EditText) findViewById(R.id.et_name);
		tv_city = (TextView) findViewById(R.id.tv_city);
		
		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		
		et_invite = (EditText) findViewById(R.id.et_invite);
		btn_upnotlogin = (Button) findViewById(R.id.btn_upnotlogin);
	}

	/**
	 * 设置点击事件
	 */
	private void onClick() {
		iv_password.setOnClickListener(OnClick);
		rl_city.setOnClickListener(OnClick);
		btn_upnotlogin.setOnClickListener(OnClick);
	}

	View.OnClickListener OnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_pass_word:
					// isShowPW records the current mode. Each tap flips the flag and switches the
					// eye icon and the input type together, between masked and visible password,
					// so the flag and the field always agree.
					if (isShowPW) {
						iv_password.setBackgroundResource(R.drawable.eye_close);
						et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						isShowPW = false;
					} else {
						iv_password.setBackgroundResource(R.drawable.eye_open);
						et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						isShowPW = true;
					}
					break;
				case R.id.rl_city:
					// Request code 0 is the value onActivityResult matches when it reads back the
					// chosen city.
					startActivityForResult(new Intent(UpNoteLoginActivity.this, CooperateCityListActivity.class), 0);
					break;
				case R.id.btn_upnotlogin:
					if (initSubmit()) {
						Intent intent = new Intent(getApplication(), OrganizationPageActivity.class);
						startActivity(intent);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The city text changes only when the pick succeeds under request code 0. A canceled pick
		// leaves the previous text in place.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			tv_city.setText(data.getStringExtra("cityName"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 验证合法性
	 */
	private boolean initSubmit() {
		// The checks run in a fixed order and stop at the first failure, so only one toast
		// appears. state stays false unless every check passes.
		boolean state = false;
		String password = et_password.getText().toString();
		String name = et_name.getText().toString();
		String city = tv_city.getText().toString();
		String invite = et_invite.getText().toString();
		if (CheckUtil.isEmpty(password)) {
			ToastUser.showToastShort(UpNoteLoginActivity.this, "请输入密码");
		} else if (et_password.length() < 6) {
			ToastUser.showToastShort(UpNoteLoginActivity.this, "密码长度不能少于6位");
		} else if (CheckUtil.isEmpty(name)) {
			ToastUser.showToastShort(UpNoteLoginActivity.this, "请输入姓名");
		} else if (CheckUtil.isEmpty(city)) {
			ToastUser.showToastShort(UpNoteLoginActivity.this, "请选择城市");
		} else if (CheckUtil.isEmpty(invite)) {
			ToastUser.showToastShort(UpNoteLoginActivity.this, "请输入邀请码");
		} else {
			state = true;
		}

		return state;
	}

}
