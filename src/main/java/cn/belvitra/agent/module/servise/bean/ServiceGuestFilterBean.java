/*
 * Filter criteria bean holding a type and a status string; its getters return an empty string
 * whenever CheckUtil.isEmpty reports the field empty, while toString prints the raw fields.
 */
package cn.belvitra.agent.module.servise.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class ServiceGuestFilterBean extends BaseBean{

	private static final long serialVersionUID = 5844042140582079037L;
	
	private String type;
	private String status;

	public String getType() {
		return CheckUtil.isEmpty(type) ? "" : type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStatus() {
		return CheckUtil.isEmpty(status) ? "" : status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "ServiceGuestFilterBean [type=" + type + ", status=" + status
				+ "]";
	}

}
