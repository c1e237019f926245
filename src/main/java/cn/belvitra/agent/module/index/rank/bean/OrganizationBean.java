/*
 * One row of the organisation ranking, holding a name and a result as text.
 */
package cn.belvitra.agent.module.index.rank.bean;

import cn.belvitra.agent.module.base.BaseBean;

/** 
 * @ClassName: OrganizationBean 
 * @Description: 机构排名中的一个机构
 */
public class OrganizationBean extends BaseBean {

	private static final long serialVersionUID = -3177360553617906122L;
	private String name;		//机构名称
	/**
	 * Kept as text as received and shown without conversion.
	 */
	private String result;		//业绩金额

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
