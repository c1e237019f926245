/*
 * Loads the point rules from the server and shows the amount for each rule in a fixed set of rows,
 * grouped under acquisition, consumption and supplementary-note section titles. iniview must run
 * first: it sets every row label and placeholder remark, hides some dividers and rows, and caches
 * the TextViews. reLoadData's success callback then writes server values into those cached
 * TextViews, matched by config key. Keys it does not recognise are ignored, and rows with no
 * matching key keep their layout text.
 */
package cn.belvitra.agent.module.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.me.bean.Integrate;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 
 * 我的积分--规则说明
 * 
 */
public class IntegralDescriptionActivity extends BaseFragmentActivity{
	/**
	 * Each of these fields is the tv_money amount view inside one included rule row.
	 */
	private TextView registered_award_text;
	private TextView daily_attendance_text;
	private TextView continuous_sign_text;
	private TextView add_customer_text;
	private TextView report_customer_text;
	private TextView upload_listings_text;
	private TextView sharing_property_text;
	private TextView lucky_turntable_text;
	private TextView grab_customers_text;
	private TextView grab_listings_text;
	private TextView retroactive_text;
	private TextView lucky_big_turntable_text;
	/**
	 * The remarks views that show the daily cap for the four capped acquisition rules.
	 */
	private TextView add_client_reward_toplimit_text;
	private TextView recomend_client_reward_toplimit_text;
	private TextView second_hand_house_reward_toplimit_text;
	private TextView share_house_reward_toplimit_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_description);
		setTitle("规则说明");
		iniview();
		// Must follow iniview, since the callback writes into the fields iniview assigns.
		reLoadData();
	}

	private void iniview() {
		setTitleViewText(R.id.tv_integral_acqu,"积分获取");
		setTitleViewText(R.id.tv_integral_consumption,"积分消耗");
		setTitleViewText(R.id.tv_supplementary_description,"补充说明");
		
		setViewText(R.id.tv_registered_award,"注册奖励","");
		setViewText(R.id.tv_daily_attendance,"每日签到","");
		setViewText(R.id.tv_continuous_sign,"连续签到","(每10天对应奖励)");
		// The daily cap of 0 is only a placeholder. It is replaced when the server sends the
		// matching top-limit key, and stays at 0 if it does not.
		setViewText(R.id.tv_add_customer,"添加客户","(每日上限0分)");
		setViewText(R.id.tv_report_customer,"成功报备客户","(每日上限0分)");
		setViewText(R.id.tv_upload_listings,"上传房源","(每日上限0分)");
		setViewText(R.id.tv_sharing_property,"分享楼盘","(每日上限0分)");
		setViewText(R.id.tv_lucky_turntable,"幸运转盘","(以实际奖品为准)");
		setViewText(R.id.tv_grab_customers,"抢客户","");
		setViewText(R.id.tv_grab_listings,"抢房源","");
		setViewText(R.id.tv_retroactive,"补签","");
		setViewText(R.id.tv_lucky_big_turntable,"幸运大转盘","");
		
		// Hides the item_line divider in the lucky_turntable and lucky_big_turntable rows, which
		// are the last rows set up under the acquisition and consumption titles. The later two
		// section titles show their title line.
		findViewById(R.id.tv_lucky_turntable).findViewById(R.id.item_line).setVisibility(View.GONE);
		findViewById(R.id.tv_integral_consumption).findViewById(R.id.item_title_line).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_lucky_big_turntable).findViewById(R.id.item_line).setVisibility(View.GONE);
		findViewById(R.id.tv_supplementary_description).findViewById(R.id.item_title_line).setVisibility(View.VISIBLE);
		// These rows are hidden, but their TextViews are still looked up and filled if the server
		// sends their keys.
		findViewById(R.id.tv_upload_listings).setVisibility(View.GONE);
		findViewById(R.id.tv_grab_listings).setVisibility(View.GONE);
		
		registered_award_text = (TextView) findViewById(R.id.tv_registered_award).findViewById(R.id.tv_money);
		daily_attendance_text = (TextView) findViewById(R.id.tv_daily_attendance).findViewById(R.id.tv_money);
		continuous_sign_text = (TextView) findViewById(R.id.tv_continuous_sign).findViewById(R.id.tv_money);
		add_customer_text = (TextView) findViewById(R.id.tv_add_customer).findViewById(R.id.tv_money);
		report_customer_text = (TextView) findViewById(R.id.tv_report_customer).findViewById(R.id.tv_money);
		upload_listings_text = (TextView) findViewById(R.id.tv_upload_listings).findViewById(R.id.tv_money);
		sharing_property_text = (TextView) findViewById(R.id.tv_sharing_property).findViewById(R.id.tv_money);
		lucky_turntable_text = (TextView) findViewById(R.id.tv_lucky_turntable).findViewById(R.id.tv_money);
		grab_customers_text = (TextView) findViewById(R.id.tv_grab_customers).findViewById(R.id.tv_money);
		grab_listings_text = (TextView) findViewById(R.id.tv_grab_listings).findViewById(R.id.tv_money);
		retroactive_text = (TextView) findViewById(R.id.tv_retroactive).findViewById(R.id.tv_money);
		lucky_big_turntable_text = (TextView) findViewById(R.id.tv_lucky_big_turntable).findViewById(R.id.tv_money);
		
		// The four rows filled with a "-" prefix by the callback get the green amount color.
		grab_customers_text.setTextColor(getResources().getColor(R.color.button_normal_green));
		grab_listings_text.setTextColor(getResources().getColor(R.color.button_normal_green));
		retroactive_text.setTextColor(getResources().getColor(R.color.button_normal_green));
		lucky_big_turntable_text.setTextColor(getResources().getColor(R.color.button_normal_green));
		
		
		add_client_reward_toplimit_text = (TextView) findViewById(R.id.tv_add_customer).findViewById(R.id.tv_remarks);
		recomend_client_reward_toplimit_text = (TextView) findViewById(R.id.tv_report_customer).findViewById(R.id.tv_remarks);
		second_hand_house_reward_toplimit_text = (TextView) findViewById(R.id.tv_upload_listings).findViewById(R.id.tv_remarks);
		share_house_reward_toplimit_text = (TextView) findViewById(R.id.tv_sharing_property).findViewById(R.id.tv_remarks);
	}
	
	/**
	 * Each section title is an included layout whose text view has the id tv_title.
	 */
	private void setTitleViewText(int id,String str) {
		((TextView) this.findViewById(id).findViewById(R.id.tv_title)).setText(str);
	}
	/**
	 * Sets a row's label and, when the row's layout contains tv_remarks, its remark. Rows without
	 * that view skip the remark because of the null check.
	 */
	private void setViewText(int id,String str,String remarksStr) {
		View view = this.findViewById(id);
		((TextView) view.findViewById(R.id.tv_item_title)).setText(str);
		TextView tv_remarks = ((TextView) view.findViewById(R.id.tv_remarks));
		if(tv_remarks!=null){tv_remarks.setText(remarksStr);}
	}
	private void reLoadData(){
		RequestParams rp = new RequestParams();
		RequestClient.request(this, "http://api.example:210/partner-mobile-app/personalCenter/IntegrateRule.do",
				rp, new ITextResponseCallback() {
					@Override
					public void onStart() {
						
					}

					@Override
					public void onSuccess(String responseString) {
						MyLog.d("===responseString====>"+responseString);
						Integrate integrate = CommonUtil.strToBean(responseString,Integrate.class);
						if(integrate !=null){
							// Only status "1" is treated as success; any other status shows the
							// server's detail text. A response that cannot be parsed into
							// Integrate shows nothing.
							if(null!=integrate.getStatus() && integrate.getStatus().equals("1")){
								ArrayList<Integrate.IntegrateObj> integrateObjs = integrate.getData();
								if(integrateObjs!=null){
									for(int i=0;i<integrateObjs.size();i++){
										String key = integrateObjs.get(i).getConfigKey();
										String value = integrateObjs.get(i).getValue();
										// Reward keys are written with a "+" prefix, deduction
										// keys with a "-" prefix, and top-limit keys inside the
										// remark text. For example, value "5" for
										// add_client_reward_toplimit becomes "(每日上限5分)". If a key
										// repeats, the last value wins.
										if(key.equals("register_reward_score")){
											registered_award_text.setText("+"+value);
										}else if(key.equals("sign_reward_score")){
											daily_attendance_text.setText("+"+value);
										}else if(key.equals("add_client_reward_score")){
											add_customer_text.setText("+"+value);
										}else if(key.equals("recomend_client_reward_score")){
											report_customer_text.setText("+"+value);
										}else if(key.equals("publish_second_hand_house_reward_score")){
											upload_listings_text.setText("+"+value);
										}else if(key.equals("share_house_reward_score")){
											sharing_property_text.setText("+"+value);
										}else if(key.equals("rop_client_deduct_score")){
											grab_customers_text.setText("-"+value);
										}else if(key.equals("rop_house_deduct_score")){
											grab_listings_text.setText("-"+value);
										}else if(key.equals("supplement_sign_reward_score")){
											retroactive_text.setText("-"+value);
										}else if(key.equals("luck_turntable_deduct_score")){
											lucky_big_turntable_text.setText("-"+value);
										}else if(key.equals("add_client_reward_toplimit")){
											add_client_reward_toplimit_text.setText("(每日上限"+value+"分)");
										}else if(key.equals("recomend_client_reward_toplimit")){
											recomend_client_reward_toplimit_text.setText("(每日上限"+value+"分)");
										}else if(key.equals("publish_second_hand_house_reward_toplimit")){
											second_hand_house_reward_toplimit_text.setText("(每日上限"+value+"分)");
										}else if(key.equals("share_house_reward_toplimit")){
											share_house_reward_toplimit_text.setText("(每日上限"+value+"分)");
										}
									}
									// These two rows have no config key and get "+n" after the
									// loop, but only when the data list is present.
									continuous_sign_text.setText("+n");
									lucky_turntable_text.setText("+n");
								}
							}else{
								ToastUser.showToastShort(IntegralDescriptionActivity.this,integrate.getDetail());
							}
						}
					}

					@Override
					public void onFinish() {
						
					}

					@Override
					public void onFailure(final int statusCode, final Throwable throwable,
							final Header[] headers, final String responseString) {
						
						// On failure the rows keep the labels and placeholders set in iniview.
						ToastUser.showToastShort(IntegralDescriptionActivity.this,"请求超时，请重试");
					}

					@Override
					public void onProgress(final int bytesWritten,
							final int totalSize) {
					}
				});
	}
}
