/*
 * Hosts the grab-coupon list: onCreate sets the shared detail layout and title, then initView
 * places a new CouponFragment into R.id.ll_content.
 */
package cn.belvitra.agent.module.me.coupon;

import android.os.Bundle;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;

public class CouponActivity extends BaseFragmentActivity {
	public CouponFragment fragment;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
   	     this.setContentView(R.layout.activity_secondhandhouse_detail);
   	     this.setTitle("优惠券");
   	     
   	     initView();
	}
	private void initView() {
		//真正的内容
		fragment = CouponFragment.newInstance();
		// commitAllowingStateLoss lets the transaction go through even after state is saved.
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.ll_content, fragment)
				.commitAllowingStateLoss();
		
	}
}
