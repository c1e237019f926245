/*
 * Shows the commission-rules screen. It takes a serialized NewHouseDetailDetailBean from the
 * intent extra "data" and keeps it in a public field. It then puts a CommisionFragment into
 * ll_content, and the fragment reads the bean through this activity.
 */
package cn.belvitra.agent.module.housesource.newhouse.other;

import android.os.Bundle;
import android.view.View;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.housesource.newhouse.detail.bean.NewHouseDetailBean;

/**
 * 佣金规则
 */
public class CommisionActivity extends BaseFragmentActivity{
	private CommisionFragment fragment;
	private CommisionActivity activity;
	public NewHouseDetailBean.NewHouseDetailDetailBean mNewHouseDetailDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_detail);
		setTitle("佣金规则");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Must run before initView, because the fragment and its adapter read this field; a
		// missing extra leaves it null.
		mNewHouseDetailDetailBean = (NewHouseDetailBean.NewHouseDetailDetailBean) getIntent().getSerializableExtra("data");
		
		initView();
		
	}


	private void initView() {
		activity=this;
		fragment=CommisionFragment.newInstance(activity);
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, fragment).commitAllowingStateLoss();
	}

}
