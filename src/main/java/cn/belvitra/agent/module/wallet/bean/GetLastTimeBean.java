/*
 * Response of the last-withdraw-time request. getData parses the data string into GetLastTimeMode
 * and caches it, but returns null while data is empty, so callers must check. GetLastTimeMode
 * holds the time string and a nested GetLastMode with the card's bank id, bank name and number.
 * None of these getters replace missing values, so each of them may return null.
 */
package cn.belvitra.agent.module.wallet.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

/**
 * 上次提现时间 (getLastApplayTime): data.time is "yyyy-MM-dd HH:mm" or empty, data.bean the card
 * used last (or the default card).
 */
public class GetLastTimeBean extends BaseResponse {
	private static final long serialVersionUID = 1937205146630582914L;

	private GetLastTimeMode timeMode = null;

	/** Parses the data string on first use; null while data is empty. */
	public GetLastTimeMode getData() {
		// Caching happens only for a non-empty data. If the parse gives null, timeMode stays null
		// and the next call parses again.
		if (null == timeMode && !CheckUtil.isEmpty(this.data))
			timeMode = CommonUtil.strToBean(this.data, GetLastTimeMode.class);
		return timeMode;
	}

	public static class GetLastTimeMode extends BaseBean {
		private static final long serialVersionUID = -7009423815418245627L;

		private String time; // 上次提现时间
		private GetLastMode bean; // 银行卡

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public GetLastMode getBean() {
			return bean;
		}

		public void setBean(GetLastMode bean) {
			this.bean = bean;
		}
	}

	public static class GetLastMode extends BaseBean {
		private static final long serialVersionUID = 3407558311420951780L;

		private String bankId;
		private String bankName;
		private String cardNo;

		public String getBankId() {
			return bankId;
		}

		public void setBankId(String bankId) {
			this.bankId = bankId;
		}

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}
	}
}
