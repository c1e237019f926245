/*
 * Hosts LeadOffArtifactFragment under the title 导客神器 and passes it the project id read from the
 * intent extra "projectId".
 */
package cn.belvitra.agent.module.housesource.newhouse.other;

import android.os.Bundle;
import android.view.View;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;

/**
 * 导客神器
 *
 */
public class LeadOffArtifactActivity extends BaseFragmentActivity{
	private LeadOffArtifactFragment fragment;
	private LeadOffArtifactActivity activity;
	public String projectId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_detail);
		setTitle("导客神器");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Replaces the "" default even when the extra is missing; in that case getStringExtra
		// returns null and the fragment reads that null as projectId.
		projectId = getIntent().getStringExtra("projectId");
		
		initView();
		
	}


	private void initView() {
		activity=this;
		fragment=LeadOffArtifactFragment.newInstance(activity);
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, fragment).commitAllowingStateLoss();
	}

}
