/*
 * Holds a client's id, name and phone, and each getter returns an empty string in place of any
 * value that CheckUtil.isEmpty flags.
 */
package cn.belvitra.agent.module.guest.adapter;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class ClientBea extends BaseBean {
	private String id;
	private String clinetName;
	private String clientPhone;

	/**
	 * Stored values are kept as set; the empty-string substitution happens only on read.
	 */
	public String getId() {
		return CheckUtil.isEmpty(id) ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClinetName() {
		return CheckUtil.isEmpty(clinetName) ? "" : clinetName;
	}

	public void setClinetName(String clinetName) {
		this.clinetName = clinetName;
	}

	public String getClientPhone() {
		return CheckUtil.isEmpty(clientPhone) ? "" : clientPhone;
	}

	public void setClientPhone(String clientPhone) {
		this.clientPhone = clientPhone;
	}

}
