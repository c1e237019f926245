/*
 * Carries a single phone number, and getPhone returns "" whenever CheckUtil.isEmpty flags the
 * stored value.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class RelatedCustomersBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String phone;

	public String getPhone() {
		return CheckUtil.isEmpty(phone)?"":phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
}
