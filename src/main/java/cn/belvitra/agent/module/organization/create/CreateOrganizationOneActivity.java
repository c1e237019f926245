/*
 * First step of creating an organization: the user picks a city, types a name and accepts an
 * agreement, then moves on to CreateOrganizationTwoActivity. The city comes back from
 * CooperateCityListActivity through onActivityResult under request code 0. Returning RESULT_OK
 * from the agreement page under request code 1 ticks the agreement. The isAgree flag, the
 * agreement icon and the submit button's clickability are always set together, by the toggle and
 * by that result. On submit, initSubmit validates the city and name, and then cityId and the name
 * are sent as extras.
 */
package cn.belvitra.agent.module.organization.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.city.CooperateCityListActivity;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;

public class CreateOrganizationOneActivity extends BaseFragmentActivity {

	private RelativeLayout rl_organization_city;
	private EditText et_organization_name;
	private ImageView iv_remove_name, iv_agreement;
	private TextView tv_organization_city, tv_agreement;
	private Button btn_organization;
	/**
	 * Starts false, matching the submit button being made unclickable in OnClick.
	 */
	private boolean isAgree = false;
	/**
	 * Set only from the city list result and null until then; CreateOrganizationTwoActivity falls
	 * back to its own default id when this extra is null.
	 */
	private String cityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createorganization_one);
		setTitle("创建机构");
		initView();
		// Must follow initView, because it registers listeners on the fields initView fills.
		OnClick();
	}

	private void initView() {
		rl_organization_city = (RelativeLayout) findViewById(R.id.rl_organization_city);
		et_organization_name = (EditText) findViewById(R.id.et_organization_name);
		iv_remove_name = (ImageView) findViewById(R.id.iv_remove_name);
		iv_agreement = (ImageView) findViewById(R.id.iv_agreement);
		tv_organization_city = (TextView) findViewById(R.id.tv_organization_city1);
		tv_agreement = (TextView) findViewById(R.id.tv_organization_agreement);
		btn_organization = (Button) findViewById(R.id.btn_organization);
	}

	private void OnClick() {
		rl_organization_city.setOnClickListener(onClick);
		iv_agreement.setOnClickListener(onClick);
		tv_agreement.setOnClickListener(onClick);
		btn_organization.setOnClickListener(onClick);
		// setOnClickListener makes a view clickable, so this call has to come after it for the
		// button to stay disabled until the agreement is ticked.
		btn_organization.setClickable(false);
		CheckUtil.addlistenerForEditText(et_organization_name, iv_remove_name,
				20, false);
		findViewById(R.id.ll_phone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still has to place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + "4000000000"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The chosen city arrives in onActivityResult under request code 0.
			case R.id.rl_organization_city:
				Intent btn_city = new Intent(CreateOrganizationOneActivity.this,
						CooperateCityListActivity.class);
				startActivityForResult(btn_city, 0);
				break;
			// Each branch flips the button background, the button's clickability, the icon and
			// isAgree together, so the four never disagree.
			case R.id.iv_agreement:
				if (isAgree) {
					btn_organization.setBackgroundResource(R.drawable.btn_gray);
					btn_organization.setClickable(false);
					iv_agreement.setBackgroundResource(R.drawable.choose_5_1);
					isAgree = false;
				} else {
					btn_organization
							.setBackgroundResource(R.drawable.btn_orange);
					btn_organization.setClickable(true);
					iv_agreement.setBackgroundResource(R.drawable.choose_5_2);
					isAgree = true;
				}
				break;
			case R.id.tv_organization_agreement:
				Intent TVagreement = new Intent(CreateOrganizationOneActivity.this,
						OrganizationDetailsActivity.class);
				startActivityForResult(TVagreement, 1);
				break;
			case R.id.btn_organization:
				// isAgree is checked again here, not only through the button's clickability.
				if (isAgree && initSubmit()) {
					Intent Btnagreement = new Intent(CreateOrganizationOneActivity.this,
							CreateOrganizationTwoActivity.class);
					Btnagreement.putExtra("cityId", cityId);
					Btnagreement.putExtra("orgName",
							et_organization_name.getText().toString());
					MyLog.d("MyLog", cityId + "----------"
							+ et_organization_name.getText().toString());
					startActivity(Btnagreement);
				}
				break;
			}
		}
	};

	private boolean initSubmit() {
		boolean ret = false;
		// The check reads the displayed city text rather than cityId, so it passes as soon as any
		// city label is shown.
		if (CheckUtil.isEmpty(tv_organization_city.getText().toString())) {
			ToastUser.showToastShort(this, "请选择城市");
		} else if (CheckUtil.checkEditTextEmpty(this, et_organization_name,
				"请输入机构名称")) {
			// checkEditTextEmpty gets the prompt to show and returns true when the name is empty;
			// the clear icon is then hidden because there is nothing to clear.
			iv_remove_name.setVisibility(View.GONE);
		} else {
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, leaving the agreement and city state as they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
			btn_organization.setBackgroundResource(R.drawable.btn_orange);
			btn_organization.setClickable(true);
			iv_agreement.setBackgroundResource(R.drawable.choose_5_2);
			isAgree = true;
			}
			if (requestCode == 0) {
			// A result under code 0 must carry data. When no cityName is returned, a fixed city
			// label is shown, while cityId is still read from the same Intent and may be null.
			if (data.getStringExtra("cityName") != null) {
				tv_organization_city.setText(data.getStringExtra("cityName"));
			} else {
				tv_organization_city.setText("上海市");
			}
			cityId = data.getStringExtra("cityId");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
