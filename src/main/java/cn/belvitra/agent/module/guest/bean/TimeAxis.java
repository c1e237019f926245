/*
 * Holds one node of a time line: a name, and a time that the getter returns through CommonUtil as
 * "MM-dd HH:mm" text rather than as the stored Long.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

public class TimeAxis extends BaseBean {
	private static final long serialVersionUID = 1L;

	private String nodeName;// (String): 节点名称,
	private Long nodeTime;// (Long): 节点时间

	public String getNodeName() {
		return CheckUtil.isEmpty(nodeName) ? "" : nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeTime() {
		return CommonUtil.getTimeFormat("MM-dd HH:mm",
				nodeTime).toString();
	}

	public void setNodeTime(Long nodeTime) {
		this.nodeTime = nodeTime;
	}

}
