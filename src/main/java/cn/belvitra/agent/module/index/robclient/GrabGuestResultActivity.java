/*
 * Shows the result screen after successfully grabbing a client or a listing, driven by intent
 * extras: isGuest picks the title and wording, and detail supplies the protection days. The single
 * button opens GuestDetailActivity, but only for clients, using a separate clientInfoId extra.
 */
package cn.belvitra.agent.module.index.robclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.guest.GuestDetailActivity;
import cn.belvitra.agent.module.index.robclient.bean.RobClientSuccessBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.ToastUser;

public class GrabGuestResultActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView tv_result_hint_1;
	private TextView tv_result_hint_2;
	private Button btn_detail_of_guest; // 查看客户Button
	private RobClientSuccessBean.RobClientSuccessDetailBean detail; // 详细信息实体
	private boolean isGuest; // 抢成功的是否是客户

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_grab_guest_result);
		isGuest = getIntent().getBooleanExtra("isGuest", false);
		// The detail extra must be present, because getProtectDays is read below for listings too,
		// even though their hint line is hidden afterwards.
		detail = (RobClientSuccessBean.RobClientSuccessDetailBean) getIntent().getSerializableExtra(
				"detail");
		tv_result_hint_2 = (TextView) findViewById(R.id.tv_result_hint_2);
		tv_result_hint_1 = (TextView) findViewById(R.id.tv_result_hint_1);
		String typeString = "客户";
		if (!isGuest) {
			typeString = "房源";
		}
		// The type word is concatenated into the pattern, so 7 protection days for a client gives
		// 您有该客户7天的保护期.
		String showHint = String.format("您有该" + typeString + "%s天的保护期",
				detail.getProtectDays());

		tv_result_hint_2.setText(showHint);
		// 查看客户／房源
		btn_detail_of_guest = (Button) findViewById(R.id.btn_detail_of_guest);
		btn_detail_of_guest.setOnClickListener(this);
		if (isGuest) {
			setTitle("抢客成功");
			btn_detail_of_guest.setText("查看客戶");
		} else {
			setTitle("抢房成功");
			btn_detail_of_guest.setText("查看房源");
			tv_result_hint_1.setText("恭喜，抢房成功！");
			tv_result_hint_2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_detail_of_guest:
			onDetailGuestClick();
			break;
		default:
			break;
		}
	}

	private void onDetailGuestClick() {
		// For listings a click does nothing; for clients an empty clientInfoId only shows a toast
		// instead of opening the detail screen.
		if (isGuest) {
			String clientInfoId = getIntent().getStringExtra("clientInfoId");
			if (CheckUtil.isEmpty(clientInfoId)) {
				ToastUser.showToastShort(this, "客户Id为空，无法查看");
			} else {
				Intent mIntent = new Intent(this, GuestDetailActivity.class);
				mIntent.putExtra("clientInfoId", clientInfoId);
				startActivity(mIntent);
			}
		}
	}
}
