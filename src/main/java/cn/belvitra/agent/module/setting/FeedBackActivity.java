/*
 * Takes the user's opinion and an optional contact and posts both to the feedback endpoint. A tap
 * on the submit button checks that the trimmed opinion is not empty, records an analytics event
 * and calls submit. submit checks the network, sends both fields as request parameters and shows a
 * loading dialog from the request's start callback to its finish callback. A response whose isOk
 * is true shows a thanks toast and closes the screen; any other answer shows the server's detail
 * text.
 */
package cn.belvitra.agent.module.setting;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.belvitra.agent.R;
import cn.belvitra.agent.UmengBean;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 意见反馈: the user writes an opinion (and optionally a contact) and sends it to the server.
 */
public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener {
	/** 意见反馈 */
	private static final String FEEDBACK_URL = "http://api.agent.example:210/partner-mobile-app/sys/feedback.do";

	private EditText et_feedback_content;
	private EditText et_feedback_contact;
	private Button bt_feedback_submit;
	/**
	 * Loading dialog of the request in flight. It is set in onStart and dismissed in onFinish, and
	 * again in onDestroy in case the screen goes away first.
	 */
	private DialogFragment mDialog;
	private FeedBackActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle("意见反馈");
		// Used as the context for toasts, the dialog and the network check, including from inside
		// the anonymous request callback.
		instance = this;
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		et_feedback_contact = (EditText) findViewById(R.id.et_feedback_contact);
		bt_feedback_submit = (Button) findViewById(R.id.bt_feedback_submit);
		bt_feedback_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_feedback_submit:
			String content = et_feedback_content.getText().toString().trim();
			// Only the opinion is required. An empty or all-blank text stops here with a toast and
			// sends nothing, while an empty contact is sent as an empty parameter.
			if (CheckUtil.isEmpty(content)) {
				ToastUser.showToastShort(instance, "请输入您的意见或建议");
				return;
			}
			MobclickAgent.onEvent(instance, UmengBean.Hifeedback_click);
			submit(content, et_feedback_contact.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	private void submit(String content, String contact) {
		// Without a network no request is made, so onStart never runs and no loading dialog
		// appears.
		if (!CheckUtil.isNetworkAvailable(instance, false)) {
			ToastUser.showToastNetError(instance);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("contact", contact);
		RequestClient.request(this, FEEDBACK_URL, params, new ITextResponseCallback() {
			@Override
			public void onSuccess(String responseString) {
				BaseResponse response = CommonUtil.strToBean(responseString, BaseResponse.class);
				// On isOk the activity finishes. Otherwise the server's detail is toasted and the
				// typed text stays for another try.
				if (response.isOk()) {
					ToastUser.showToastShort(instance, "提交成功，感谢您的反馈");
					finish();
				} else {
					ToastUser.showToastShort(instance, response.getDetail());
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, Header[] headers, String content) {
				ToastUser.showToastNetError(instance);
			}

			@Override
			public void onStart() {
				mDialog = DialogManager.showLoadingDialog(instance, "正在提交", "", true);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing if the activity is destroyed before the
		// request's onFinish runs.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
