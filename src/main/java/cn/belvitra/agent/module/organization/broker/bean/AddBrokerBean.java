/*
 * Holds one broker's id, name, role and phone, plus a loaded flag. Each getter returns "" whenever
 * CheckUtil.isEmpty reports that field empty, and otherwise the stored string.
 */
package cn.belvitra.agent.module.organization.broker.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class AddBrokerBean extends BaseBean {
	/**
	 * Public and also wrapped by accessors, so direct writes and setLoaded both change the same
	 * flag.
	 */
	public boolean isLoaded;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	private String brokerId;

	private String brokerName, role;

	private String phone;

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

	public String getPhone() {
		return CheckUtil.isEmpty(phone) ? "" : phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRole() {
		return CheckUtil.isEmpty(role) ? "" : role;
	}

	public void setRole(String role) {
		this.role = role;
	}
	
	
}
