/*
 * Carries the values for creating an organization (applicant name, phone, gender, type, picture
 * key, user, store, organization and city, plus token, code and identity) as strings on top of
 * BaseBean. Setters store whatever they receive, while each getter asks CheckUtil.isEmpty and
 * returns "" in place of an empty value. The fallback therefore happens on read, and the field
 * itself may still hold the original value.
 */
package cn.belvitra.agent.module.organization.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class CreateOrganizationBean extends BaseBean {

	private String name;
	private String tel;
	private String gender;
	private String type;
	private String picKey;
	private String userId;// 用户ID
	private String storeName;// 店铺名称
	private String orgName;// 企业名称
	private String cityName;// 城市名字
	/**
	 * Kept separately from cityName; neither setter fills in the other, so callers must set both.
	 */
	private String cityId;// 城市ID
	private String token;
	private String code;
	private String identity;

	/**
	 * Whatever CheckUtil.isEmpty reports as empty comes back as "", and any other value is
	 * returned unchanged; every getter below follows this pattern.
	 */
	public String getUserId() {
		return CheckUtil.isEmpty(userId) ? "" : userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return CheckUtil.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return CheckUtil.isEmpty(tel) ? "" : tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getGender() {
		return CheckUtil.isEmpty(gender) ? "" : gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getType() {
		return CheckUtil.isEmpty(type) ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPicKey() {
		return CheckUtil.isEmpty(picKey) ? "" : picKey;
	}

	public void setPicKey(String picKey) {
		this.picKey = picKey;
	}

	public String getStoreName() {
		return CheckUtil.isEmpty(storeName) ? "" : storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getOrgName() {
		return CheckUtil.isEmpty(orgName) ? "" : orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getCityName() {
		return CheckUtil.isEmpty(cityName) ? "" : cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityId() {
		return CheckUtil.isEmpty(cityId) ? "" : cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getToken() {
		return CheckUtil.isEmpty(token) ? "" : token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCode() {
		return CheckUtil.isEmpty(code) ? "" : code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIdentity() {
		return CheckUtil.isEmpty(identity) ? "" : identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

}
