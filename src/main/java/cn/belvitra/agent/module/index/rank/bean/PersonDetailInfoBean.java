/*
 * Wraps a response whose data string is parsed once into a DataDetailBean and cached. The
 * DataDetailBean holds the month, the person's own result, a percent and the PersonInfoBean rows
 * compared for that month.
 */
package cn.belvitra.agent.module.index.rank.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/** 
 * @ClassName: PersonDetailInfoBean 
 * @Description: 个人详情
 */
public class PersonDetailInfoBean extends BaseResponse {

	private static final long serialVersionUID = -2365961393093742565L;
	private DataDetailBean mDataDetailBean = null;

	/**
	 * The data is parsed on the first call with non-empty data and cached afterwards. The method
	 * returns null while data is empty.
	 */
	public DataDetailBean getData() {
		if (mDataDetailBean == null && !CheckUtil.isEmpty(data)) {
			mDataDetailBean = CommonUtil.strToBean(data,
					DataDetailBean.class);
		}
		return mDataDetailBean;
	}

	public static class DataDetailBean extends BaseBean {

		private static final long serialVersionUID = -1029788132723310590L;
		private String month;		//月(yyyyMM)
		private String myResult;	//个人的业绩
		private String percent;
		private ArrayList<PersonInfoBean> content;	//对应月份的比较内容

		public String getMonth() {
			// The month is returned unchanged and may be null, unlike the organization detail
			// getter.
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public String getMyResult() {
			// The result is normalised to two decimals and stored back: "12" becomes "12.00", and
			// an empty value becomes "0.00". A non-numeric value throws NumberFormatException.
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

		public ArrayList<PersonInfoBean> getContent() {
			// A null or empty list returns a fresh, unstored empty list.
			if (content == null || content.size() <= 0) {
				return new ArrayList<PersonInfoBean>();
			}
			return content;
		}

		public void setContent(ArrayList<PersonInfoBean> content) {
			this.content = content;
		}

		
	}

}
