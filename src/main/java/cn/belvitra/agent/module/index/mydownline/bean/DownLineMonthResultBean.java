/*
 * Holds a monthly summary parsed once from the response data string. Its getters replace empty
 * values with zero strings and store the result back in the field, so repeated calls return the
 * same text.
 */
package cn.belvitra.agent.module.index.mydownline.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DownLineMonthResultBean extends BaseResponse {

	private static final long serialVersionUID = -9206884830051926300L;

	private DownLineMonthResultDetailBean mDownLineMonthResultDetailBean = null;

	/**
	 * Parses only on the first call that finds data non-empty and keeps that object; later changes
	 * to data are not seen, and null is returned while data is empty.
	 */
	public DownLineMonthResultDetailBean getData() {
		
		if (mDownLineMonthResultDetailBean == null) {
			if (!CheckUtil.isEmpty(this.data)) {
				mDownLineMonthResultDetailBean = CommonUtil.strToBean(this.data,
						DownLineMonthResultDetailBean.class);
			}
		}
		return mDownLineMonthResultDetailBean;
	}

	public static class DownLineMonthResultDetailBean extends BaseBean {

		private static final long serialVersionUID = -6911534797810733190L;
		
		private String result;
		private String fillingRes;
		private String visitRes;
		private String buyRes;
		private String dealRes;

		/**
		 * Uses Locale.US so the output always has a dot separator and two decimals, e.g. "85"
		 * becomes "85.00"; a non-numeric value throws NumberFormatException from parseDouble.
		 */
		public String getResult() {
			if (CheckUtil.isEmpty(result)) {
				result = "0.00";
			} else {
				DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
				result = df.format(Double.parseDouble(result));
			}
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		/**
		 * The count fields default to "0" and get no formatting, unlike result.
		 */
		public String getFillingRes() {
			if (CheckUtil.isEmpty(fillingRes)) {
				fillingRes = "0";
			}
			return fillingRes;
		}

		public void setFillingRes(String fillingRes) {
			this.fillingRes = fillingRes;
		}

		public String getVisitRes() {

			if (CheckUtil.isEmpty(visitRes)) {
				visitRes = "0";
			}

			return visitRes;
		}

		public void setVisitRes(String visitRes) {
			this.visitRes = visitRes;
		}

		public String getBuyRes() {

			if (CheckUtil.isEmpty(buyRes)) {
				buyRes = "0";
			}

			return buyRes;
		}

		public void setBuyRes(String buyRes) {
			this.buyRes = buyRes;
		}

		public String getDealRes() {

			if (CheckUtil.isEmpty(dealRes)) {
				dealRes = "0";
			}

			return dealRes;
		}

		public void setDealRes(String dealRes) {
			this.dealRes = dealRes;
		}

	}

}
