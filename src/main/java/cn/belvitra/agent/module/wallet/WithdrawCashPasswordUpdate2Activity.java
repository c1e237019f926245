/*
 * Second step of changing the withdrawal password: collects the new password and passes it as the
 * "alltext" extra to WithdrawCashPasswordUpdate3Activity, which asks for it again. Unlike the
 * setting flow, no origin extras are carried.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;

import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.wallet.view.PayEditorView;

public class WithdrawCashPasswordUpdate2Activity extends
		BaseFragmentActivity implements PayEditorView.IPayListener {
	private PayEditorView payEditorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payEditorView = new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);
		setTitle("修改提现密码");
		payEditorView.setHintText("请输入新提现密码");
	}

	@Override
	public void onPayEdiSubmit() {
		Intent intent = new Intent(this,
				WithdrawCashPasswordUpdate3Activity.class);
		intent.putExtra("alltext", payEditorView.getAllText());
		startActivity(intent);
		// Cleared after launch so the field is blank if the user navigates back.
		payEditorView.clearText();
	}
}
