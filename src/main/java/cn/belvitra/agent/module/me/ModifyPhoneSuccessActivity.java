/*
 * Confirms a phone change. It shows the number passed in the "phone" extra by ModifyPhoneActivity,
 * and its button just closes the screen.
 */
package cn.belvitra.agent.module.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;

public class ModifyPhoneSuccessActivity extends BaseFragmentActivity {
	private TextView tv_phone;
	private Button bt_bank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone_success);
		setTitle("修改手机号");
		initView();
	}

	private void initView() {
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// Shows nothing if the extra is missing, because getStringExtra then returns null.
		tv_phone.setText(getIntent().getStringExtra("phone"));
		bt_bank = (Button) findViewById(R.id.bt_bank);
		bt_bank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
