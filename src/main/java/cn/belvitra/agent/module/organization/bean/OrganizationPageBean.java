/*
 * Holds one organization's summary as strings: its admin, name, audit status, commission and
 * group-buy amounts, client counts by stage, main store, invite code, and broker and partner-store
 * counts. Every getter except the partner store list's runs the value through CheckUtil.isEmpty
 * and returns "" for an empty one, so display code gets a string even for counts that were never
 * set. Setters store values unchanged. Numbers are kept as text, so any arithmetic needs parsing
 * and must cope with "".
 */
package cn.belvitra.agent.module.organization.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class OrganizationPageBean extends BaseBean {

	private String adminId;// 管理员id
	private String adminName;// 管理员真实姓名
	private String orgName;// 组织名
	/**
	 * The getter returns "" when the status is empty, which matches none of the three codes above,
	 * so callers comparing against 1, 2 or 3 fall through every case.
	 */
	private String orgAuditStatus;// 1： 待审核； 2：审核通过；3：审核拒绝
	/**
	 * No getter here derives this or the other counts from one another; each is whatever the
	 * setter last stored.
	 */
	private String brokerageNum;
	private String groupBuyMoney;// 团购佣金
	private String filingClientNum;// 报备数量
	private String visitClientNum;// 带看数量
	private String groupBuyClientNum;
	private String dealClientNum;// 成交数量
	private String serviceNum;// 服务数量
	private String storeId;// 主门店ID
	private String storeName;// 主门店名字
	private String inviteCode;// 邀请码
	private String brokerNum;// 经纪人数量
	private String partnerStoreNum;// 合作店铺数量

	/**
	 * Held as a single string rather than a list; its getter is the only one that skips the empty
	 * check, so it returns null when never set.
	 */
	private String partnerStoreList;

	public String getPartnerStoreList() {
		return partnerStoreList;
	}

	public void setPartnerStoreList(String partnerStoreList) {
		this.partnerStoreList = partnerStoreList;
	}

	public String getAdminId() {
		return CheckUtil.isEmpty(adminId) ? "" : adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public String getAdminName() {
		return CheckUtil.isEmpty(adminName) ? "" : adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public String getOrgName() {
		return CheckUtil.isEmpty(orgName) ? "" : orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgAuditStatus() {
		return CheckUtil.isEmpty(orgAuditStatus) ? "" : orgAuditStatus;
	}

	public void setOrgAuditStatus(String orgAuditStatus) {
		this.orgAuditStatus = orgAuditStatus;
	}

	/**
	 * A caller parsing this with Integer.parseInt must check for "" first, since an empty count
	 * comes back as "" rather than as 0.
	 */
	public String getBrokerageNum() {
		return CheckUtil.isEmpty(brokerageNum) ? "" : brokerageNum;
	}

	public void setBrokerageNum(String brokerageNum) {
		this.brokerageNum = brokerageNum;
	}

	public String getGroupBuyMoney() {
		return CheckUtil.isEmpty(groupBuyMoney) ? "" : groupBuyMoney;
	}

	public void setGroupBuyMoney(String groupBuyMoney) {
		this.groupBuyMoney = groupBuyMoney;
	}

	public String getFilingClientNum() {
		return CheckUtil.isEmpty(filingClientNum) ? "" : filingClientNum;
	}

	public void setFilingClientNum(String filingClientNum) {
		this.filingClientNum = filingClientNum;
	}

	public String getVisitClientNum() {
		return CheckUtil.isEmpty(visitClientNum) ? "" : visitClientNum;
	}

	public void setVisitClientNum(String visitClientNum) {
		this.visitClientNum = visitClientNum;
	}

	public String getGroupBuyClientNum() {
		return CheckUtil.isEmpty(groupBuyClientNum) ? "" : groupBuyClientNum;
	}

	public void setGroupBuyClientNum(String groupBuyClientNum) {
		this.groupBuyClientNum = groupBuyClientNum;
	}

	public String getDealClientNum() {
		return CheckUtil.isEmpty(dealClientNum) ? "" : dealClientNum;
	}

	public void setDealClientNum(String dealClientNum) {
		this.dealClientNum = dealClientNum;
	}

	public String getServiceNum() {
		return CheckUtil.isEmpty(serviceNum) ? "" : serviceNum;
	}

	public void setServiceNum(String serviceNum) {
		this.serviceNum = serviceNum;
	}

	public String getStoreId() {
		return CheckUtil.isEmpty(storeId) ? "" : storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return CheckUtil.isEmpty(storeName) ? "" : storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getInviteCode() {
		return CheckUtil.isEmpty(inviteCode) ? "" : inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getBrokerNum() {
		return CheckUtil.isEmpty(brokerNum) ? "" : brokerNum;
	}

	public void setBrokerNum(String brokerNum) {
		this.brokerNum = brokerNum;
	}

	public String getPartnerStoreNum() {
		return CheckUtil.isEmpty(partnerStoreNum) ? "" : partnerStoreNum;
	}

	public void setPartnerStoreNum(String partnerStoreNum) {
		this.partnerStoreNum = partnerStoreNum;
	}
}
