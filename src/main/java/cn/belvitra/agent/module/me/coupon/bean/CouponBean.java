/*
 * Holds one coupon offered for claiming as plain strings, filled through setters and read by
 * CouponAdapter. Each getter substitutes an empty string whenever CheckUtil.isEmpty judges the
 * field empty, so the adapter compares results against "" rather than inspecting the field itself.
 */
package cn.belvitra.agent.module.me.coupon.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class CouponBean extends BaseBean{
	private String id;  //优惠券id
	private String imagePath;  //优惠券图片
	private String couponTitle;  //优惠券标题
	private String couponMoney;  //优惠券金额
	private String validityTime;  //优惠劵使用有效期时间
	/**
	 * CouponAdapter parses this with Integer.parseInt when it is non-empty, so it must hold
	 * decimal digits such as "37"; any other text makes row rendering throw.
	 */
	private String residueNum;  //优惠券剩余领取数量
	/**
	 * CouponAdapter passes this as the intent action when opening the detail page.
	 */
	private String detailPath;  //优惠券详情页面地址
	private String isEnableRob; //判断这个优惠券是否能够抢
	
	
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
	public String getValidityTime() {
		return CheckUtil.isEmpty(validityTime)?"":validityTime;
	}
	public void setValidityTime(String activityTime) {
		this.validityTime = activityTime;
	}
	public String getResidueNum() {
		return CheckUtil.isEmpty(residueNum)?"":residueNum;
	}
	public void setResidueNum(String residueNum) {
		this.residueNum = residueNum;
	}
	public String getDetailPath() {
		return CheckUtil.isEmpty(detailPath)?"":detailPath;
	}
	public void setDetailPath(String detailPath) {
		this.detailPath = detailPath;
	}
	public String getIsEnableRob() {
		return CheckUtil.isEmpty(isEnableRob)?"":isEnableRob;
	}
	public void setIsEnableRob(String isEnableRob) {
		this.isEnableRob = isEnableRob;
	}
	
	
	
	
}
