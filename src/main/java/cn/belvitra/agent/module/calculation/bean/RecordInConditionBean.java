package cn.belvitra.agent.module.calculation.bean;

import cn.belvitra.agent.module.base.BaseBean;

/**
 * One option of a calculator picker. id is the option's index as text, name its label, and key
 * the picker it belongs to.
 */
public class RecordInConditionBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String key;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
