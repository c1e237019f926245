/*
 * Last screen of the organization creation flow, offering two ways on: adding a store through
 * AddStoreActivity, or opening the organization page through OrganizationPageActivity. Both are
 * plain startActivity calls with no extras. This activity is not finished, so going back returns
 * here.
 */
package cn.belvitra.agent.module.organization.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.organization.AddStoreActivity;
import cn.belvitra.agent.module.organization.OrganizationPageActivity;

public class CreateOrganizationThreeActivity extends BaseFragmentActivity {

	private Button btn_add;
	private TextView tv_Management;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createorganization_three);
		setTitle("创建机构");
		initView();
		OnClick();
	}

	private void initView() {
		btn_add = (Button) findViewById(R.id.btn_add);
		tv_Management = (TextView) findViewById(R.id.tv_Management);
	}

	private void OnClick() {
		btn_add.setOnClickListener(onClick);
		tv_Management.setOnClickListener(onClick);
	}

	/**
	 * One listener serves both views, and it tells them apart by view id.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add:
				Intent Btnadd = new Intent(CreateOrganizationThreeActivity.this,
						AddStoreActivity.class);
				startActivity(Btnadd);
				break;
			case R.id.tv_Management:
				Intent Btnagreement = new Intent(CreateOrganizationThreeActivity.this,
						OrganizationPageActivity.class);
				startActivity(Btnagreement);
				break;
			}
		}
	};
}
