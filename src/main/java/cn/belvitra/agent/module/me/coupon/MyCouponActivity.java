/*
 * Hosts the user's own coupon list in MyCouponFragment, placed into R.id.ll_content of the shared
 * detail layout. It also reveals a header image that opens CouponActivity, the grab-coupon list.
 */
package cn.belvitra.agent.module.me.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;

public class MyCouponActivity extends BaseFragmentActivity {
	public MyCouponFragment fragment;
	private ImageView iv_grad_coupon;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
   	     this.setContentView(R.layout.activity_secondhandhouse_detail);
   	     this.setTitle("我的优惠券");
   	     
   	     initView();
	}
	private void initView() {
		// Looked up after setContentView, which supplies the layout holding it; it is then made
		// visible and wired to start CouponActivity.
		iv_grad_coupon = (ImageView) this.findViewById(R.id.iv_grad_coupon);
		iv_grad_coupon.setVisibility(View.VISIBLE);
		iv_grad_coupon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到优惠券的Activity
				Intent i = new Intent(MyCouponActivity.this,CouponActivity.class);
				MyCouponActivity.this.startActivity(i);
			}
		});
		
		//真正的内容
		fragment = MyCouponFragment.newInstance();
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.ll_content, fragment)
				.commitAllowingStateLoss();
		
	}
}
