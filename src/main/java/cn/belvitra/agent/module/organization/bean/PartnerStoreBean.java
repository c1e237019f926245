/*
 * Represents a partner store with its record metadata, location, contact and a list of brokers, on
 * top of BaseBean. String getters pass each value through CheckUtil.isEmpty and return "" for an
 * empty one, and setters store values unchanged. A loaded flag is kept both on the store and on
 * each broker in the list: setLoaded copies the store's flag down to the brokers, so the list
 * should be set before calling it. Writing the public isLoaded field directly changes only the
 * store.
 */
package cn.belvitra.agent.module.organization.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.organization.broker.bean.AddBrokerBean;
import cn.belvitra.agent.usage.CheckUtil;

import java.util.ArrayList;

public class PartnerStoreBean extends BaseBean {

	/**
	 * Fixed version id for Java serialization; the static getter near the end returns it.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * creater and creator are two separate fields with their own accessors; setting one leaves the
	 * other untouched.
	 */
	private String creater;
	private String createTime;
	private String modifier;
	private String modifyTime;
	private String version;
	private String disabled;
	private String orgId;
	private String registerCode;
	private String name;
	private String personNum;
	private String areaId;
	private String contactPhone;
	private String lng;
	private String lat;
	private String address;
	private String creator;

	private ArrayList<AddBrokerBean> brokerlist;// 经纪人列表

	/**
	 * Public, so it can be written without going through setLoaded, in which case the brokers keep
	 * their previous flags.
	 */
	public boolean isLoaded = false;

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by setLoaded.
	 */
	public ArrayList<AddBrokerBean> getBrokerlist() {
		return brokerlist;
	}

	public void setBrokerlist(ArrayList<AddBrokerBean> brokerlist) {
		this.brokerlist = brokerlist;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	// Propagates the loaded flag to every broker in the list
	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
		// A null or empty list just skips the loop; brokers added after this call keep whatever
		// flag they had.
		if (brokerlist != null && brokerlist.size() > 0) {
			for (AddBrokerBean bean : brokerlist) {
				// Assigns AddBrokerBean's field directly; for example, setLoaded(true) on a store
				// with three brokers leaves all four flags true.
				bean.isLoaded = isLoaded;
			}
		}

	}

	public String getId() {
		return CheckUtil.isEmpty(id) ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreater() {
		return CheckUtil.isEmpty(creater) ? "" : creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getCreateTime() {
		return CheckUtil.isEmpty(createTime) ? "" : createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getModifier() {
		return CheckUtil.isEmpty(modifier) ? "" : modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getModifyTime() {
		return CheckUtil.isEmpty(modifyTime) ? "" : modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getVersion() {
		return CheckUtil.isEmpty(version) ? "" : version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDisabled() {
		return CheckUtil.isEmpty(disabled) ? "" : disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getOrgId() {
		return CheckUtil.isEmpty(orgId) ? "" : orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRegisterCode() {
		return CheckUtil.isEmpty(registerCode) ? "" : registerCode;
	}

	public void setRegisterCode(String registerCode) {
		this.registerCode = registerCode;
	}

	public String getName() {
		return CheckUtil.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPersonNum() {
		return CheckUtil.isEmpty(personNum) ? "" : personNum;
	}

	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}

	public String getAreaId() {
		return CheckUtil.isEmpty(areaId) ? "" : areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getContactPhone() {
		return CheckUtil.isEmpty(contactPhone) ? "" : contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getLng() {
		return CheckUtil.isEmpty(lng) ? "" : lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return CheckUtil.isEmpty(lat) ? "" : lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getAddress() {
		return CheckUtil.isEmpty(address) ? "" : address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreator() {
		return CheckUtil.isEmpty(creator) ? "" : creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
