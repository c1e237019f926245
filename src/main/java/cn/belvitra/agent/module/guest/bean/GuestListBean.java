/*
 * Models one guest (client) row of a list response and, through getDataList, the whole list. The
 * inherited data string is parsed by CommonUtil.strToList into GuestListBean rows, which are
 * stored in guestList. Each row carries client, project and follow-up text fields, plus a houses
 * list of GuestListDetailBean entries. Getters of the text fields swap any value CheckUtil.isEmpty
 * reports as empty for "", and getIsLine treats an unset flag as true. Identity rests on four
 * client fields, which hashCode and equals read in the same order.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

public class GuestListBean extends BaseResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so getGuestList and getDataList return a list before anything
	 * parses or sets it. getDataList overwrites it whenever data is non-empty.
	 */
	private ArrayList<GuestListBean> guestList = new ArrayList<GuestListBean>();
	private String url; 
	private String clientInfoId; // ID
	private String clientId; // C端用户id
	private String clientName;// 客户姓名
	private String clientPhone;// 客户电话
	private String clientSourceWay;// 来源渠道
	private String clientIntention;// 意向程度
	private String houseName; // 楼盘名称
	private String houseState; // 楼盘状态
	private String houseType; // 楼盘类型
	private String lastChangeTime;// 更新时间
	private String visitedProtectDaysRemind;// 保护期天数
	private String isUp;
	private String brokerType;// 用户类型
	/**
	 * Plain boolean defaulting to false. It is left out of equals and hashCode, so toggling it
	 * never changes a row's identity.
	 */
	private boolean isChecked = false;
	/**
	 * Boxed so an unset value stays null in the field, while getIsLine reports it as true.
	 */
	private Boolean isLine;//是否是线上客源

	private String isFirstLook;

	public String getBrokerType() {
		// Like the other string getters here, returns "" for any value CheckUtil.isEmpty flags, so
		// callers get "" instead of that value.
		return CheckUtil.isEmpty(brokerType)?"":brokerType;
	}

	public void setBrokerType(String brokerType) {
		this.brokerType = brokerType;
	}

	private String cstatus;// 客户状态
	
	private String projectType;
	private String followingTime;
	private String followId;
	/**
	 * Has no default, so getHouses returns null until setHouses or a parse fills it, unlike the
	 * text getters.
	 */
	private ArrayList<GuestListDetailBean> houses;

	/**
	 * Re-parses data on every call while it is non-empty and replaces guestList, so a list passed
	 * to setGuestList is discarded in that case. With empty data, the stored guestList is returned
	 * as is.
	 */
	public ArrayList<GuestListBean> getDataList() {
		if (!CheckUtil.isEmpty(this.data))
			guestList = CommonUtil.strToList(this.data, GuestListBean.class);
		return guestList;
	}
	public String getIsFirstLook() {
		return CheckUtil.isEmpty(isFirstLook)?"":isFirstLook;
	}

	public void setIsFirstLook(String isFirstLook) {
		this.isFirstLook = isFirstLook;
	}
	
	public String getUrl() {
		return CheckUtil.isEmpty(url)?"":url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getProjectType() {
		return CheckUtil.isEmpty(projectType)?"":projectType;
	}
	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}
	public String getFollowingTime() {
		return CheckUtil.isEmpty(followingTime)?"":followingTime;
	}
	public void setFollowingTime(String followingTime) {
		this.followingTime = followingTime;
	}
	public String getFollowId() {
		return CheckUtil.isEmpty(followId)?"":followId;
	}
	public void setFollowId(String followId) {
		this.followId = followId;
	}
	public ArrayList<GuestListDetailBean> getHouses() {
		return houses;
	}
	public void setHouses(ArrayList<GuestListDetailBean> houses) {
		this.houses = houses;
	}
	
	public Boolean getIsLine() {
		// A null isLine, meaning never set, reads as true.
		return isLine==null?true:isLine;
	}
	public void setIsLine(Boolean isLine) {
		this.isLine = isLine;
	}
	public String getCstatus() {
		return CheckUtil.isEmpty(cstatus)?"":cstatus;
	}

	public void setCstatus(String cstatus) {
		this.cstatus = cstatus;
	}
	
	public ArrayList<GuestListBean> getGuestList() {
		return guestList;
	}

	public void setGuestList(ArrayList<GuestListBean> guestList) {
		this.guestList = guestList;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getClientInfoId() {
		return CheckUtil.isEmpty(clientInfoId)?"":clientInfoId;
	}

	public void setClientInfoId(String clientInfoId) {
		this.clientInfoId = clientInfoId;
	}

	public String getClientId() {
		return CheckUtil.isEmpty(clientId)?"":clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientName() {
		return CheckUtil.isEmpty(clientName)?"":clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientPhone() {
		return CheckUtil.isEmpty(clientPhone)?"":clientPhone;
	}

	public void setClientPhone(String clientPhone) {
		this.clientPhone = clientPhone;
	}

	public String getClientSourceWay() {
		return CheckUtil.isEmpty(clientSourceWay)?"":clientSourceWay;
	}

	public void setClientSourceWay(String clientSourceWay) {
		this.clientSourceWay = clientSourceWay;
	}

	public String getClientIntention() {
		return CheckUtil.isEmpty(clientIntention)?"":clientIntention;
	}

	public void setClientIntention(String clientIntention) {
		this.clientIntention = clientIntention;
	}

	public String getHouseName() {
		return CheckUtil.isEmpty(houseName)?"":houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getHouseState() {
		return CheckUtil.isEmpty(houseState)?"":houseState;
	}

	public void setHouseState(String houseState) {
		this.houseState = houseState;
	}

	public String getHouseType() {
		return CheckUtil.isEmpty(houseType)?"":houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getLastChangeTime() {
		return CheckUtil.isEmpty(lastChangeTime)?"":lastChangeTime;
	}

	public void setLastChangeTime(String lastChangeTime) {
		this.lastChangeTime = lastChangeTime;
	}

	public String getVisitedProtectDaysRemind() {
		return CheckUtil.isEmpty(visitedProtectDaysRemind)?"":visitedProtectDaysRemind;
	}

	public void setVisitedProtectDaysRemind(String visitedProtectDaysRemind) {
		this.visitedProtectDaysRemind = visitedProtectDaysRemind;
	}

	public String getIsUp() {
		return CheckUtil.isEmpty(isUp)?"":isUp;
	}

	public void setIsUp(String isUp) {
		this.isUp = isUp;
	}

	/**
	 * Folds the raw fields clientInfoId, clientIntention, clientName and clientPhone with the
	 * multiply-by-31 scheme, with null counting as 0. With all four null, the result goes 1, 31,
	 * 961, 29791 and ends at 923521. These are the same fields equals compares, so equal rows
	 * share a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((clientInfoId == null) ? 0 : clientInfoId.hashCode());
		result = prime * result
				+ ((clientIntention == null) ? 0 : clientIntention.hashCode());
		result = prime * result
				+ ((clientName == null) ? 0 : clientName.hashCode());
		result = prime * result
				+ ((clientPhone == null) ? 0 : clientPhone.hashCode());
		return result;
	}
	/**
	 * Requires the exact same class, so an instance of a subclass is never equal. It then compares
	 * the same four raw fields, with null equal only to null. Because the fields are read directly
	 * rather than through the getters, a null clientName and an empty one differ even though both
	 * getters return "". All other fields, including houses and isChecked, are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GuestListBean other = (GuestListBean) obj;
		if (clientInfoId == null) {
			if (other.clientInfoId != null)
				return false;
		} else if (!clientInfoId.equals(other.clientInfoId))
			return false;
		if (clientIntention == null) {
			if (other.clientIntention != null)
				return false;
		} else if (!clientIntention.equals(other.clientIntention))
			return false;
		if (clientName == null) {
			if (other.clientName != null)
				return false;
		} else if (!clientName.equals(other.clientName))
			return false;
		if (clientPhone == null) {
			if (other.clientPhone != null)
				return false;
		} else if (!clientPhone.equals(other.clientPhone))
			return false;
		return true;
	}
}
