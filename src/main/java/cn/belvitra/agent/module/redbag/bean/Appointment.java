package cn.belvitra.agent.module.redbag.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

/**
 * One red packet of "我的红包" (an element of data.content of myRedPackage.do): the activity it
 * was won in, when, its amount and the platform service fee taken from it. Amount fields are
 * named as in the share reward reply (RedWalletScraping).
 */
public class Appointment extends BaseBean {

	private static final long serialVersionUID = 2873456019823461275L;

	private String redId;			//红包id
	private String activityName;	//活动名称
	private String totalMoney;		//红包金额(元)
	private String serviceMoney;	//平台服务费(元)
	private String createTime;		//获得时间

	public String getRedId() {
		return redId;
	}

	public void setRedId(String redId) {
		this.redId = redId;
	}

	public String getActivityName() {
		return CheckUtil.isEmpty(activityName) ? "" : activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * An empty amount reads as "0".
	 */
	public String getTotalMoney() {
		return CheckUtil.isEmpty(totalMoney) ? "0" : totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getServiceMoney() {
		return CheckUtil.isEmpty(serviceMoney) ? "" : serviceMoney;
	}

	public void setServiceMoney(String serviceMoney) {
		this.serviceMoney = serviceMoney;
	}

	public String getCreateTime() {
		return CheckUtil.isEmpty(createTime) ? "" : createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
