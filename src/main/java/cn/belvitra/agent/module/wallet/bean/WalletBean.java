package cn.belvitra.agent.module.wallet.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

/**
 * 钱包收支列表 (dealList / getFreezeList). The amounts and the identity flag sit at the top level of
 * the response, next to status and detail; the records are in data.listBean.
 */
public class WalletBean extends BaseResponse {
	private static final long serialVersionUID = 3120584177092615533L;

	/** 总余额 */
	private String balance;
	/** 可提现金额 */
	private String cashAmount;
	/** 冻结中金额 */
	private String freezeAmount;
	/** 实名认证状态 0:未认证 1:已认证 2:认证中 3:认证失败 */
	private String identityFlag;

	private WalletData walletData = null;

	/**
	 * Parses the data string on first use; returns an empty WalletData when data is empty, so
	 * getListBean() can always be read.
	 */
	public WalletData getData() {
		if (null == walletData) {
			if (CheckUtil.isEmpty(this.data))
				return new WalletData();
			walletData = CommonUtil.strToBean(this.data, WalletData.class);
		}
		return walletData;
	}

	/** Amounts are parsed with Double.parseDouble, so an empty value reads as "0". */
	public String getBalance() {
		return CheckUtil.isEmpty(balance) ? "0" : balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCashAmount() {
		return CheckUtil.isEmpty(cashAmount) ? "0" : cashAmount;
	}

	public void setCashAmount(String cashAmount) {
		this.cashAmount = cashAmount;
	}

	public String getFreezeAmount() {
		return CheckUtil.isEmpty(freezeAmount) ? "0" : freezeAmount;
	}

	public void setFreezeAmount(String freezeAmount) {
		this.freezeAmount = freezeAmount;
	}

	public String getIdentityFlag() {
		return CheckUtil.isEmpty(identityFlag) ? "" : identityFlag;
	}

	public void setIdentityFlag(String identityFlag) {
		this.identityFlag = identityFlag;
	}

	public static class WalletData extends BaseBean {
		private static final long serialVersionUID = -2290375069458913094L;

		private ArrayList<WalletListContent> listBean = new ArrayList<WalletListContent>();

		public ArrayList<WalletListContent> getListBean() {
			return listBean == null ? new ArrayList<WalletListContent>() : listBean;
		}

		public void setListBean(ArrayList<WalletListContent> listBean) {
			this.listBean = listBean;
		}
	}

	/**
	 * One record of the wallet: type text (e.g. "【提现】"), amount and time. Two records are the same
	 * when they carry the same recordId.
	 */
	public static class WalletListContent extends BaseBean {
		private static final long serialVersionUID = 6305198620853960871L;

		/** 记录id */
		private String recordId;
		/** 类型 */
		private String type;
		/** 金额 */
		private String money;
		/** 时间 */
		private String dealtime;

		public String getRecordId() {
			return recordId;
		}

		public void setRecordId(String recordId) {
			this.recordId = recordId;
		}

		public String getType() {
			return CheckUtil.isEmpty(type) ? "" : type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getMoney() {
			return CheckUtil.isEmpty(money) ? "" : money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getDealtime() {
			return CheckUtil.isEmpty(dealtime) ? "" : dealtime;
		}

		public void setDealtime(String dealtime) {
			this.dealtime = dealtime;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof WalletListContent) || CheckUtil.isEmpty(recordId))
				return false;
			return recordId.equals(((WalletListContent) o).recordId);
		}

		@Override
		public int hashCode() {
			return CheckUtil.isEmpty(recordId) ? System.identityHashCode(this) : recordId.hashCode();
		}
	}
}
