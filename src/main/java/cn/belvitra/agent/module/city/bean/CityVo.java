/*
 * Serializable bean for a city: its id, name, quanpin, broker-support flag and areas, with the
 * areas list starting empty. Cities order by quanpin.
 */
package cn.belvitra.agent.module.city.bean;

import cn.belvitra.agent.module.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 城市bean
 * 
 * 
 */
public class CityVo extends BaseBean implements Comparable<CityVo> {
	private static final long serialVersionUID = 3517146043276508317L;
	private Long id;
	private String city_name;
	private String city_quanpin;
	/** 是否支持独立经纪人 */
	private boolean supportAloneBroker;

	List<AreaVo> areas = new ArrayList<AreaVo>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_quanpin() {
		return city_quanpin;
	}

	public void setCity_quanpin(String city_quanpin) {
		this.city_quanpin = city_quanpin;
	}

	public boolean getSupportAloneBroker() {
		return supportAloneBroker;
	}

	public void setSupportAloneBroker(boolean supportAloneBroker) {
		this.supportAloneBroker = supportAloneBroker;
	}

	public List<AreaVo> getAreas() {
		return areas;
	}

	public void setAreas(List<AreaVo> areas) {
		this.areas = areas;
	}

	/**
	 * Cities sort by their quanpin, ignoring case, so the lists group by first letter.
	 */
	@Override
	public int compareTo(CityVo another) {
		// A null quanpin counts as "", so such a city sorts before every city with a non-empty
		// quanpin.
		String mine = city_quanpin == null ? "" : city_quanpin;
		String theirs = another.city_quanpin == null ? "" : another.city_quanpin;
		// Case is ignored, so "beijing" and "Beijing" compare as 0 and "Shanghai" sorts after
		// "beijing". This matches SectionListAdapter, which upper-cases the first letter for its
		// headers.
		return mine.compareToIgnoreCase(theirs);
	}
}
