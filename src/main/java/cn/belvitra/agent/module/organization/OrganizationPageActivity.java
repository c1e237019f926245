/*
 * Hosts the OrganizationPageAssistant fragment inside ll_organization and serves as the admin home
 * screen. Both the back arrow and the hardware back key open a logout confirmation dialog instead
 * of leaving. Confirming logs the user out, finishes every tracked activity, and returns to the
 * login screen. Cancelling leaves the screen as it is.
 */
package cn.belvitra.agent.module.organization;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.UserBiz;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

public class OrganizationPageActivity extends BaseFragmentActivity{
    private OrganizationPageAssistant activity;
    private ImageView img_back;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_organization);
		setTitle("首页");
		initView();
	}
	 
	
	private void initView(){
       activity  = OrganizationPageAssistant.newInstance(); 
       // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
       // cost of losing it on restore.
       getSupportFragmentManager().beginTransaction().replace(R.id.ll_organization,activity).commitAllowingStateLoss(); 
       
       img_back=(ImageView) findViewById(R.id.img_back); 
 		img_back.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				ExitDialog();
 			}
 		});		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDownSucess = false;
		// Only the first back event is handled, so holding the key does not stack dialogs. The
		// event is consumed, so the default back behaviour never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ExitDialog();
			isDownSucess = true;
		} else {
			isDownSucess = super.onKeyDown(keyCode, event);
		}
		return isDownSucess;
	}
	
	private void ExitDialog() {
		  DialogManager.showSimpleDialog(mActivity, "\t\t\t\t确定退出当前登录？", "", "确定", "取消", new ISimpleDialogListener() {
				
				@Override
				public void onPositiveButtonClicked(int requestCode) {
					// 退出用户  
					UserBiz.logout(OrganizationPageActivity.this);
					// The user is logged out before all activities are finished and LoginActivity
					// is started. This activity's finish() then closes it as well.
					AppManager.getInstance().finishAllActivity();
					Intent intent = new Intent(OrganizationPageActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
				
				@Override
				public void onNeutralButtonClicked(int requestCode) {
				}
				
				@Override
				public void onNegativeButtonClicked(int requestCode) {
				}
			}, false);
	}
}
