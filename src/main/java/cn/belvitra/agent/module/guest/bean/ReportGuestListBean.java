/*
 * Models one reported-guest row and, through getDataList, the full list parsed from the inherited
 * data string by CommonUtil.strToList. Each row has client and project text fields, a checked flag
 * and a SlideView reference for the row. Text getters return "" for values CheckUtil.isEmpty
 * flags. Identity, used by equals and hashCode, rests only on clientInfoId, clientIntention,
 * clientName and clientPhone.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.guest.view.SlideView;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

public class ReportGuestListBean extends BaseResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays empty until getDataList parses data or setGuestList replaces it.
	 */
	private ArrayList<ReportGuestListBean> guestList = new ArrayList<ReportGuestListBean>();
	private String clientInfoId; // ID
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
	/**
	 * Defaults to false and stays outside equals and hashCode, so marking a row never changes how
	 * it compares.
	 */
	private boolean isChecked = false;

	private String cstatus;// 客户状态

	/**
	 * Overwrites guestList on each call while data is non-empty, dropping anything set through
	 * setGuestList. With empty data, it hands back the stored list unchanged.
	 */
	public ArrayList<ReportGuestListBean> getDataList() {
		if (!CheckUtil.isEmpty(this.data))
			guestList = CommonUtil.strToList(this.data, ReportGuestListBean.class);
		return guestList;
	}

	public String getCstatus() {
		return CheckUtil.isEmpty(cstatus)?"":cstatus;
	}

	public void setCstatus(String cstatus) {
		this.cstatus = cstatus;
	}

	public ArrayList<ReportGuestListBean> getGuestList() {
		return guestList;
	}

	public void setGuestList(ArrayList<ReportGuestListBean> guestList) {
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
	/**
	 * Holds whatever SlideView the caller attaches. equals and hashCode do not read it, so the
	 * same client row compares equal whichever view is attached.
	 */
	private SlideView slideView;

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	public String getClientInfoId() {
		return CheckUtil.isEmpty(clientInfoId)?"":clientInfoId;
	}

	public void setClientInfoId(String clientInfoId) {
		this.clientInfoId = clientInfoId;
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
	 * Uses the same four fields in the same order as equals, each step multiplying by 31, with
	 * null adding 0. For example, all four null gives 1, 31, 961, 29791 and finally 923521.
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
	 * Requires an exact class match, then each of the four fields must be either null on both
	 * sides or equal as strings. Raw fields are compared, so null and "" differ here even though
	 * their getters agree. slideView, isChecked, guestList and the other text fields play no part.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReportGuestListBean other = (ReportGuestListBean) obj;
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
