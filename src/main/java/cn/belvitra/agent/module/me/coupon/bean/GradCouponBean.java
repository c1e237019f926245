/*
 * Describes a coupon in a timed grab event: price, number, id, sold-out flag, start and end times,
 * titles, share URL, picture and description, all as strings. Getters replace any value
 * CheckUtil.isEmpty counts as empty with "". Setters store their argument unchanged, so no field
 * is parsed or validated here.
 */
package cn.belvitra.agent.module.me.coupon.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class GradCouponBean extends BaseBean{

	private String couponMoney;//优惠券的原价多少钱
	private String couponNum;//coupon的编号
	private String couponId;//优惠卷id
	/**
	 * A string, not a boolean, so it must be compared as text, with "true" meaning none remain. An
	 * empty value comes back as "", which never equals "true".
	 */
	private String isRobed; //true是抢完了
	/**
	 * Start and end times are kept as raw strings; this bean neither parses them nor checks that
	 * the start comes before the end.
	 */
	private String couponStarttime; //抢的开始时间
	private String couponEndtime; //抢的结束时间
	private String couponShortTitle;//优惠卷的小标题
	private String couponTitle;//优惠卷的标题
	private String couponShareUrl;//分享的url
	private String picUrl;//优惠卷的图片
	/**
	 * Like the other fields, an empty description is returned as "", so a share built from it gets
	 * empty text rather than the stored value.
	 */
	private String content;//优惠卷的描述
	
	public String getCouponMoney() {
		return CheckUtil.isEmpty(couponMoney)?"":couponMoney;
	}
	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}
	public String getCouponNum() {
		return CheckUtil.isEmpty(couponNum)?"":couponNum;
	}
	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}
	public String getCouponId() {
		return CheckUtil.isEmpty(couponId)?"":couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getIsRobed() {
		return CheckUtil.isEmpty(isRobed)?"":isRobed;
	}
	public void setIsRobed(String isRobed) {
		this.isRobed = isRobed;
	}
	public String getCouponStarttime() {
		return CheckUtil.isEmpty(couponStarttime)?"":couponStarttime;
	}
	public void setCouponStarttime(String couponStarttime) {
		this.couponStarttime = couponStarttime;
	}
	public String getCouponEndtime() {
		return CheckUtil.isEmpty(couponEndtime)?"":couponEndtime;
	}
	public void setCouponEndtime(String couponEndtime) {
		this.couponEndtime = couponEndtime;
	}
	public String getCouponShortTitle() {
		return CheckUtil.isEmpty(couponShortTitle)?"":couponShortTitle;
	}
	public void setCouponShortTitle(String couponShortTitle) {
		this.couponShortTitle = couponShortTitle;
	}
	public String getCouponTitle() {
		return CheckUtil.isEmpty(couponTitle)?"":couponTitle;
	}
	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}
	public String getCouponShareUrl() {
		return CheckUtil.isEmpty(couponShareUrl)?"":couponShareUrl;
	}
	public void setCouponShareUrl(String couponShareUrl) {
		this.couponShareUrl = couponShareUrl;
	}
	public String getPicUrl() {
		return CheckUtil.isEmpty(picUrl)?"":picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getContent() {
		return CheckUtil.isEmpty(content)?"":content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
	
	
}
