/*
 * Holds an activity's id, name, link and picture link, each a String with a plain getter and
 * setter. Unlike the CheckUtil-based beans, these getters return null when a field is unset.
 */
package cn.belvitra.agent.module.schedule.bean;

public class ScheduleDetailBean {

	private String activityId;
	private String activityURL;
	private String activityName;
	private String activityPictureURL;
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivityURL() {
		return activityURL;
	}
	public void setActivityURL(String activityURL) {
		this.activityURL = activityURL;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getActivityPictureURL() {
		return activityPictureURL;
	}
	public void setActivityPictureURL(String activityPictureURL) {
		this.activityPictureURL = activityPictureURL;
	}
}
