/*
 * Carries one search result name in clinetName, which reads back as "" whenever CheckUtil.isEmpty
 * flags it.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class SearchListBean extends BaseBean{
	
	private String clinetName;

	public String getClinetName() {
		return CheckUtil.isEmpty(clinetName)?"":clinetName;
	}

	public void setClinetName(String clinetName) {
		this.clinetName = clinetName;
	}

}
