package cn.belvitra.agent.module.housesource.newhouse.list.bean;

import cn.belvitra.agent.module.base.BaseBean;

/**
 * One search-history entry: the time it was searched (milliseconds as text) and the keyword. The
 * history is stored as a JSON list of these, so the bean keeps a no-argument constructor and
 * setters for fastjson.
 */
public class HouseBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String timeMillis;
	private String houseName;

	public HouseBean() {
	}

	public HouseBean(String timeMillis, String houseName) {
		this.timeMillis = timeMillis;
		this.houseName = houseName;
	}

	public String getTimeMillis() {
		return timeMillis;
	}

	public void setTimeMillis(String timeMillis) {
		this.timeMillis = timeMillis;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
}
