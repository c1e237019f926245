/*
 * Holds one project entry of a guest row's houses list as text: ids, project name, following
 * status and time, follow id and project type. Each getter returns "" when CheckUtil.isEmpty flags
 * the stored value, so callers can format without their own checks.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class GuestListDetailBean extends BaseBean {

	private String houseId;
	private String houseName;
	private String followingStatus;
	private String followingTime;
	private String followId;
	private String projectType;

	/**
	 * Leaves every field unset, and the getters turn each unset field into "".
	 */
	public GuestListDetailBean() {

	}

	/**
	 * Fills four of the six fields. houseId and followingStatus stay unset and read as "" until
	 * their setters run.
	 */
	public GuestListDetailBean(String houseName, String followingTime, String followId, String projectType) {
		this.houseName = houseName;
		this.followingTime = followingTime;
		this.followId = followId;
		this.projectType = projectType;
	}

	public String getHouseId() {
		return CheckUtil.isEmpty(houseId)?"":houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseName() {
		return CheckUtil.isEmpty(houseName)?"":houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getFollowingStatus() {
		return CheckUtil.isEmpty(followingStatus)?"":followingStatus;
	}

	public void setFollowingStatus(String followingStatus) {
		this.followingStatus = followingStatus;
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

	public String getProjectType() {
		return CheckUtil.isEmpty(projectType)?"":projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

}
