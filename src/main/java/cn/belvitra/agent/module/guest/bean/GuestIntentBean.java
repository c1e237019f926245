/*
 * Holds a client's intention form data as Strings: source, label, city, house preferences, contact
 * and protection status, plus a list of house entries reused from GuestDetailBean. Nearly every
 * String getter turns an empty field into an empty string through CheckUtil.isEmpty.
 * getClient_level and getHouseLists instead return the stored reference, which can be null.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

import java.util.List;

public class GuestIntentBean extends BaseBean {

    /**
     * Fixes the serialization version id, so instances written earlier stay readable under Java
     * serialization if the class is serialized and its shape stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Fields carry an m prefix while their accessors drop it, so the bean property is
     * guestSourceWay while the field is mGuestSourceWay; property-based and field-based names
     * differ throughout this class.
     */
    private String mGuestSourceWay;

    /**
     * Returns an empty string instead of the field when CheckUtil.isEmpty flags it; the other
     * m-prefixed getters below follow the same rule.
     */
    public String getGuestSourceWay() {
        return CheckUtil.isEmpty(mGuestSourceWay) ? "" : mGuestSourceWay;
    }

    public void setGuestSourceWay(String mGuestSourceWay) {
        this.mGuestSourceWay = mGuestSourceWay;
    }

    private String mClientSources;

    public String getClientSources() {
        return CheckUtil.isEmpty(mClientSources) ? "" : mClientSources;
    }

    public void setClientSources(String mClientSources) {
        this.mClientSources = mClientSources;
    }

    private String mLabel;

    public String getLabel() {
        return CheckUtil.isEmpty(mLabel) ? "" : mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    private String mIntentCity;

    public String getIntentCity() {
        return CheckUtil.isEmpty(mIntentCity) ? "" : mIntentCity;
    }

    public void setIntentCity(String mIntentCity) {
        this.mIntentCity = mIntentCity;
    }

    private String mHouseAre;

    public String getHouseAre() {
        return CheckUtil.isEmpty(mHouseAre) ? "" : mHouseAre;
    }

    public void setHouseAre(String mHouseAre) {
        this.mHouseAre = mHouseAre;
    }

    private String mHousePrice;

    public String getHousePrice() {
        return CheckUtil.isEmpty(mHousePrice) ? "" : mHousePrice;
    }

    public void setHousePrice(String mHousePrice) {
        this.mHousePrice = mHousePrice;
    }

    private String mHouseHX;

    public String getHouseHX() {
        return CheckUtil.isEmpty(mHouseHX) ? "" : mHouseHX;
    }

    public void setHouseHX(String mHouseHX) {
        this.mHouseHX = mHouseHX;
    }

    private String mHouseType;

    public String getHouseType() {
        return CheckUtil.isEmpty(mHouseType) ? "" : mHouseType;
    }

    public void setHouseType(String mHouseType) {
        this.mHouseType = mHouseType;
    }

    private String mPhone;

    public String getPhone() {
        return CheckUtil.isEmpty(mPhone) ? "" : mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    private String mName;

    public String getName() {
        return CheckUtil.isEmpty(mName) ? "" : mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    private String mClientSex;

    public String getClientSex() {
        return CheckUtil.isEmpty(mClientSex) ? "" : mClientSex;
    }

    public void setClientSex(String mClientSex) {
        this.mClientSex = mClientSex;
    }

    private String mIntentionPurpose;

    public String getIntentionPurpose() {
        return CheckUtil.isEmpty(mIntentionPurpose) ? "" : mIntentionPurpose;
    }

    public void setIntentionPurpose(String mIntentionPurpose) {
        this.mIntentionPurpose = mIntentionPurpose;
    }

    private String mProtectStatus;

    public String getProtectStatus() {
        return CheckUtil.isEmpty(mProtectStatus) ? "" : mProtectStatus;
    }

    public void setProtectStatus(String protectStatus) {
        this.mProtectStatus = protectStatus;
    }

    private String mClientId;

    public String getClientId() {
        return CheckUtil.isEmpty(mClientId) ? "" : mClientId;
    }

    public void setClientId(String clientId) {
        this.mClientId = clientId;
    }

    /**
     * Has no m prefix but follows the same empty-to-empty-string rule in its getter.
     */
    private String remark;

    public String getRemark() {
        return CheckUtil.isEmpty(remark) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Unprefixed and in snake_case, unlike its neighbours; getClient_level returns it unchanged,
     * so it may be null.
     */
    private String client_level;

    public String getClient_level() {
        return client_level;
    }

    public void setClient_level(String client_level) {
        this.client_level = client_level;
    }

    /**
     * Entries are GuestDetailBean.HouseList, so the getHouseTotalPrice and getHouseAreaDesc
     * formatting and equality by houseId and houseName apply to them too.
     */
    private List<GuestDetailBean.HouseList> houseLists;

    public List<GuestDetailBean.HouseList> getHouseLists() {
        return houseLists;
    }

    public void setHouseLists(List<GuestDetailBean.HouseList> houseLists) {
        this.houseLists = houseLists;
    }

}
