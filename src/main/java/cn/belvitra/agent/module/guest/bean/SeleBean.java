/*
 * Holds one selectable filter option: a numeric id, a key, the key of its parent group and a
 * display name. The getters replace an empty key or parent key with "0" and an empty name with "",
 * so readers never get null from them.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class SeleBean extends BaseBean {
	public String getParentKey() {
		return CheckUtil.isEmpty(parentKey) ? "0" : parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public String getKey() {
		return CheckUtil.isEmpty(key) ? "0" : key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return CheckUtil.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private long id;
	private String key;
	private String parentKey;
	private String name;

}
