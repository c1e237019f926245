/*
 * Wraps a response whose raw data string is parsed on demand into an OrganiDataDetailBean. The
 * nested bean holds the month, the organization name, its own result, a percent and the
 * OrganizationBean rows compared for that month. Some of its getters replace empty values with
 * defaults.
 */
package cn.belvitra.agent.module.index.rank.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/** 
 * @ClassName: OrganizationDetailBean 
 * @Description: 机构详情
 */
public class OrganizationDetailBean extends BaseResponse {

	private static final long serialVersionUID = 3847595025965529370L;
	private OrganiDataDetailBean mDataDetailBean = null;

	/**
	 * The data is parsed only on the first call that finds it non-empty, and the result is cached.
	 * Later changes to data are not seen, and the method returns null while data is empty.
	 */
	public OrganiDataDetailBean getData() {
		if (mDataDetailBean == null && !CheckUtil.isEmpty(data)) {
			mDataDetailBean = CommonUtil.strToBean(data,
					OrganiDataDetailBean.class);
		}
		return mDataDetailBean;
	}

	public static class OrganiDataDetailBean extends BaseBean {

		private static final long serialVersionUID = -854706166224131788L;
		private String id;				//id
		private String month;			//月(yyyyMM)
		private String orgName;			//当前机构名称
		private String myResult;		//本机构的业绩
		private String percent;			//百分比
		private ArrayList<OrganizationBean> content;				//对应月份的比较内容

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMonth() {
			// When CheckUtil.isEmpty reports the month as empty, "" is returned in place of it.
			return CheckUtil.isEmpty(month)?"":month;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public String getOrgName() {
			return orgName;
		}

		public void setOrgName(String orgName) {
			this.orgName = orgName;
		}

		public String getMyResult() {
			// The value is formatted to two decimals and written back into the field. For example,
			// "1234.5" becomes "1234.50", and an empty value becomes "0.00". Text that is not
			// numeric makes Double.parseDouble throw NumberFormatException.
			if(CheckUtil.isEmpty(myResult)){
				myResult="0.00";
			}else{
				DecimalFormat df = new DecimalFormat("0.00");
				myResult = df.format(Double.parseDouble(myResult));
			}
			return myResult;
		}

		public void setMyResult(String myResult) {
			this.myResult = myResult;
		}

		public String getPercent() {
			return percent;
		}

		public void setPercent(String percent) {
			this.percent = percent;
		}

		public ArrayList<OrganizationBean> getContent() {
			// A null or empty list gives a new empty list that is not stored, so adding to it
			// leaves content unchanged.
			if (content == null || content.size() <= 0) {
				return new ArrayList<OrganizationBean>();
			}
			return content;
		}

		public void setContent(ArrayList<OrganizationBean> content) {
			this.content = content;
		}

		

	}
}
