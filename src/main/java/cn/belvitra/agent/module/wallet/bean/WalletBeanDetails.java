/*
 * Holds the detail of one wallet record: type, serial number, status, project, amount, customer,
 * operator and time. All of them are kept as strings exactly as received, with no parsing or
 * formatting here. A detail screen can set each getter's result straight into a text view.
 */
package cn.belvitra.agent.module.wallet.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

/**
 * 收支详情 (data of dealDetail). Every getter returns "" for an empty field.
 */
public class WalletBeanDetails extends BaseBean {
	private static final long serialVersionUID = -4015278493140066592L;

	private String type; // 类型, e.g. "【提现】"
	private String id; // 流水号
	private String status; // 状态
	private String projectName; // 项目
	private String money; // 金额
	private String customer; // 客户
	private String dealopt; // 操作人
	private String dealtime; // 时间

	public String getType() {
		return CheckUtil.isEmpty(type) ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return CheckUtil.isEmpty(id) ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return CheckUtil.isEmpty(status) ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProjectName() {
		return CheckUtil.isEmpty(projectName) ? "" : projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * The amount stays text, so no number parsing happens and an amount shows as it was sent.
	 */
	public String getMoney() {
		return CheckUtil.isEmpty(money) ? "" : money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCustomer() {
		return CheckUtil.isEmpty(customer) ? "" : customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getDealopt() {
		return CheckUtil.isEmpty(dealopt) ? "" : dealopt;
	}

	public void setDealopt(String dealopt) {
		this.dealopt = dealopt;
	}

	/**
	 * The time is passed through unparsed, so any date format comes from the server.
	 */
	public String getDealtime() {
		return CheckUtil.isEmpty(dealtime) ? "" : dealtime;
	}

	public void setDealtime(String dealtime) {
		this.dealtime = dealtime;
	}
}
