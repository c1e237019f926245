/*
 * Serializable bean for a plate within an area: its id, the id of its area, its name, its order
 * and a name used only for display.
 */
package cn.belvitra.agent.module.city.bean;

import cn.belvitra.agent.module.base.BaseBean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 
 * 板块bean
 * 
 * 
 */
public class PlateVo extends BaseBean {
	private static final long serialVersionUID = 8702836175019954210L;
	private long id;
	/** 所属大区id */
	private long area_id;
	/** The city list names it plate_name, as it names city_name and area_name. */
	@JSONField(alternateNames = {"plate_name"})
	private String name;
	/**
	 * Integer rather than int, so the order can be null instead of defaulting to 0.
	 */
	private Integer plate_order;
	/** 只用于显示：“不限”一行所代表的大区名 */
	private String showName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getArea_id() {
		return area_id;
	}

	public void setArea_id(long area_id) {
		this.area_id = area_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPlate_order() {
		return plate_order;
	}

	public void setPlate_order(Integer plate_order) {
		this.plate_order = plate_order;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}
}
