/*
 * Holds one overseas zone under a country: its names in Chinese and English, a description, a sort
 * order, map centre coordinates as strings, and parent_id linking it to its parent record.
 * Accessors only store and return the fields.
 */
package cn.belvitra.agent.module.housesource.view;

import cn.belvitra.agent.module.base.BaseBean;

/**
 * 海外洲
 * 
 */
public class ForeignZoneVo extends BaseBean {

	/**
	 * A fixed serialization id; changing it breaks reading of instances serialized earlier, where
	 * BaseBean is Serializable.
	 */
	private static final long serialVersionUID = 6709081804329980960L;

	/**
	 * 描述 - 洲
	 */
	private String zone_description;
	/**
	 * 排序
	 */
	private Integer zone_order;
	/**
	 * 中文 - 洲
	 */
	private String zone_name;
	/**
	 * 英文 - 洲
	 */
	private String zone_english;
	/**
	 * Text stored next to the centre coordinates, with no conversion.
	 */
	private String center_name;
	/**
	 * 地图 - 中心点x
	 */
	private String center_x;
	/**
	 * 地图 - 中心点y
	 */
	private String center_y;
	/**
	 * ZoneVo.id
	 */
	private Long parent_id;

	public String getZone_name() {
		return zone_name;
	}

	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}

	public String getZone_english() {
		return zone_english;
	}

	public void setZone_english(String zone_english) {
		this.zone_english = zone_english;
	}

	public Integer getZone_order() {
		return zone_order;
	}

	public void setZone_order(Integer zone_order) {
		this.zone_order = zone_order;
	}

	public String getZone_description() {
		return zone_description;
	}

	public void setZone_description(String zone_description) {
		this.zone_description = zone_description;
	}

	public String getCenter_name() {
		return center_name;
	}

	public void setCenter_name(String center_name) {
		this.center_name = center_name;
	}

	public String getCenter_x() {
		return center_x;
	}

	public void setCenter_x(String center_x) {
		this.center_x = center_x;
	}

	public String getCenter_y() {
		return center_y;
	}

	public void setCenter_y(String center_y) {
		this.center_y = center_y;
	}

	/**
	 * Boxed Long, so it is null when the zone has no parent set.
	 */
	public Long getParent_id() {
		return parent_id;
	}

	public void setParent_id(Long parent_id) {
		this.parent_id = parent_id;
	}

}
