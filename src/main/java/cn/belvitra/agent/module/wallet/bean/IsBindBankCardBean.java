package cn.belvitra.agent.module.wallet.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

/**
 * 提现前校验 (bindCreditCardValidate): data.state is "103" when no card is bound, "101" when no
 * withdraw password is set.
 */
public class IsBindBankCardBean extends BaseResponse {
	private static final long serialVersionUID = -8829547103526681154L;

	private IsBindBankCardMode bindMode = null;

	/** Parses the data string on first use; null while data is empty. */
	public IsBindBankCardMode getData() {
		if (null == bindMode && !CheckUtil.isEmpty(this.data))
			bindMode = CommonUtil.strToBean(this.data, IsBindBankCardMode.class);
		return bindMode;
	}

	public static class IsBindBankCardMode extends BaseBean {
		private static final long serialVersionUID = 6712034158829347715L;

		private String state;

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}
	}
}
