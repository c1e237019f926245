/*
 * Holds the details of one coupon, including its status text and a content field, as strings
 * stored by plain setters. Every getter returns an empty string in place of any value
 * CheckUtil.isEmpty counts as empty, so readers receive "" rather than the raw empty value.
 */
package cn.belvitra.agent.module.me.coupon.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class CouponDetailBean extends BaseBean{
	private String id;  //优惠券id
	private String imagePath;  //优惠券图片
	private String couponTitle;  //优惠券标题
	private String couponMoney;  //优惠券金额
	/**
	 * Kept as free text; this bean neither checks nor restricts which status values are stored.
	 */
	private String couponStatus;  //优惠券状态
	private String couponContent;
	
	
	public String getId() {
		return CheckUtil.isEmpty(id)?"":id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImagePath() {
		return CheckUtil.isEmpty(imagePath)?"":imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getCouponContent() {
		return CheckUtil.isEmpty(couponContent)?"":couponContent;
	}
	public void setCouponContent(String couponContent) {
		this.couponContent = couponContent;
	}
	public String getCouponTitle() {
		return CheckUtil.isEmpty(couponTitle)?"":couponTitle;
	}
	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}
	public String getCouponMoney() {
		return CheckUtil.isEmpty(couponMoney)?"":couponMoney;
	}
	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}
	public String getCouponStatus() {
		return CheckUtil.isEmpty(couponStatus)?"":couponStatus;
	}
	public void setCouponStatus(String couponStatus) {
		this.couponStatus = couponStatus;
	}

	
	
	
	
	
	
}
