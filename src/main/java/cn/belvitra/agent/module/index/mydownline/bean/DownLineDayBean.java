/*
 * Wraps a server response whose data string holds a list of downline brokers, parsed into
 * DownLineDayItemBean objects on request. The item getters never return null: text fields fall
 * back to "", the client count to "0", and the amount is normalised to two decimals. The adapter
 * reads these getters directly when binding rows.
 */
package cn.belvitra.agent.module.index.mydownline.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class DownLineDayBean extends BaseResponse {
	
	private static final long serialVersionUID = 8431399739997812395L;
	private ArrayList<DownLineDayItemBean> mDownLineDayItemBeans;

	/**
	 * Reparses data into a new list on each call while data is non-empty; otherwise it returns one
	 * empty list created on the first call and kept afterwards, so callers do not get null from
	 * the empty branch.
	 */
	public ArrayList<DownLineDayItemBean> getDownLineDayItemBeans() {
		if (mDownLineDayItemBeans == null) {
			mDownLineDayItemBeans = new ArrayList<DownLineDayItemBean>();
		}
		if (!CheckUtil.isEmpty(this.data)) {
			mDownLineDayItemBeans = CommonUtil.strToList(this.data,
					DownLineDayItemBean.class);
		}
		return mDownLineDayItemBeans;
	}

	public static class DownLineDayItemBean extends BaseBean {
		
		private static final long serialVersionUID = 5932883589692858249L;
		
		private String brokerId;
		private String brokerName;
		private String brokerPhone;
		private String singleResult;
		private String mongKey;
		private String clientNum;

		// 是否是虚构数据
		private boolean isFalsedata = false;

		public boolean isFalsedata() {
			return isFalsedata;
		}

		public void setFalsedata(boolean isFalsedata) {
			this.isFalsedata = isFalsedata;
		}

		public String getBrokerId() {
			return CheckUtil.isEmpty(brokerId) ? "" : brokerId;
		}

		public void setBrokerId(String brokerId) {
			this.brokerId = brokerId;
		}

		public String getBrokerName() {
			return CheckUtil.isEmpty(brokerName) ? "" : brokerName;
		}

		public void setBrokerName(String brokerName) {
			this.brokerName = brokerName;
		}

		public String getBrokerPhone() {
			return CheckUtil.isEmpty(brokerPhone) ? "" : brokerPhone;
		}

		public void setBrokerPhone(String brokerPhone) {
			this.brokerPhone = brokerPhone;
		}

		/**
		 * Formats with Locale.US so the separator is always a dot, e.g. "1234.5" becomes "1234.50"
		 * and "3" becomes "3.00"; the result is written back to the field, and a non-numeric value
		 * makes parseDouble throw NumberFormatException.
		 */
		public String getSingleResult() {
			if (CheckUtil.isEmpty(singleResult)) {
				singleResult = "0.00";
			} else {
				DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
				singleResult = df.format(Double.parseDouble(singleResult));
			}
			return singleResult;
		}

		public void setSingleResult(String singleResult) {
			this.singleResult = singleResult;
		}

		public String getMongKey() {
			return CheckUtil.isEmpty(mongKey) ? "" : mongKey;
		}

		public void setMongKey(String mongKey) {
			this.mongKey = mongKey;
		}

		/**
		 * Defaults to "0" rather than "" because the adapter shows it as a count.
		 */
		public String getClientNum() {
			return CheckUtil.isEmpty(clientNum) ? "0" : clientNum;
		}

		public void setClientNum(String clientNum) {
			this.clientNum = clientNum;
		}

	}

}
