/*
 * Asks the user to re-enter their password before the real-name verification form is shown. The
 * click listener either toggles the password field between masked and visible text, or, for the
 * next button, calls loadData. loadData sends the MD5 digest of the typed text through
 * RegisterHelper and handles the reply in a Handler. Only a reply with what == 1 moves on: it
 * starts RealNameTwoActivity and forwards the authStatus and fromWallet extras this activity
 * received. The isShowPW flag must stay in step with the field's input type and the eye icon.
 */
package cn.belvitra.agent.module.me.realname;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.RegisterHelper;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

public class RealNameOneActivity extends BaseFragmentActivity{

	private EditText et_pwd;
	
	private ImageView iv_remove_pwd,iv_pwd;
	private Button btn_pwdyes;

	/**
	 * Tracks whether the password is currently shown as plain text. False matches the field's
	 * initial masked state, and each tap on the eye icon flips it.
	 */
	private boolean isShowPW=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_realname_one);
		
		setTitle("密码验证");
		
		initView();
	}

	private void initView() {
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		
		iv_remove_pwd = (ImageView) findViewById(R.id.iv_remove_pwd);
		iv_pwd = (ImageView) findViewById(R.id.iv_pwd);
		btn_pwdyes=(Button) findViewById(R.id.btn_next);
		
		// Links the password field to its clear icon and passes a limit of 20 to
		// CheckUtil.addlistenerForEditText.
		CheckUtil.addlistenerForEditText(et_pwd, iv_remove_pwd, 20,false);
		
		iv_pwd.setOnClickListener(onClick);
		btn_pwdyes.setOnClickListener(onClick);
	}
	
	View.OnClickListener onClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_pwd:
				// The icon, input type and flag change together, so the next tap takes the other
				// branch. For example, the first tap (flag false) shows eye_open and visible text,
				// then sets the flag true.
				if(isShowPW){
					iv_pwd.setBackgroundResource(R.drawable.eye_close);
					et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isShowPW=false;
				}else{
					iv_pwd.setBackgroundResource(R.drawable.eye_open);
					et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isShowPW=true;
				}
				break;
			case R.id.btn_next:
				loadData();
				break;
			default:
				break;
			}
		}
	};
	public void loadData() {
		
		// A new Handler is made for each request. msg.what gives the outcome: -1 is a network
		// error, 0 is a rejection whose detail text is toasted, and 1 means the password was
		// accepted.
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseResponse obj = (BaseResponse) msg.obj;
				switch (msg.what) {
				case -1:
					ToastUser.showToastNetError(RealNameOneActivity.this);
					break;
				case 0:
					ToastUser.showToastShort(RealNameOneActivity.this,obj.getDetail());
					break;
				case 1:
					Intent intent = new Intent(RealNameOneActivity.this, RealNameTwoActivity.class);
					// Both extras are passed on unchanged; if one is absent it is forwarded as
					// null.
					intent.putExtra("authStatus", getIntent().getStringExtra("authStatus"));
					intent.putExtra("fromWallet", getIntent().getStringExtra("fromWallet"));
					RealNameOneActivity.this.startActivity(intent);
					break;
				default:
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		// Only the MD5 digest of the raw input is sent. No emptiness check is made before the
		// request.
		params.put("password", Md5Encrypt.MD5(et_pwd.getText().toString()));

		RegisterHelper.httpForRegister(RealNameOneActivity.this,
				"http://app.example:210/partner-mobile-app/realAuth/checkPwd.do",
				params, "正在密码校验",
				mHandler);

	}
	
	
}
