/*
 * Holds one schedule entry's data together with the row view state used to show it in a list: a
 * SlideView, whether that row is open, and the entry's position. Setters store values exactly as
 * given. Nearly every String getter substitutes a default on read when CheckUtil.isEmpty flags the
 * stored value: "" for most fields and "0" for the two finish times. The view reference, the open
 * flag and the position have no such defaults and are returned as stored. Instances can be copied
 * through clone.
 */
package cn.belvitra.agent.module.schedule.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.schedule.view.SlideView;
import cn.belvitra.agent.usage.CheckUtil;

public class ScheduleManageDatas extends BaseBean implements Cloneable {
	private static final long serialVersionUID = -4452527962797222465L;
	/**
	 * View object tied to this entry's row; unlike the text fields it has no default, so it reads
	 * back null until setSlideView is called.
	 */
	private SlideView slideView;
	private boolean slideViewTag;// 是否已经打开状态
	private String scheduleStatus; // 日程状态
	/**
	 * Read through getFinishTime, which yields "0" rather than "" when empty, unlike the other
	 * text fields.
	 */
	private String finishTime; // 完成时间
	private String lastFinishTime;
	private String partnerScheduleId; // 经纪人日程id
	private String content; // 内容
	private String latitude;
	private String longitude;
	private String address; // 地址
	private String houseId;
	private String houseType;
	private String hasPic;// 是否有图
	private String picKey;

	/**
	 * Stays 0 until setPosition is called, which is also the first valid index, so an unset entry
	 * and a first-row entry look alike.
	 */
	private int position;// 下标

	private String clientInfoId;
	private String clientName;
	private String clientPhone;
	private String houseBrokerName;
	private String houseBrokerPhone;
	private String houseName;
	
	private String sourceType;//带看来源
	private String appointmentState;//带看状态
	private String appointmentStateName;
	
	public boolean isSlideViewTag() {
		return slideViewTag;
	}

	public void setSlideViewTag(boolean slideViewTag) {
		this.slideViewTag = slideViewTag;
	}

	public String getSourceType() {
		// Pattern used by the String getters below: the field keeps whatever the setter stored,
		// including null or empty text, and the default is substituted only here on read.
		return (CheckUtil.isEmpty(sourceType)) ? "" : sourceType;
	}

	public void setSourceType(String sourceType) {
		// Stores the value unchanged; no empty check happens until the getter runs.
		this.sourceType = sourceType;
	}

	public String getAppointmentState() {
		return (CheckUtil.isEmpty(appointmentState)) ? "" : appointmentState;
	}

	public void setAppointmentState(String appointmentState) {
		this.appointmentState = appointmentState;
	}

	public String getAppointmentStateName() {
		return (CheckUtil.isEmpty(appointmentStateName)) ? "" : appointmentStateName;
	}

	public void setAppointmentStateName(String appointmentStateName) {
		this.appointmentStateName = appointmentStateName;
	}

	public String getHouseId() {
		return (CheckUtil.isEmpty(houseId)) ? "" : houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseType() {
		return (CheckUtil.isEmpty(houseType)) ? "" : houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	/**
	 * Static accessor for the serialization version constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getPartnerScheduleId() {
		return (CheckUtil.isEmpty(partnerScheduleId)) ? "" : partnerScheduleId;
	}

	public void setPartnerScheduleId(String partnerScheduleId) {
		this.partnerScheduleId = partnerScheduleId;
	}

	public String getFinishTime() {
		// An entry whose finish time was never set, or was set to empty text, reads back "0" here
		// rather than "".
		return (CheckUtil.isEmpty(finishTime)) ? "0" : finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getLastFinishTime() {
		// Same "0" default as getFinishTime, so both times read "0" when neither was set.
		return (CheckUtil.isEmpty(lastFinishTime)) ? "0" : lastFinishTime;
	}

	public void setLastFinishTime(String lastFinishTime) {
		this.lastFinishTime = lastFinishTime;
	}

	public String getClientInfoId() {
		return (CheckUtil.isEmpty(clientInfoId)) ? "" : clientInfoId;
	}

	public void setClientInfoId(String clientInfoId) {
		this.clientInfoId = clientInfoId;
	}

	public String getClientName() {
		return (CheckUtil.isEmpty(clientName)) ? "" : clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientPhone() {
		return (CheckUtil.isEmpty(clientPhone)) ? "" : clientPhone;
	}

	public void setClientPhone(String clientPhone) {
		this.clientPhone = clientPhone;
	}

	public String getHouseBrokerName() {
		return (CheckUtil.isEmpty(houseBrokerName)) ? "" : houseBrokerName;
	}

	public void setHouseBrokerName(String houseBrokerName) {
		this.houseBrokerName = houseBrokerName;
	}

	public String getHouseBrokerPhone() {
		return (CheckUtil.isEmpty(houseBrokerPhone)) ? "" : houseBrokerPhone;
	}

	public void setHouseBrokerPhone(String houseBrokerPhone) {
		this.houseBrokerPhone = houseBrokerPhone;
	}

	public String getHouseName() {
		return (CheckUtil.isEmpty(houseName)) ? "" : houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getContent() {
		return (CheckUtil.isEmpty(content)) ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLongitude() {
		return (CheckUtil.isEmpty(longitude)) ? "" : longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return (CheckUtil.isEmpty(latitude)) ? "" : latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getHasPic() {
		return (CheckUtil.isEmpty(hasPic)) ? "" : hasPic;
	}

	public void setHasPic(String hasPic) {
		this.hasPic = hasPic;
	}

	public String getPicKey() {
		return (CheckUtil.isEmpty(picKey)) ? "" : picKey;
	}

	public void setPicKey(String picKey) {
		this.picKey = picKey;
	}

	public String getScheduleStatus() {
		return (CheckUtil.isEmpty(scheduleStatus)) ? "" : scheduleStatus;
	}

	public void setScheduleStatus(String scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	/**
	 * Declared among the accessors rather than with the other fields; it reads back as "" when
	 * empty, like most of the text fields.
	 */
	private String state;

	public String getState() {
		return (CheckUtil.isEmpty(state)) ? "" : state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAddress() {
		return (CheckUtil.isEmpty(address)) ? "" : address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
