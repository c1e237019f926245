/*
 * Carries the index page response as string fields and supplies defaults for them when they are
 * read. The defaults differ by field: most getters use CheckUtil.isEmpty and fall back to "" or
 * "0", a few check only for null, and getRemindClientNum returns the field unchanged. The
 * dynamic-message count is capped when read, and IndexHelper.setData reads the two permission
 * flags.
 */
package cn.belvitra.agent.module.index;

import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;

public class IndexBean extends BaseResponse {

	private static final long serialVersionUID = -4932326841675442832L;

	/** role String 角色 */
	String role;
	/** hasHiMsg String 否有未读消息 */
	String hasHiMsg;
	/** adMsgInfo String 广告消息 */
	String adMsgInfo;
	/** newClientNum String 新客户数量 */
	String newClientNum;
	/** remindClientNum String 应跟进记录 */
	String remindClientNum;
	/** remindScheduleNum String 待处理日程提醒 */
	String remindScheduleNum;
	/** remindHouseStoreNum String 待定房源 */
	String remindHouseStoreNum;
	/** hasNewHouse String 是否有新房权限 */
	String hasNewHouse;
	/** hasSecondHouse String 是否二手房权限 */
	String hasSecondHouse;
	
	/** client String 新客户 */
	
	private String client;
	/** robClient String 抢客户 */
	private String robClient;
	
	/** houseDynamic String 动态消息 */
	private String houseDynamic;
	
	private String rouletteUrl;
	/** 经纪人二手房发房数量*/
	private String scdHousesNum;

	
	public String getClient() {
		return CheckUtil.isEmpty(client) ? "" : client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getRobClient() {
		return CheckUtil.isEmpty(robClient) ? "" : robClient;
	}

	public void setRobClient(String robClient) {
		this.robClient = robClient;
	}

	public String getHouseDynamic() {
		// The capping helper runs only on a non-empty value, so an empty field never reaches
		// Integer.parseInt.
		return CheckUtil.isEmpty(houseDynamic) ? "" : getHouseDynamicDesc(houseDynamic);
	}
	/**
	 * Parses the text with Integer.parseInt, which throws NumberFormatException on non-numeric
	 * input. Values of 100 or more become "99", so "150" reads as "99". Smaller values, negatives
	 * included, come back as the original string, so "42" stays "42" and "007" stays "007".
	 */
	public String getHouseDynamicDesc(String houseDynamic){
		int houseDynamicNuM=Integer.parseInt(houseDynamic);
		if(houseDynamicNuM>=100){
			houseDynamic="99";
		}
		return houseDynamic;
	}
	public void setHouseDynamic(String houseDynamic) {
		this.houseDynamic = houseDynamic;
	}

	public String getRouletteUrl() {
		return CheckUtil.isEmpty(rouletteUrl) ? "" : rouletteUrl;
	}

	public void setRouletteUrl(String rouletteUrl) {
		this.rouletteUrl = rouletteUrl;
	}

	public String getScdHousesNum() {
		return CheckUtil.isEmpty(scdHousesNum) ? "" : scdHousesNum;
	}

	public void setScdHousesNum(String scdHousesNum) {
		this.scdHousesNum = scdHousesNum;
	}

	public String getRole() {
		return CheckUtil.isEmpty(role) ? "" : role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * Unlike most text fields, this flag defaults to "0" rather than "".
	 */
	public String getHasHiMsg() {
		return CheckUtil.isEmpty(hasHiMsg) ? "0" : hasHiMsg;
	}

	public void setHasHiMsg(String hasHiMsg) {
		this.hasHiMsg = hasHiMsg;
	}

	public String getAdMsgInfo() {
		return CheckUtil.isEmpty(adMsgInfo) ? "" : adMsgInfo;
	}

	public void setAdMsgInfo(String adMsgInfo) {
		this.adMsgInfo = adMsgInfo;
	}

	public String getNewClientNum() {
		// This getter checks only for null, so an empty string passes through as it is, unlike the
		// CheckUtil-based getters.
		return newClientNum == null ? "" : newClientNum;
	}

	public void setNewClientNum(String newClientNum) {
		this.newClientNum = newClientNum;
	}

	public String getRemindClientNum() {
		// Has no default, so it returns null if the field was never set.
		return remindClientNum;
	}

	public void setRemindClientNum(String remindClientNum) {
		this.remindClientNum = remindClientNum;
	}

	public String getRemindScheduleNum() {
		// Null becomes "0", but an empty string is returned unchanged because the check is for
		// null only.
		return remindScheduleNum == null ? "0" : remindScheduleNum;
	}

	public void setRemindScheduleNum(String remindScheduleNum) {
		this.remindScheduleNum = remindScheduleNum;
	}

	public String getRemindHouseStoreNum() {
		return CheckUtil.isEmpty(remindHouseStoreNum) ? "0" : remindHouseStoreNum;
	}

	public void setRemindHouseStoreNum(String remindHouseStoreNum) {
		this.remindHouseStoreNum = remindHouseStoreNum;
	}

	public String getHasNewHouse() {
		// IndexHelper.setData compares this flag with "1", so the "0" default reads as false
		// there. getHasSecondHouse works the same way.
		return CheckUtil.isEmpty(hasNewHouse) ? "0" : hasNewHouse;
	}

	public void setHasNewHouse(String hasNewHouse) {
		this.hasNewHouse = hasNewHouse;
	}

	public String getHasSecondHouse() {
		return CheckUtil.isEmpty(hasSecondHouse) ? "0" : hasSecondHouse;
	}

	public void setHasSecondHouse(String hasSecondHouse) {
		this.hasSecondHouse = hasSecondHouse;
	}
}
