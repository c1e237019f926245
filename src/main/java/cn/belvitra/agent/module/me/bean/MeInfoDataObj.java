/*
 * Holds a user's profile values as strings. Some getters replace empty values with display
 * defaults: authReason and realName fall back to an empty string, and authStatus falls back to
 * "0". mySubNum also hides a stored "0".
 */
package cn.belvitra.agent.module.me.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class MeInfoDataObj extends BaseBean {
	

	private static final long serialVersionUID = 1630389365796094423L;
	/**
	 * 真实姓名
	 */
	public String realName;
	/**
	 * 认证状态
	 */
	public String authStatus;
	/**
	 * 返回状态
	 */
	public String result; 
	/**
	 * 奖券地址
	 */
	public String rouletteUrl;
	/**
	 * 奖券数量
	 */
	public String couponNum;
	/**
	 * 头像图片
	 */
	public String picKey;
	/**
	 * 认证状态原因
	 */
	public String authReason;
	/**
	 * 我的积分
	 */
	public String  integrate;
	/**
	 * 经纪人账号
	 */
	public String  brokerAccount;	
	
	public String  mySubNum;
	
	
	
	
	public String getAuthReason() {
		return (CheckUtil.isEmpty(authReason))? "":authReason;
	}


	public void setAuthReason(String authReason) {
		this.authReason = authReason;
	}


	public String getRealName() {
		return (CheckUtil.isEmpty(realName))? "":realName;
	}


	public void setRealName(String realName) {
		this.realName = realName;
	}


	/**
	 * Returns "0" in place of an empty authStatus, so a missing status reads the same as the "0"
	 * state.
	 */
	public String getAuthStatus() {
		return (CheckUtil.isEmpty(authStatus))? "0":authStatus;
	}


	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}


	/**
	 * Unlike the getters above, this getter and the ones below return the raw field, which stays
	 * null unless it has been set.
	 */
	public String getRouletteUrl() {
		return rouletteUrl;
	}


	public void setRouletteUrl(String rouletteUrl) {
		this.rouletteUrl = rouletteUrl;
	}


	public String getCouponNum() {
		return couponNum;
	}


	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}


	public String getPicKey() {
		return picKey;
	}


	public void setPicKey(String picKey) {
		this.picKey = picKey;
	}


	public String getResult() {
		return result;
	}


	public void setResult(String result) {
		this.result = result;
	}


	public String getIntegrate() {
		return integrate;
	}


	public void setIntegrate(String integrate) {
		this.integrate = integrate;
	}


	public String getBrokerAccount() {
		return brokerAccount;
	}


	public void setBrokerAccount(String brokerAccount) {
		this.brokerAccount = brokerAccount;
	}


	public String getMySubNum() {
		// Maps an empty value and the exact string "0" to "", and returns anything else unchanged.
		// For example, "0" gives "", "3" gives "3", and "00" is returned as "00" because only
		// equals("0") is checked.
		return (CheckUtil.isEmpty(mySubNum))? "":(mySubNum.equals("0"))?"":mySubNum;
	}


	public void setMySubNum(String mySubNum) {
		this.mySubNum = mySubNum;
	}
	
	
	



}
