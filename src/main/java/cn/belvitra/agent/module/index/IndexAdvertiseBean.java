/*
 * Holds one advertisement entry as plain string fields. Each getter returns an empty string
 * instead of the stored value whenever CheckUtil.isEmpty judges that value empty, so callers that
 * read the bean get text rather than the raw field.
 */
package cn.belvitra.agent.module.index;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class IndexAdvertiseBean extends BaseBean {
	/**
	 *  id字段
		title标题
		type类别
		pic图片地址
	 */
	private static final long serialVersionUID = -75830662701176846L;
	private String id;
	private String title;
	private String type;
	private String belvitraId;
	private String pic;
	private String url;
	/**
	 * The same rule is repeated for every field: setters store the value unchanged, and only
	 * reading substitutes "" for an empty value.
	 */
	public String getId() {
		return CheckUtil.isEmpty(id) ? ""  : id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return CheckUtil.isEmpty(title) ? ""  : title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return CheckUtil.isEmpty(type) ? ""  : type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBelvitraId() {
		return CheckUtil.isEmpty(belvitraId) ? ""  : belvitraId;
	}
	public void setBelvitraId(String belvitraId) {
		this.belvitraId = belvitraId;
	}
	public String getPic() {
		return CheckUtil.isEmpty(pic) ? ""  : pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getUrl() {
		return CheckUtil.isEmpty(url) ? ""  : url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
