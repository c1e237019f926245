/*
 * Second step of setting a withdrawal password: a PayEditorView fills the screen and collects the
 * new password. On submit it starts WithdrawCashPasswordSetting3Activity with the entry under
 * "alltext", plus whichever origin extras this screen received. The four origin strings are read
 * once in onCreate and forwarded unchanged, so the third step can choose where to go after
 * success.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;

import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.wallet.view.PayEditorView;
import cn.belvitra.agent.usage.CheckUtil;

//设置提现密码第二个
public class WithdrawCashPasswordSetting2Activity extends BaseFragmentActivity implements PayEditorView.IPayListener {
	private PayEditorView payEditorView;
	/**
	 * Each origin field holds the intent extra of the same key; getStringExtra gives null when
	 * that extra is absent.
	 */
	private String addBankCard;//"addBankCard"
	private String fromPassword;//"fromPassword"
	private String fromExtract;//"fromExtract"
	private String fromBindBank;//"fromBindBank"
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payEditorView = new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);
		setTitle("设置提现密码");
		payEditorView.setHintText("请输入新提现密码");
		fromPassword = getIntent().getStringExtra("fromPassword");
		addBankCard = getIntent().getStringExtra("addBankCard");
		fromExtract = getIntent().getStringExtra("fromExtract");
		fromBindBank = getIntent().getStringExtra("fromBindBank");
	}

	@Override
	public void onPayEdiSubmit() {
		Intent intent = new Intent(this,WithdrawCashPasswordSetting3Activity.class);
		intent.putExtra("alltext", payEditorView.getAllText());
		// Only non-empty origins are forwarded, so the next screen sees the same set of extras
		// this one got.
		if(!CheckUtil.isEmpty(fromPassword)){
			intent.putExtra("fromPassword", fromPassword);
		}
		if(!CheckUtil.isEmpty(addBankCard)){
			intent.putExtra("addBankCard", addBankCard);
		}
		if(!CheckUtil.isEmpty(fromExtract)){
			intent.putExtra("fromExtract", fromExtract);
		}
		if(!CheckUtil.isEmpty(fromBindBank)){
			intent.putExtra("fromBindBank", fromBindBank);
		}
		startActivity(intent);
		// Cleared after launching so the field is blank if the user navigates back here.
		payEditorView.clearText();
	}
}
