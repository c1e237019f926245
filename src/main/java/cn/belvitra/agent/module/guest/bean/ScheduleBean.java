/*
 * Holds a schedule entry as wake time and content text, with each getter returning "" when
 * CheckUtil.isEmpty flags the stored value.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class ScheduleBean extends BaseBean {

	private String wakeTime;
	private String content;
	public String getWakeTime() {
		return CheckUtil.isEmpty(wakeTime)?"":wakeTime;
	}
	public void setWakeTime(String wakeTime) {
		this.wakeTime = wakeTime;
	}
	public String getContent() {
		return CheckUtil.isEmpty(content)?"":content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
