package cn.belvitra.agent.module.index.mydownline;

import android.content.Intent;
import android.os.Bundle;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;

/**
 * 邀请好友: hosts InviteFriendFragment (invite code, QR code, share). The title-bar text
 * "添加下线" opens AddInsertingCoil, where an invite code is sent to a phone number.
 */
public class InviteFriendActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friend);
		setTitle("邀请好友", "添加下线");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_invite_friend, InviteFriendFragment.newInstance()).commitAllowingStateLoss();
	}

	@Override
	public void setRightOnclick() {
		startActivity(new Intent(this, AddInsertingCoil.class));
	}
}
