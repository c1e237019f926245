/*
 * One row of the broker ranking: avatar key, name and result, all kept as strings as received.
 */
package cn.belvitra.agent.module.index.rank.bean;

import cn.belvitra.agent.module.base.BaseBean;

/** 
 * @ClassName: PersonInfoBean 
 * @Description: 个人排名中的一位经纪人
 */
public class PersonInfoBean extends BaseBean {

	private static final long serialVersionUID = 5129844126378035790L;
	/**
	 * A key for the avatar picture rather than an image.
	 */
	private String picKey;		//头像
	private String name;		//姓名
	private String result;		//业绩

	public String getPicKey() {
		return picKey;
	}

	public void setPicKey(String picKey) {
		this.picKey = picKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
