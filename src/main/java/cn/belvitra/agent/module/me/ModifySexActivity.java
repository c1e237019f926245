/*
 * Edits the user's gender with two rows that act as radio buttons over their check boxes. The
 * starting choice comes from the "brokerSex" extra. The confirm button sends the choice to
 * brokerEdit.do. On success it writes the same code into the cached user, shows a toast and
 * finishes with RESULT_OK.
 */
package cn.belvitra.agent.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ModifySexActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ModifySexActivity instance;
	private View rl_man;
	private View rl_woman;
	private CheckBox ck_man;
	private CheckBox ck_woman;
	private Button bt_sex;
	/**
	 * Set only in getRequestParams, so the value saved to the cached user on success is the one
	 * that was sent.
	 */
	private String sex;
	private DialogFragment mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_modify_sex);
		setTitle("修改性别");
		initView();
	}

	private void initView() {
		rl_man = findViewById(R.id.rl_man);
		rl_woman = findViewById(R.id.rl_woman);
		bt_sex = (Button) findViewById(R.id.bt_sex);
		ck_man = (CheckBox) findViewById(R.id.ck_man);
		ck_woman = (CheckBox) findViewById(R.id.ck_woman);
		rl_man.setOnClickListener(this);
		rl_woman.setOnClickListener(this);
		bt_sex.setOnClickListener(this);
		checkInitManOrWoman();
	}

	private void checkInitManOrWoman() {
		// With no extra, neither box is set here and the layout's defaults stay.
		String brokerSex = getIntent().getStringExtra("brokerSex");
		if(brokerSex != null){
			// Only 先生 selects the man box; any other non-null value selects the woman box.
			if("先生".equals(brokerSex)){
				ck_man.setChecked(true);
				ck_woman.setChecked(false);
			}else{
				ck_man.setChecked(false);
				ck_woman.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row checks its own box and clears the other, so exactly one is checked after any
		// row tap.
		case R.id.rl_man:
			ck_man.setChecked(true);
			ck_woman.setChecked(false);
			break;
		case R.id.rl_woman:
			ck_man.setChecked(false);
			ck_woman.setChecked(true);
			break;
		case R.id.bt_sex:
			requestForModifySex();
			break;
		default:
			break;
		}
	}

	private void requestForModifySex() {
		RequestClient.request(instance, "http://api.example:210/partner-mobile-app/personalCenter/brokerEdit.do", getRequestParams(), 
				new ITextResponseCallback() {

			@Override
			public void onSuccess(String responseString) {
				// A reply that fails to parse is handled by the failure branch, the same as a
				// not-ok reply.
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if(obj != null && obj.isOk()) {
					ToastUser.showToastShort(instance,"修改成功");
					User.UserInfo user = UserBiz.getUser(instance);
					// Stores the "0"/"1" code that was sent, not the text form used by the
					// brokerSex extra.
					user.setGender(sex);
					UserBiz.saveUser(instance,user);
					// An empty Intent is returned so the caller receives a non-null data Intent
					// with the result.
					setResult(RESULT_OK,new Intent());
					finish();
				}else{
					ToastUser.showToastShort(instance,obj == null ? null : obj.getDetail());
				}
			}

			@Override
			public void onStart() {
				mDialog = DialogManager.showLoadingDialog(instance, "正在修改性别", true);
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

	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The choice is read from ck_man alone: man checked gives "0", anything else gives "1",
		// even if neither box is checked.
		if(ck_man.isChecked()){
			sex = "0";
		}else{
			sex = "1";
		}
		params.put("gender", sex);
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
