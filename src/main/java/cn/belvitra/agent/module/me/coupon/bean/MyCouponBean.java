/*
 * Holds one coupon the user owns, read by MyCouponAdapter for display, sharing and the detail
 * page. Each getter returns "" for any field CheckUtil.isEmpty counts as empty. That matters for
 * status: an empty status matches neither known text and is drawn as unavailable.
 */
package cn.belvitra.agent.module.me.coupon.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class MyCouponBean extends BaseBean{
		private String content;//分享描述
	    /**
	     * MyCouponAdapter passes this to ShareCommon.share together with the title, content and
	     * picture.
	     */
	    private String couponShareUrl;
	    private String id;   //id
	    private String pic; //优惠券图片
	    /**
	     * Shown after the "编号：" prefix and copied into the application's couponNum field when the
	     * coupon is shared.
	     */
	    private String couponNum;//编号
	    private String title;//分享标题
	    private String couponMoney;//优惠卷的价格
	    /**
	     * MyCouponAdapter compares this with "可使用" and "已使用" exactly, so any other spelling or
	     * spacing makes the row render as unavailable.
	     */
	    private String status;  //优惠券状态
	    private String validityTime;//优惠劵有效期
	    /**
	     * Passed as the intent action when a tap on the row opens CouponWebViewActivity.
	     */
	    private String couponDetailUrl;
	    
	    
		public String getContent() {
			return CheckUtil.isEmpty(content)?"":content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getCouponShareUrl() {
			return CheckUtil.isEmpty(couponShareUrl)?"":couponShareUrl;
		}
		public void setCouponShareUrl(String couponShareUrl) {
			this.couponShareUrl = couponShareUrl;
		}
		public String getId() {
			return CheckUtil.isEmpty(id)?"":id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getPic() {
			return CheckUtil.isEmpty(pic)?"":pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public String getCouponNum() {
			return CheckUtil.isEmpty(couponNum)?"":couponNum;
		}
		public void setCouponNum(String couponNum) {
			this.couponNum = couponNum;
		}
		public String getTitle() {
			return CheckUtil.isEmpty(title)?"":title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getCouponMoney() {
			return CheckUtil.isEmpty(couponMoney)?"":couponMoney;
		}
		public void setCouponMoney(String couponMoney) {
			this.couponMoney = couponMoney;
		}
		public String getStatus() {
			return CheckUtil.isEmpty(status)?"":status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getValidityTime() {
			return CheckUtil.isEmpty(validityTime)?"":validityTime;
		}
		public void setValidityTime(String validityTime) {
			this.validityTime = validityTime;
		}
		public String getCouponDetailUrl() {
			return CheckUtil.isEmpty(couponDetailUrl)?"":couponDetailUrl;
		}
		public void setCouponDetailUrl(String couponDetailUrl) {
			this.couponDetailUrl = couponDetailUrl;
		}
	    
	    
	    
}
