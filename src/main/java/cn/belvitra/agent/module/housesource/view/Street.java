package cn.belvitra.agent.module.housesource.view;

import cn.belvitra.agent.module.base.BaseBean;

/**
 * A street (plate) row of ViewMiddle's right-hand list; its id is sent as "streetid".
 */
public class Street extends BaseBean {

	private static final long serialVersionUID = 1L;

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
