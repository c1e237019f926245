package cn.belvitra.agent.module.schedule.bean;

import cn.belvitra.agent.module.base.BaseBean;

/**
 * Holds parts of the schedule response as raw JSON strings. The fragment parses scheduleManageDtos
 * again into ScheduleManageDtos.
 */
public class ScheduleMainBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String scheduleManageDtos;
	private String scheduleManageByPage;

	/**
	 * @return the scheduleManageDtos
	 */
	public String getScheduleManageDtos() {
		return scheduleManageDtos;
	}

	/**
	 * @param scheduleManageDtos the scheduleManageDtos to set
	 */
	public void setScheduleManageDtos(String scheduleManageDtos) {
		this.scheduleManageDtos = scheduleManageDtos;
	}

	/**
	 * @return the scheduleManageByPage
	 */
	public String getScheduleManageByPage() {
		return scheduleManageByPage;
	}

	/**
	 * @param scheduleManageByPage the scheduleManageByPage to set
	 */
	public void setScheduleManageByPage(String scheduleManageByPage) {
		this.scheduleManageByPage = scheduleManageByPage;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
