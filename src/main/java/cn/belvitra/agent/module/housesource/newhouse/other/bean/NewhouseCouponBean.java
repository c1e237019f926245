/*
 * An empty BaseBean subclass; NewhouseCouponFragment parses response data into it.
 */
package cn.belvitra.agent.module.housesource.newhouse.other.bean;

import cn.belvitra.agent.module.base.BaseBean;

public class NewhouseCouponBean extends BaseBean {
	
}
