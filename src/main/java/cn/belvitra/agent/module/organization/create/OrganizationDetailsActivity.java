/*
 * Shows an agreement page in a WebView and returns RESULT_OK to the caller when the user taps the
 * button. The "Register" extra decides which bundled HTML asset loads: the value "men" loads
 * agreementUser.html, and any other value, including a missing extra, loads agreement.html.
 */
package cn.belvitra.agent.module.organization.create;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;

/**
 * 协议详情
 */
public class OrganizationDetailsActivity extends BaseFragmentActivity {

	/**
	 * 同意按钮
	 */
	private Button btn_details;

	/**
	 * 加载网页
	 */
	private WebView wv_agreement;

	/**
	 * 是否同意协议
	 */
	public static boolean isYesOrNo = false;

	/**
	 * 区分经纪人入口
	 */
	private String Register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organizationdetails);
		setTitle("协议详情");

		initView();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {

		Register = this.getIntent().getStringExtra("Register");

		//加载本地网页
		wv_agreement = (WebView) findViewById(R.id.wv_agreement);

		// The comparison is written as "men".equals(Register), so a null extra safely falls
		// through to the default agreement.
		if ("men".equals(Register)) {
			wv_agreement.loadUrl("file:///android_asset/agreementUser.html");
		} else {
			wv_agreement.loadUrl("file:///android_asset/agreement.html");
		}
		
		btn_details = (Button) findViewById(R.id.btn_details);
		btn_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The launching intent goes back unchanged as the result data, so the caller only
				// learns that the user agreed. Leaving with back instead keeps Android's default
				// canceled result.
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}

}
