/*
 * Shows a coupon screen. It sets the window title from the "title" extra, makes the back image
 * call finish(), and then puts a NewhouseCouponFragment, which is given this activity, into the
 * ll_content container.
 */
package cn.belvitra.agent.module.housesource.newhouse.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;

public class NewhouseCouponActivity extends BaseFragmentActivity {
	private NewhouseCouponFragment fragment;
	private NewhouseCouponActivity activity;
	
	private String title = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_detail);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		setTitle(title);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	private void initView(){
		activity = this;
		
		fragment = NewhouseCouponFragment.newInstance(activity);
		// commitAllowingStateLoss lets the replace go through even after state has been saved,
		// where commit() would throw an IllegalStateException; the fragment change may then be
		// lost on restore.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.ll_content, fragment).commitAllowingStateLoss();
	}
}
