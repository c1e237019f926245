/*
 * Carries one second-hand house listing as string fields and turns some of them into display text:
 * a bracketed area-plate label, a price scaled down by 10000 with a unit suffix, an area with a
 * square-metre suffix, and a view count that defaults to "0". These display getters return fixed
 * fallback texts for empty fields instead of null. Equality and hashing look only at
 * scdHandHousesId, so two beans with the same id count as one in sets, maps or list lookups,
 * whatever their other fields hold.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SecondHouseListBean extends BaseBean {
	private static final long serialVersionUID = 2117271674742076828L;
	private String cityId;//城市
	private String areaId;//区域
	private String areaName;// 区域名称
	private String plateId;//版块
	private String plateName;// 版块名称
	private String price;//价格
	private String proportion;//面积
	private String roomCount;//居室
	private String hallCount;//厅室
	private String roomType;//房型
	private String appointNum;//约看次数
	private String title;//标题
	private String isAppoint;//是否可约看
	private String scdHandHousesId;//二手房id
	private String brokerId;//经纪人id
	private String villageId;//楼盘ID
	private String villageName;//楼盘名称
	private String picKey;//缩略图
	private String orderType;

	/**
	 * Mutable selection flag; it takes no part in equals or hashCode, so toggling it never changes
	 * how the bean is matched.
	 */
	private boolean isIsSelected; // 选中状态

	public boolean isIsSelected() {
		return isIsSelected;
	}

	public void setIsSelected(boolean isIsSelected) {
		this.isIsSelected = isIsSelected;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return CheckUtil.isEmpty(this.areaName) ? "" : this.areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getPlateId() {
		return plateId;
	}

	public void setPlateId(String plateId) {
		this.plateId = plateId;
	}

	public String getPlateName() {
		return plateName;
	}

	/**
	 * Builds the bracketed location label from whichever names are present: area "A" and plate "B"
	 * give "【A-B】", only "A" gives "【A】", only "B" gives "【B】", and neither gives an empty string.
	 */
	public String getAreaAndPlate() {
		return CheckUtil.isEmpty(this.areaName) && CheckUtil.isEmpty(this.plateName) ? ""
				: (CheckUtil.isEmpty(this.areaName) ? ("【" + this.plateName + "】")
						: CheckUtil.isEmpty(this.plateName) ? ("【" + this.areaName
								+ "】") : ("【" + this.areaName + "-"
								+ this.plateName + "】"));
	}

	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * An empty price goes straight to the no-price text; anything else goes through getUnitPrice,
	 * which has its own fallbacks.
	 */
	public String getPriceDesc() {
		return CheckUtil.isEmpty(this.price) ? "暂无价格" : getUnitPrice(this.price);
	}
    
	/**
	 * 将价格换算为以万元为单位的描述
	 * @param price 价格
	 * @return 如 "120万元"
	 */
	public String getUnitPrice(String price) {
		String result = "暂无价格";
		try {
			BigDecimal priceOrigin = new BigDecimal(price);
			// Scales by 10000 in double arithmetic: "1234567" becomes 123.4567, which the pattern
			// below rounds to "123.46", giving "123.46万元".
			double priceWUnit = priceOrigin.doubleValue()/10000;
			// The "#" in "#.00" drops a leading zero, so 5000 becomes 0.5 and prints as ".50".
			DecimalFormat df = new DecimalFormat("#.00");
			BigDecimal bigDecimal = new BigDecimal(priceWUnit);
			result = df.format(bigDecimal);
			// A whole result such as "120.00" from 1200000 loses its ".00" and reads "120".
			if(result.endsWith(".00")){
				result = result.replace(".00", "");
			}
			// A zero price formats to ".00" and is stripped to an empty string, so it shows the
			// no-price text rather than "0万元".
			result = CheckUtil.isEmpty(result) ? "暂无价格" : result+"万元";
		} catch (RuntimeException e) {
			// A price that is no number, or any formatting failure, falls back to the no-price text.
			return "暂无价格";
		}
		return result;
        
    }

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProportion() {
		return proportion;
	}

	/**
	 * Formats the area to two decimals with a trailing "㎡": "89.5" gives "89.50㎡", and "90" gives
	 * "90㎡". "0" strips to empty and gives the no-area text. Text that is not a number throws
	 * NumberFormatException, which the catch below turns into the no-area text as well.
	 */
	public String getProportionDesc() {
		String result = "暂无面积";
		try {
			DecimalFormat df = new DecimalFormat("#.00");
			if(CheckUtil.isEmpty(this.proportion)){
				result = "暂无面积";
			}else{
				BigDecimal bigDecimal = new BigDecimal(this.proportion);
				String str = df.format(bigDecimal);
				//去掉小数部分为0的部分
				if(str.endsWith(".00")){
					str = str.replace(".00", "");
				}
				result = CheckUtil.isEmpty(str) ? "暂无面积" : str + "㎡";
			}
		} catch (RuntimeException e) {
			return result;
		}
		return result;
	}

	public void setProportion(String proportion) {
		this.proportion = proportion;
	}

	public String getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}

	public String getIsAppoint() {
		return isAppoint;
	}

	public void setIsAppoint(String isAppoint) {
		this.isAppoint = isAppoint;
	}

	public String getScdHandHousesId() {
		return scdHandHousesId;
	}

	public void setScdHandHousesId(String scdHandHousesId) {
		this.scdHandHousesId = scdHandHousesId;
	}

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public String getVillageId() {
		return villageId;
	}

	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAppointNum() {
		// An empty or null count reads as "0", so callers can show or parse it without a null
		// check.
		return CheckUtil.isEmpty(appointNum) ? "0" : appointNum;
	}

	public void setAppointNum(String appointNum) {
		this.appointNum = appointNum;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getHallCount() {
		return hallCount;
	}

	public void setHallCount(String hallCount) {
		this.hallCount = hallCount;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getPicKey() {
		return picKey;
	}

	public void setPicKey(String picKey) {
		this.picKey = picKey;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only the id, matching equals, so beans that are equal by id get the same hash; a
		// null id hashes to 31.
		result = prime * result
				+ ((scdHandHousesId == null) ? 0 : scdHandHousesId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because the classes are compared exactly, a subclass instance is never equal to a plain
		// SecondHouseListBean, even with the same id.
		if (getClass() != obj.getClass())
			return false;
		SecondHouseListBean other = (SecondHouseListBean) obj;
		// Two null ids count as equal, so all beans without an id match each other.
		if (scdHandHousesId == null) {
			if (other.scdHandHousesId != null)
				return false;
		} else if (!scdHandHousesId.equals(other.scdHandHousesId))
			return false;
		return true;
	}
}
