/*
 * Changes the login password. Three fields are checked in the click handler, then updatePwd.do is
 * called with the old and new passwords passed through Md5Encrypt.MD5. A successful reply shows a
 * toast and finishes with RESULT_OK. Any other reply shows the server's detail text, and a network
 * failure shows the shared error toast. A loading dialog covers the request.
 */
package cn.belvitra.agent.module.me;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 修改密码
 * 
 */
public class ModifyPwdActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ModifyPwdActivity instance;
	private EditText old_pwd;
	private EditText new_pwd;
	private EditText re_pwd;
	private Button bt_submit;
	private DialogFragment mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_modify_pwd);
		setTitle("修改密码");
		initView();
	}

	private void initView() {
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		re_pwd = (EditText) findViewById(R.id.re_pwd);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case falls through into default, which only breaks, so nothing else runs.
		case R.id.bt_submit:// 完成按钮的监听
			
			// Checks run in order: old, new, then confirm, each for empty and then for fewer than
			// 6 characters, then new against confirm. The first failure shows its toast and
			// nothing is sent. For example, old "abc123", new "abcdef", confirm "abcdeg" passes
			// every length check but stops at the mismatch.
			if ("".equals(old_pwd.getText().toString())) {
				ToastUser.showToastShort(instance, "旧密码不能为空");
			} else if (old_pwd.getText().toString().length()<6) {
				ToastUser.showToastShort(instance, "密码为长度6-20位字母，数字或符号");				
			} else if ("".equals(new_pwd.getText().toString())) {
				ToastUser.showToastShort(instance, "新密码不能为空");
			}else if (new_pwd.getText().toString().length() < 6) {
				ToastUser.showToastShort(instance, "密码为长度6-20位字母，数字或符号");
			}else if ("".equals(re_pwd.getText().toString())) {
				ToastUser.showToastShort(instance, "确认密码不能为空");	
			}else if (re_pwd.getText().toString().length() < 6) {
				ToastUser.showToastShort(instance, "密码为长度6-20位字母，数字或符号");
			}else if(!(new_pwd.getText().toString().equals(re_pwd.getText().toString()))){
				ToastUser.showToastShort(instance, "新密码与确认密码不一致，请重新输入");
			}else{
				requestForModifyPwd();
			}
		default:
			break;
		}
	}

	private void requestForModifyPwd() {
		// There is no network check here, unlike the phone screen; a failed call ends in
		// onFailure.
		RequestClient.request(instance, "http://api.example:210/partner-mobile-app/personalCenter/updatePwd.do", getRequestParams(), 
				new ITextResponseCallback() {

			@Override
			public void onSuccess(String responseString) {
				// strToBean may give null, and that case is handled with the failure branch below.
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if(obj != null && obj.isOk()) {
					ToastUser.showToastShort(instance,"修改成功");
					setResult(RESULT_OK);
					finish();
				}else{
					// When the reply could not be parsed, null is passed as the toast text.
					ToastUser.showToastShort(instance,obj == null ? null : obj.getDetail());
				}
			}

			@Override
			public void onStart() {
				mDialog = DialogManager.showLoadingDialog(instance, "正在修改密码", "", false);
			}

			@Override
			public void onFinish() {
				if(mDialog != null)
					mDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(instance);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				
			}

		});
	}


	/**
	 * Builds the body from the fields as they are at call time, so it must run after the checks in
	 * onClick pass.
	 */
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("oldPwd", Md5Encrypt.MD5(old_pwd.getText().toString()));
		params.put("newPwd", Md5Encrypt.MD5(new_pwd.getText().toString()));
		return params;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDialog != null){
			mDialog.dismiss();
		}
	}

}
