/*
 * Confirmation screen shown after a real-name submission succeeds. On creation it asks AppManager
 * for an open WalletMainActivity and, if one exists, calls refreshFlag with "2" and 0.00. The
 * single button only finishes this activity.
 */
package cn.belvitra.agent.module.me.realname;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.wallet.WalletMainActivity;
import cn.belvitra.agent.usage.AppManager;

public class RealNameThreeActivity extends BaseFragmentActivity {
	
	private Button btn_submit;
	private AppManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_realname_three);
		
		setTitle("认证成功");
		
		initView();
	}

	private void initView() {
		
		manager=AppManager.getInstance();
		// Both the manager and the wallet activity may be absent, so each is null-checked before
		// refreshFlag is called.
		if(manager!=null){
			WalletMainActivity walletMainActivity = (WalletMainActivity) manager.getActivityByClass(WalletMainActivity.class);
			if (walletMainActivity != null) {
				walletMainActivity.refreshFlag("2", 0.00);
			}
		}
		
		btn_submit=(Button) findViewById(R.id.btn_submit);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}

}
