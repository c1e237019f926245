package cn.belvitra.agent.module.schedule.bean;

import cn.belvitra.agent.module.base.BaseBean;

/**
 * One page of schedule entries as the server sends it (scheduleManageDtos or scheduleManageByPage).
 * data keeps the JSON text of the row list; the fragments parse it again into ScheduleManageDatas.
 */
public class ScheduleManageDtos extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String data;

	public ScheduleManageDtos() {
	}

	/**
	 * @return the data
	 */
	public String getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(String data) {
		this.data = data;
	}

}
