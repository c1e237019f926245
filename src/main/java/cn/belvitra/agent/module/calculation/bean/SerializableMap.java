/*
 * Wraps a string-to-string map in a BaseBean so it can be passed as one object; the getter returns
 * the stored reference itself.
 */
package cn.belvitra.agent.module.calculation.bean;

import cn.belvitra.agent.module.base.BaseBean;

import java.util.Map;

public class SerializableMap extends BaseBean{

	private static final long serialVersionUID = -4683361012354751544L;
	
	private Map<String,String> zongHuans;

	public Map<String, String> getZongHuans() {
		return zongHuans;
	}

	public void setZongHuans(Map<String, String> zongHuans) {
		this.zongHuans = zongHuans;
		
	}

}
