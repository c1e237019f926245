package cn.belvitra.agent.module.guest.bean;

/**
 * 搜索历史记录中的一条
 */
public class SearchAutoData {
	private String content = "";

	public String getContent() {
		return content;
	}

	/**
	 * Returns this object, so a new entry can be built and added in one expression.
	 */
	public SearchAutoData setContent(String content) {
		this.content = content;
		return this;
	}
}
