/*
 * Carries a new store's organization id, name, phone, address and longitude/latitude, all held as
 * strings on top of BaseBean.
 */
package cn.belvitra.agent.module.organization.bean;

import cn.belvitra.agent.module.base.BaseBean;

public class AddStoreBean extends BaseBean {

	private String orgId;
	private String storeName;
	private String storePhone;
	private String storeAddress;
	private String longitude;
	private String latitude;
}
