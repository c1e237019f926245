/*
 * Holds an id and content pair for a search entry; both start as "", and the setters return this
 * so calls can be chained.
 */
package cn.belvitra.agent.module.index.mydownline.bean;

import cn.belvitra.agent.module.base.BaseBean;

public class DownLineSearchBean extends BaseBean {
	private String id = "";
	private String content = "";

	public String getId() {
		return id;
	}

	public DownLineSearchBean setId(String id) {
		this.id = id;
		return this;
	}

	public String getContent() {
		return content;
	}

	public DownLineSearchBean setContent(String content) {
		this.content = content;
		return this;
	}
}
