/*
 * First step of password recovery: the user enters a phone number, which is checked locally and
 * then sent to request a verification code. The submit button is enabled only while the field has
 * text. On submit, the length and phone-format checks gate requestForSendValidate. A successful
 * response opens FindPwdTwoActivity with the number under the extra findpwd1_number. A loading
 * dialog kept in mDialog covers the request and is dismissed when the request finishes or the
 * activity is destroyed.
 */
package cn.belvitra.agent.module.forgetPassword;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

import org.apache.http.Header;

public class FindPwdOneActivity extends BaseFragmentActivity implements View.OnClickListener {

	private EditText et_number;
	private ImageView remove_number;
	private Button bt_submit;
	
	private DialogFragment mDialog;
	/**
	 * Phone-number length passed to both the input listener and the submit-time length check.
	 */
	private final int NUMBERLENGTH = 11;
	/**
	 * Set in onCreate before initView, so the click handler and the request callbacks can use the
	 * activity as their Context.
	 */
	private FindPwdOneActivity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd_one);
		setTitle("找回密码");
		instance = this;
		initView();
	}
	
	private void initView() {
		et_number = (EditText) findViewById(R.id.et_number);
		remove_number = (ImageView) findViewById(R.id.remove_number);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		// Registers CheckUtil's handling of et_number together with its clear icon remove_number
		// and the 11-character length.
		CheckUtil.addlistenerForEditText(et_number, remove_number, NUMBERLENGTH, false);
		//检测手机输入框的内容的改变
		checkTextChange();
		setListener();
	}
	
	private void setListener() {
		bt_submit.setOnClickListener(this);
	}
	
	
	private void checkTextChange(){
		et_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text enables the button with the orange background; clearing the
				// field disables it and turns it gray.
				if(s.length() > 0 ){
					bt_submit.setEnabled(true);
					bt_submit.setBackgroundResource(R.drawable.btn_orange);
				}else {
					bt_submit.setEnabled(false);
					bt_submit.setBackgroundResource(R.drawable.btn_gray);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_submit:
				// The code request goes out only when checkEditTextLength returns false and
				// checkPhoneStyle then returns true; in either failing case the clear icon is
				// hidden.
				if(!CheckUtil.checkEditTextLength(instance, et_number, NUMBERLENGTH, "请输入正确的手机号码", true)){
					//检查手机号格式
					if (CheckUtil.checkPhoneStyle(instance, et_number, true)) {
						requestForSendValidate();
					}else {
						remove_number.setVisibility(View.GONE);
					}
				}else{
					remove_number.setVisibility(View.GONE);
				}
				break;
		default:
			break;
		}
	}
	
	private void requestForSendValidate() {
		// Captured as final, so the success callback forwards the same number that was sent even
		// if the field changes meanwhile.
		final String number = et_number.getText().toString();
        // When isNetworkAvailable returns false, no request is made and no dialog appears.
        if(CheckUtil.isNetworkAvailable(instance, false)){
            RequestParams param = new RequestParams();
            param.put("phone", number);
            param.put("type", "forgetPasswd");

            RequestClient.request(this, "http://app.example:210/partner-mobile-app/login/getCheckCode.do",param, new ITextResponseCallback() {
                    @Override
                    public void onSuccess(String responseString) {
                            BaseResponse mUserInfoObj  = JSON.parseObject(responseString, BaseResponse.class);
                            // A null parse result shows a toast with null text; a response that is
                            // not ok shows the server's detail text.
                            if (mUserInfoObj != null) {
                                    if (mUserInfoObj.isOk()) {
                                            ToastUser.showToastShort(instance, "发送成功");
                                            Intent intent = new Intent(instance, FindPwdTwoActivity.class);
                                            intent.putExtra("findpwd1_number", number);
                                            startActivity(intent);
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
                        // The dialog is created when the request starts and stored so onFinish and
                        // onDestroy can dismiss it.
                        mDialog = DialogManager.showLoadingDialog(instance ,  "正在发送验证码", "", true);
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
