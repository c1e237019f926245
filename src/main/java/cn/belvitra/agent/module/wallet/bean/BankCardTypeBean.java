/*
 * Response of the bank list request. getData parses the base response's data string into
 * BankCardTypeData once and caches it, while an empty data yields a new, uncached empty object
 * each call. Each BankCardTypeMode carries a bank id and a name.
 */
package cn.belvitra.agent.module.wallet.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

/**
 * 银行列表 (getBankList): data.listBean holds the banks a card can be opened at.
 */
public class BankCardTypeBean extends BaseResponse {
	private static final long serialVersionUID = -5470315580925301367L;

	private BankCardTypeData typeData = null;

	/** Parses the data string on first use; an empty data gives an empty list. */
	public BankCardTypeData getData() {
		if (null == typeData) {
			if (CheckUtil.isEmpty(this.data))
				return new BankCardTypeData();
			typeData = CommonUtil.strToBean(this.data, BankCardTypeData.class);
		}
		return typeData;
	}

	public static class BankCardTypeData extends BaseBean {
		private static final long serialVersionUID = 4528120394612017760L;

		private ArrayList<BankCardTypeMode> listBean = new ArrayList<BankCardTypeMode>();

		public ArrayList<BankCardTypeMode> getListBean() {
			// Gives an empty list in place of a null one, so callers can build an adapter over it
			// directly.
			return listBean == null ? new ArrayList<BankCardTypeMode>() : listBean;
		}

		public void setListBean(ArrayList<BankCardTypeMode> listBean) {
			this.listBean = listBean;
		}
	}

	public static class BankCardTypeMode extends BaseBean {
		private static final long serialVersionUID = -3365118740213851952L;

		private String bankId; // 银行id
		private String name; // 银行名称

		public String getBankId() {
			// The id is returned as stored and may be null, while getName gives "" for a missing
			// name.
			return bankId;
		}

		public void setBankId(String bankId) {
			this.bankId = bankId;
		}

		public String getName() {
			return CheckUtil.isEmpty(name) ? "" : name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
