/*
 * Holds one province record (an id, a name, an order value, a province_quanpin string and the
 * CityVo list that belongs to it), all read and written through plain getters and setters.
 */
package cn.belvitra.agent.module.city.bean;

import cn.belvitra.agent.module.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 省份bean
 * 
 * 
 */
public class ProvinceVo extends BaseBean {
	private static final long serialVersionUID = -2084238640100687365L;
	private Long id;
	private String province_name;
	private Integer province_order;
	private String province_quanpin;
	
	/**
	 * Starts as an empty list, so getCitys returns a non-null list unless setCitys replaces it;
	 * setCitys stores the given list itself rather than a copy.
	 */
	List<CityVo> citys = new ArrayList<CityVo>();
	
	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getProvince_quanpin() {
		return province_quanpin;
	}

	public void setProvince_quanpin(String province_quanpin) {
		this.province_quanpin = province_quanpin;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getProvince_order() {
		return province_order;
	}

	public void setProvince_order(Integer province_order) {
		this.province_order = province_order;
	}

	public List<CityVo> getCitys() {
		return citys;
	}

	public void setCitys(List<CityVo> citys) {
		this.citys = citys;
	}
}
