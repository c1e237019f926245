/*
 * Builds the header row shown above the personal ranking list. It inflates its layout into itself
 * at construction, then fills the labels from one parsed personal ranking record plus the stored
 * user's city. setPersonData relies on the views looked up in initViews, so each constructor calls
 * initViews first.
 */
package cn.belvitra.agent.module.index.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.rank.bean.PersonDetailInfoBean;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.usage.UserBiz;

public class PersonHeadView extends RelativeLayout {
	
	// 第一行
	private TextView tv_label_name;
	private TextView tv_sale;
	// 第二行
	private TextView tv_percent;
	private TextView tv_total;
	// 第三行
	private TextView tv_citybroker;
	 
	
	public PersonHeadView(Context context) {
        super(context);
        initViews();
    }
	
	public PersonHeadView(Context context, AttributeSet attrs) { 
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.head_rank_person_info, this);
		tv_label_name=(TextView) view.findViewById(R.id.tv_label_name);
		tv_sale=(TextView) view.findViewById(R.id.tv_sale);
		tv_percent=(TextView) view.findViewById(R.id.tv_percent);
		tv_total=(TextView) view.findViewById(R.id.tv_total);
		tv_citybroker=(TextView) view.findViewById(R.id.tv_citybroker);
	}
	  
 	/**
 	 * Unlike the organization header, percent is set as plain text with no empty check, and the
 	 * sale value goes straight to setText.
 	 */
 	public void setPersonData(PersonDetailInfoBean.DataDetailBean mDataDetailBean){
			
		// The month fills both the title and the top-20 caption; month "5" gives "我的5月业绩".
		String mLabelName=String.format("我的%s月业绩", mDataDetailBean.getMonth());
		tv_label_name.setText(mLabelName);
		tv_sale.setText(mDataDetailBean.getMyResult());
		String mPercent=mDataDetailBean.getPercent();
		tv_percent.setText(mPercent);
		String total=String.format("%s月个人排行   TOP20 ↑", mDataDetailBean.getMonth());
		tv_total.setText(total);
		 
		User.UserInfo user = UserBiz.getUser(getContext());
		// The city comes from the stored user, not from the ranking data.
		tv_citybroker.setText(user.getCityName()+"经纪人");
	}
	
	  
}
