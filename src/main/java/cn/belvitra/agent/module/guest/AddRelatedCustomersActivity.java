/*
 * Links another customer, identified by phone number and relation, to the client and follow-up ids
 * passed in the launching intent. The submit button is enabled only while the typed text passes
 * CheckUtil.isPhoneStyle. The relation stays couple until a radio button changes it. A successful
 * response sets RESULT_OK and closes the activity; otherwise the server's detail or a generic
 * toast is shown.
 */
package cn.belvitra.agent.module.guest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class AddRelatedCustomersActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	private Button btn_submit;
	private EditText et_phones; // 关联客户手机号
	private RadioGroup radioGroup;
	
	/**
	 * followId and clientInfoId come from the intent extras and are null if the caller did not set
	 * them. They are sent as they are.
	 */
	private String relation,followId,clientInfoId; // 关联客户关系
														// couple:配偶 parents:父母
														// children:子女

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_related_customers);
		setTitle("关联客户");
		initView();
	}

	private void initView() {
		// relation starts as couple, so a request always carries a relation even if no radio
		// button is ever checked.
		relation = "couple";
		followId = getIntent().getStringExtra("followId");
		clientInfoId = getIntent().getStringExtra("clientInfoId");
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_phones = (EditText) findViewById(R.id.et_phones);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.spouse_radio) {
					relation = "couple";
				} else if (checkedId == R.id.parent_radio) {
					relation = "parents";
				} else if (checkedId == R.id.children_radio) {
					relation = "children";
				}
			}
		});
		btn_submit.setOnClickListener(this);
		et_phones.addTextChangedListener(textWatcher);
	}
	
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// This check runs on every edit, so the button turns off again as soon as the text
			// stops matching a phone format.
			if (CheckUtil.isPhoneStyle(s.toString())) {
				btn_submit.setEnabled(true);
			} else {
				btn_submit.setEnabled(false);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_submit:
			reLoadData();
			break;

		default:
			break;
		}
	}

    private void reLoadData() {
		RequestParams params = new RequestParams();
		params.put("followId", followId);
		params.put("clientInfoId", clientInfoId);
		params.put("phone", et_phones.getText().toString().trim());
		params.put("relation", relation);

		RequestClient.request(this, "http://api.example:210/partner-mobile-app/client/associateClient.do", params, new ITextResponseCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String responseString) {
				// The whole response is mapped to BaseResponse, and isOk decides between closing
				// with RESULT_OK and showing its detail text.
				BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (baseObj.isOk()) {
					setResult(RESULT_OK);
					AppManager.getInstance().finishActivity(AddRelatedCustomersActivity.this);
				}
				else
					ToastUser.showToastShort(AddRelatedCustomersActivity.this, baseObj.getDetail());
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				// A network failure keeps the entered phone, so the user can submit again.
				ToastUser.showToastShort(AddRelatedCustomersActivity.this, "关联失败，请稍后重试");
			}

		});
	}
    
}
