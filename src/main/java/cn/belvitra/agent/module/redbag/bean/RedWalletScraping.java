package cn.belvitra.agent.module.redbag.bean;

import cn.belvitra.agent.module.base.BaseBean;

/**
 * Red packet won by a share, as returned in "data" by sucessShare.do: the amount, the platform
 * service fee taken from it, and the packet id.
 */
public class RedWalletScraping extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String totalMoney;
	private String serviceMoney;
	private String redId;

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getServiceMoney() {
		return serviceMoney;
	}

	public void setServiceMoney(String serviceMoney) {
		this.serviceMoney = serviceMoney;
	}

	public String getRedId() {
		return redId;
	}

	public void setRedId(String redId) {
		this.redId = redId;
	}
}
