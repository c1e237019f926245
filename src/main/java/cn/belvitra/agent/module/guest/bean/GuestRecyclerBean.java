/*
 * Holds one counter item as text, plus a red-point flag. The getters supply defaults: an unset
 * count or type reads as "0", an unset item as "", and an unset showRedPoint as false.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class GuestRecyclerBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String count;
	private String type;
	private String item;
	/**
	 * Boxed, so an unset flag stays null in the field while getShowRedPoint reports false.
	 */
	private Boolean showRedPoint;
	
	private Boolean isLastTime;
	public String getCount() {
		return CheckUtil.isEmpty(count)?"0":count;
	}
	
	public void setCount(String count) {
		this.count = count;
	}
	public String getItem() {
		return CheckUtil.isEmpty(item)?"":item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getType() {
		return CheckUtil.isEmpty(type)?"0":type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Boolean getShowRedPoint() {
		return showRedPoint==null?false:showRedPoint;
	}
	public void setShowRedPoint(Boolean showRedPoint) {
		this.showRedPoint = showRedPoint;
	}

}
