/*
 * Holds the filter options for the new-house list: property types, room layouts and areas as lists
 * of name/code pairs, plus one OrderBean. When a field is null, the collection getters return a
 * fresh empty list and getOrder returns a fresh OrderBean, so callers can iterate or read without
 * null checks. That fresh object is not stored, so changes made to it do not reach the bean. Each
 * nested bean keeps its values as strings and returns "" for empty ones.
 */
package cn.belvitra.agent.module.housesource.newhouse.list.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

import java.util.ArrayList;

public class NewHouseScreenBean extends BaseBean {
//	type:物业类型
//	houseType:户型
//	area:区域
//	order:排序
//	"type": [{
//		"property_num": "",
//		"name": "别墅"}],	"houseType": [{
//				"room_num": "5",
//				"name": "五居"
//			}],
//			"area": [{
//				"area_num": "",
//				"name": "全城"
//			}],
//

private ArrayList<TypeBean> type ;
private ArrayList<HouseTypeBean> houseType ;
private ArrayList<AreaBean>area;
private OrderBean order;
public ArrayList<TypeBean> getType() {
	// A new list is built on every call while type is null.
	return type == null? new ArrayList<TypeBean>():type;
}
public void setType(ArrayList<TypeBean> type) {
	this.type = type;
}
public ArrayList<HouseTypeBean> getHouseType() {
	return houseType == null?new ArrayList<HouseTypeBean>(): houseType;
}
public void setHouseType(ArrayList<HouseTypeBean> houseType) {
	this.houseType = houseType;
}
public ArrayList<AreaBean> getArea() {
	return area == null? new ArrayList<AreaBean>():area;
}
public void setArea(ArrayList<AreaBean> area) {
	this.area = area;
}
public OrderBean getOrder() {
	return order==null? new OrderBean(): order;
}
public void setOrder(OrderBean order) {
	this.order = order;
}
/**
 * One property-type option: a display name plus a property_num code, which may be empty as in the
 * sample.
 */
public static class TypeBean extends BaseBean{
	/**
	 * "property_num": "",
	"name": "别墅"}
	 */
	private String property_num;
	private String name;
	public String getName() {
		return CheckUtil.isEmpty(name)?"":name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProperty_num() {
		return CheckUtil.isEmpty(property_num)?"":property_num;
	}
	public void setProperty_num(String property_num) {
		this.property_num = property_num;
	}

	
}
/**
 * One room-layout option: room_num (e.g. 5) paired with a display name.
 */
public static class HouseTypeBean extends BaseBean{


	/**room_num": "5",
	"name": "五居"*/
	private String room_num;
	private String name;
	public String getName() {
		return CheckUtil.isEmpty(name)?"":name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRoom_num() {
		return CheckUtil.isEmpty(room_num)?"":room_num;
	}
	public void setRoom_num(String room_num) {
		this.room_num = room_num;
	}
	
}
/**
 * One area option; area_num may be empty, as in the sample entry 全城.
 */
public static class AreaBean extends BaseBean{
	/**area_num": "",
	"name": "全城" */
	private String area_num;
	private String name;
	public String getName() {
		return CheckUtil.isEmpty(name)?"":name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getArea_num() {
		return CheckUtil.isEmpty(area_num)?"":area_num;
	}
	public void setArea_num(String area_num) {
		this.area_num = area_num;
	}
	

}

/**
 * Sort settings kept as strings, attention and popularity, matching the sample JSON above.
 */
public static class OrderBean extends BaseBean{
	/**attention": "",
	"popularity": "1" 		*/
	private String attention;
	private String popularity;
	public String getAttention() {
		return CheckUtil.isEmpty(attention)?"":attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public String getPopularity() {
		return CheckUtil.isEmpty(popularity)?"":popularity;
	}
	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}
	

}

	
}
