/*
 * Serializable bean for an area: its id, its name and the plates under it.
 */
package cn.belvitra.agent.module.city.bean;

import cn.belvitra.agent.module.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 大区bean
 * 
 * 
 */
public class AreaVo extends BaseBean {
	private static final long serialVersionUID = -6259204474178370148L;
	private Long id;
	private String area_name;

	/**
	 * Starts as an empty list, so getPlates returns null only after setPlates(null).
	 */
	List<PlateVo> plates = new ArrayList<PlateVo>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public List<PlateVo> getPlates() {
		return plates;
	}

	public void setPlates(List<PlateVo> plates) {
		this.plates = plates;
	}
}
