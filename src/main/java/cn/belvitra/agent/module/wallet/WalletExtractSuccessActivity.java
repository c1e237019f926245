/*
 * Confirmation screen after a withdrawal. It shows the card label, the amount and the remaining
 * balance taken from the launching intent, and asks an open wallet list screen to refresh. It can
 * open the record details or close.
 */
package cn.belvitra.agent.module.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.usage.AppManager;

import java.text.DecimalFormat;

public class WalletExtractSuccessActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Button beak,details;
	private TextView tv_money,tv_customer,breakno_name;
	private Double balance,amount;
	private String bankName;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_extract_success);
		setTitle("提现成功");
		Intent intent = getIntent();
		bankName = intent.getStringExtra("break");
		// Missing extras default to 0, so the remaining balance shown is then balance minus 0.
		balance = intent.getDoubleExtra("balance", 0d);
		amount = intent.getDoubleExtra("amount", 0d);
		initView();
		refreshWalletList();
	}

	private void initView() {
		beak = (Button) findViewById(R.id.beak);
		details = (Button) findViewById(R.id.details);
		beak.setOnClickListener(this);
		details.setOnClickListener(this);
		breakno_name = (TextView) findViewById(R.id.breakno_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_customer = (TextView) findViewById(R.id.tv_customer);
		breakno_name.setText(bankName);
		DecimalFormat format = new DecimalFormat("0.00");
		String m = format.format(amount);
		// Remaining balance is computed locally: balance 1000 and amount 300 show "￥300.00" and
		// "￥700.00".
		String m1 = format.format(balance-amount);
		tv_money.setText("￥" + m);
		tv_customer.setText("￥" + m1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beak:
			finish();
			break;
		case R.id.details:
			Intent intent = new Intent(this,WalletParticularsActivity.class);
			// Double concatenation gives text such as "-300.0".
			intent.putExtra("money", "-" + amount);
			// Appending "" turns a missing extra into the text "null" rather than a null value.
			intent.putExtra("recordid", getIntent().getStringExtra("recordid") + "");
			startActivity(intent);
			break;
		}
		
	}
	/**
	 * Looks up a live wallet main screen through AppManager and calls refreshList on it; it does
	 * nothing if none is found.
	 */
	private void refreshWalletList(){
		AppManager acrivityMnager = AppManager.getInstance();
		if(acrivityMnager != null){
			WalletMainActivity walletMainActivity = (WalletMainActivity) acrivityMnager.getActivityByClass(WalletMainActivity.class);
			if(walletMainActivity != null){
				walletMainActivity.refreshList();
			}
		}
	}
}
