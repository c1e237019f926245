/*
 * Response of the bank card list request. The base response's data string is parsed by
 * CommonUtil.strToBean into BankCardListData, whose listBean holds one BankCardListMode per bound
 * card. getData caches the parsed result in listData. getListBean never returns null. Every card
 * getter except getBrokerBankId turns a missing value into "", so the list adapter can set fields
 * without null checks.
 */
package cn.belvitra.agent.module.wallet.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

/**
 * 我的银行卡列表 (getCreditCardList): data.listBean holds the cards.
 */
public class BankCardListBean extends BaseResponse {
	private static final long serialVersionUID = 7455019712271843290L;

	private BankCardListData listData = null;

	/** Parses the data string on first use; an empty data gives an empty list. */
	public BankCardListData getData() {
		if (null == listData) {
			// An empty data returns before anything is assigned, so nothing is cached. Each such
			// call builds a new empty object, and a data value set later is still parsed.
			if (CheckUtil.isEmpty(this.data))
				return new BankCardListData();
			listData = CommonUtil.strToBean(this.data, BankCardListData.class);
		}
		return listData;
	}

	public static class BankCardListData extends BaseBean {
		private static final long serialVersionUID = -1838562071720893105L;

		private ArrayList<BankCardListMode> listBean = new ArrayList<BankCardListMode>();

		public ArrayList<BankCardListMode> getListBean() {
			// If parsing left listBean null, each call hands out a new empty list, so anything
			// added to it is not kept.
			return listBean == null ? new ArrayList<BankCardListMode>() : listBean;
		}

		public void setListBean(ArrayList<BankCardListMode> listBean) {
			this.listBean = listBean;
		}
	}

	/**
	 * One bound card. isDefaut is "on" for the default card.
	 */
	public static class BankCardListMode extends BaseBean {
		private static final long serialVersionUID = 2271652480351862197L;

		private String brokerBankId; // 绑定记录id
		private String owerName; // 持卡人
		private String bankName; // 银行名称
		private String cardNo; // 卡号
		private String bankUrl; // 银行图标
		private String isDefaut; // 是否默认 "on"

		/**
		 * Returned as stored and possibly null, unlike the other card fields.
		 */
		public String getBrokerBankId() {
			return brokerBankId;
		}

		public void setBrokerBankId(String brokerBankId) {
			this.brokerBankId = brokerBankId;
		}

		public String getOwerName() {
			return CheckUtil.isEmpty(owerName) ? "" : owerName;
		}

		public void setOwerName(String owerName) {
			this.owerName = owerName;
		}

		public String getBankName() {
			return CheckUtil.isEmpty(bankName) ? "" : bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getCardNo() {
			return CheckUtil.isEmpty(cardNo) ? "" : cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getBankUrl() {
			return CheckUtil.isEmpty(bankUrl) ? "" : bankUrl;
		}

		public void setBankUrl(String bankUrl) {
			this.bankUrl = bankUrl;
		}

		public String getIsDefaut() {
			return CheckUtil.isEmpty(isDefaut) ? "" : isDefaut;
		}

		public void setIsDefaut(String isDefaut) {
			this.isDefaut = isDefaut;
		}
	}
}
