/*
 * An empty BaseBean subclass that adds no fields or methods.
 */
package cn.belvitra.agent.module.housesource.newhouse.other.bean;

import cn.belvitra.agent.module.base.BaseBean;

public class Commisionbean extends BaseBean{

}
