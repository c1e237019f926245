/*
 * Final step of password recovery: sets a new password for the phone number received in the
 * findpwd2_number extra. On submit, the trimmed password must be non-empty and pass a
 * minimum-length check. After that, the MD5 hash of the field text is posted with the number. A
 * successful response opens LoginActivity and asks AppManager to finish the recovery screens and
 * LoginActivity. An eye icon toggles whether the password shows as plain text, and mDialog tracks
 * the loading dialog across the request.
 */
package cn.belvitra.agent.module.forgetPassword;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 设置新密码的界面
 * 
 */
public class FindPwdThreeActivity extends BaseFragmentActivity implements View.OnClickListener , View.OnFocusChangeListener{

	private EditText et_pwd;
	private ImageView remove_pwd;
	private ImageView check_pwd_hint;
	
	private Button bt_submit;
	
	private String pwd;
	/**
	 * Upper length limit given to the input listener; the minimum of 6 is passed separately to the
	 * length check on submit.
	 */
	private final int PWD_LENGTH = 20;
	private DialogFragment mDialog;
	private FindPwdThreeActivity instance;
	private String number;
	/**
	 * True while the password is shown as plain text; it starts false, and showAndhidePassword
	 * flips it.
	 */
	private boolean checkPasswordHideOrShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd_three);
		setTitle("设置密码");
		instance = this;
		// Phone number forwarded from the previous step; the request sends it as accountPhone.
		number = getIntent().getStringExtra("findpwd2_number");
		initView();
	}
	
	private void initView() {
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		remove_pwd = (ImageView) findViewById(R.id.remove_pwd);
		check_pwd_hint = (ImageView) findViewById(R.id.check_pwd_hint);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		CheckUtil.addlistenerForEditText(et_pwd, remove_pwd, PWD_LENGTH, false);
		setListener();
	}

	private void setListener() {
		bt_submit.setOnClickListener(this);
		check_pwd_hint.setOnClickListener(this);
		et_pwd.setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// The emptiness check sees the text after CheckUtil.trim, while the request later
			// hashes the untrimmed field text.
			pwd = CheckUtil.trim(et_pwd.getText().toString());
			if (!"".equals(number) && !"".equals(pwd)) {
				// A true result from checkEditTextLength with minimum 6 only hides the clear icon;
				// a false result sends the request.
				if (CheckUtil.checkEditTextLength(instance, et_pwd, 6, "密码为长度6-20位字母，数字或符号", true)) {
					remove_pwd.setVisibility(View.GONE);
				}else{
					// 6-20位的密码
					requestForSetPassword();
				}
			}else{
				ToastUser.showToastShort(instance, "密码不能为空");
			}
			break;
		case R.id.check_pwd_hint :
			showAndhidePassword();
			break;
		}
	}
	
	private void showAndhidePassword() {
		if(checkPasswordHideOrShow){
			check_pwd_hint.setImageResource(R.drawable.eye_close);
			// Masked state uses the closed-eye icon and PasswordTransformationMethod; the other
			// branch shows plain text through HideReturnsTransformationMethod.
			et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			checkPasswordHideOrShow = false;
			// Puts the cursor back at the end of the text after the transformation changes.
			et_pwd.setSelection(et_pwd.getText().toString().length());
		}else{
			check_pwd_hint.setImageResource(R.drawable.eye_open);
			et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			checkPasswordHideOrShow = true;
			et_pwd.setSelection(et_pwd.getText().toString().length());
		}
	}

	private void requestForSetPassword() {
        if(CheckUtil.isNetworkAvailable(instance, false)){
            RequestParams param = new RequestParams();
            param.put("accountPhone", number);
            // The password is sent as an MD5 hash of the field text, not as the text itself.
            param.put("password", Md5Encrypt.MD5(et_pwd.getText().toString()));

            RequestClient.request(this,  "http://app.example:210/partner-mobile-app/login/setForgetPwd.do", param, new ITextResponseCallback() {
                    @Override
                    public void onSuccess(String responseString) {
                            BaseResponse mUserInfoObj  = JSON.parseObject(responseString, BaseResponse.class);
                            if (mUserInfoObj != null) {
                                    if (mUserInfoObj.isOk()) {
                                            ToastUser.showToastShort(instance, "设置成功");
                                            startActivity(new Intent(instance, LoginActivity.class));
                                            // After a successful reset, the login screen is
                                            // started and AppManager, when available, is asked to
                                            // finish both earlier recovery steps, this screen and
                                            // LoginActivity by class.
                                            AppManager manager = AppManager.getInstance();
                                            if(manager != null){
                                            	manager.finishActivity(FindPwdOneActivity.class);
                                            	manager.finishActivity(FindPwdTwoActivity.class);
                                            	manager.finishActivity(FindPwdThreeActivity.class);
                                            	manager.finishActivity(LoginActivity.class);
                                            }
                                    }else {
                                            ToastUser.showToastShort(instance, mUserInfoObj.getDetail());
                                    }
                            }else {
                                    ToastUser.showToastShort(instance, null);
                            }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error, Header[] headers, String content) {
                        ToastUser.showToastNetError(instance);
                    }

                    @Override
                    public void onStart() {
                        // The loading dialog is kept in mDialog so that onFinish and onDestroy can
                        // dismiss it.
                        mDialog = DialogManager.showLoadingDialog(instance ,  "正在设置密码", "", true);
                    }

                    @Override
                    public void onFinish() {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                    }
            });
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDialog != null){
			mDialog.dismiss();
		}
	}


}
