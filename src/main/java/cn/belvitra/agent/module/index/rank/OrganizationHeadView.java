/*
 * Builds the header row shown above the organization ranking list. It inflates its own layout into
 * itself when constructed, then fills three rows of text from a parsed organization ranking
 * response and from the locally stored user. Both constructors run initViews first, because
 * setOrganizeData writes into the text views looked up there. RankActivity creates one instance
 * and adds it as the list header before any data arrives, so the labels stay as the layout defines
 * them until a successful response.
 */
package cn.belvitra.agent.module.index.rank;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.rank.bean.OrganizationDetailBean;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.UserBiz;

public class OrganizationHeadView extends RelativeLayout {
	
	// 第一行
	private TextView tv_label_name;
	private TextView tv_sale;
	// 第二行
	private TextView tv_percent;
	private TextView tv_total;
	// 第三行
	private TextView tv_cityfirm;
	 
	
	public OrganizationHeadView(Context context) {
        super(context);
        initViews();
    }
	
	public OrganizationHeadView(Context context, AttributeSet attrs) { 
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		// Passing this as the root attaches the inflated views directly under this RelativeLayout,
		// so the lookups below find them inside this header.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.head_rank_organization_info, this);
		tv_label_name=(TextView) view.findViewById(R.id.tv_label_name);
		tv_sale=(TextView) view.findViewById(R.id.tv_sale);
		tv_percent=(TextView) view.findViewById(R.id.tv_percent);
		tv_total=(TextView) view.findViewById(R.id.tv_total);
		tv_cityfirm=(TextView) view.findViewById(R.id.tv_cityfirm);
	}
	  
	public void setOrganizeData(OrganizationDetailBean mOrganizationDetailBean){
			
		// The bean and its data object are used without null checks, so callers must only pass a
		// response whose data is present.
		OrganizationDetailBean.OrganiDataDetailBean mDataDetailBean=mOrganizationDetailBean.getData();
		// The organization name and month are joined in front of the fixed suffix; with name "A"
		// and month "5" the label reads "A5月业绩".
		String mLabelName=String.format("%s%s月业绩", mDataDetailBean.getOrgName(),mDataDetailBean.getMonth());
		tv_label_name.setText(mLabelName);
		String mSale=String.format("%s", mDataDetailBean.getMyResult());
		tv_sale.setText(mSale);
		String mPercent=mDataDetailBean.getPercent();
		// Percent is rendered as HTML markup and set only when CheckUtil reports it non-empty, so
		// an empty value leaves the earlier text in place.
		if(!CheckUtil.isEmpty(mPercent)){
			tv_percent.setText(Html.fromHtml(mPercent));
		}
		String total=String.format("%s月机构排行   TOP20 ↑", mDataDetailBean.getMonth());
		tv_total.setText(total);
		 
		User.UserInfo user = UserBiz.getUser(getContext());
		// The city comes from the stored user, not from the response; a null city name would show
		// as "null" through string concatenation.
		tv_cityfirm.setText(user.getOrgCityName()+"经纪公司");
	}
	
	  
}
