package cn.belvitra.agent.module.schedule.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

/**
 * Bean for a second-hand house listing and its filter fields. Every getter returns "" in place of
 * an empty value. The counts (hallCount, roomCount, toiletCount) and price are strings, so code
 * parsing them as numbers must handle "".
 */
public class ScdHandHousesConditionsDtos extends BaseBean{

	/**
	 * Keep this value unchanged while the fields stay compatible. A new value makes earlier
	 * serialized instances unreadable.
	 */
	private static final long serialVersionUID = 6226950060577992584L;

	private String scdHandHousesId;
	private String hallCount;
	private String roomCount;
	private String toiletCount;
	private String price;
	private String brokerId;
	private String status;
	private String orderType;
	private String areaId;
	private String areaName;
	private String villageId;
	private String plateId;
	private String plateName;
	private String villageName;
	private String title;
	private String houseType;
	private String cityId;
	private String cityName;

	private String picKey;
	private String clientBrokerId;

	/**
	 * @return the clientBrokerId
	 */
	public String getClientBrokerId() {
		return CheckUtil.isEmpty(clientBrokerId)?"":clientBrokerId;
	}

	/**
	 * @param clientBrokerId the clientBrokerId to set
	 */
	public void setClientBrokerId(String clientBrokerId) {
		this.clientBrokerId = clientBrokerId;
	}

	/**
	 * @return the houseType
	 */
	public String getHouseType() {
		return CheckUtil.isEmpty(houseType)?"":houseType;
	}

	/**
	 * @param houseType the houseType to set
	 */
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	/**
	 * @return the areaId
	 */
	public String getAreaId() {
		return CheckUtil.isEmpty(areaId)?"":areaId;
	}

	/**
	 * @param areaId the areaId to set
	 */
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	/**
	 * @return the areaName
	 */
	public String getAreaName() {
		return CheckUtil.isEmpty(areaName)?"":areaName;
	}

	/**
	 * @param areaName the areaName to set
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * @return the plateId
	 */
	public String getPlateId() {
		return CheckUtil.isEmpty(plateId)?"":plateId;
	}

	/**
	 * @param plateId the plateId to set
	 */
	public void setPlateId(String plateId) {
		this.plateId = plateId;
	}

	/**
	 * @return the plateName
	 */
	public String getPlateName() {
		return CheckUtil.isEmpty(plateName)?"":plateName;
	}

	/**
	 * @param plateName the plateName to set
	 */
	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return CheckUtil.isEmpty(price)?"":price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @return the avgPirce
	 */
	public String getAvgPirce() {
		return CheckUtil.isEmpty(avgPirce)?"":avgPirce;
	}

	/**
	 * @param avgPirce the avgPirce to set
	 */
	public void setAvgPirce(String avgPirce) {
		this.avgPirce = avgPirce;
	}

	/**
	 * @return the proportion
	 */
	public String getProportion() {
		return CheckUtil.isEmpty(proportion)?"":proportion;
	}

	/**
	 * @param proportion the proportion to set
	 */
	public void setProportion(String proportion) {
		this.proportion = proportion;
	}

	/**
	 * @return the roomCount
	 */
	public String getRoomCount() {
		return CheckUtil.isEmpty(roomCount)?"":roomCount;
	}

	/**
	 * @param roomCount the roomCount to set
	 */
	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}

	/**
	 * @return the scdHandHousesId
	 */
	public String getScdHandHousesId() {
		return CheckUtil.isEmpty(scdHandHousesId)?"":scdHandHousesId;
	}

	/**
	 * @param scdHandHousesId the scdHandHousesId to set
	 */
	public void setScdHandHousesId(String scdHandHousesId) {
		this.scdHandHousesId = scdHandHousesId;
	}

	/**
	 * @return the brokerId
	 */
	public String getBrokerId() {
		return CheckUtil.isEmpty(brokerId)?"":brokerId;
	}

	/**
	 * @param brokerId the brokerId to set
	 */
	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	/**
	 * avgPirce and proportion are declared here, between methods, but they are ordinary fields
	 * like those at the top. Java serialization matches fields by name, not by declaration order.
	 */
	private String avgPirce;
	private String proportion;

	/**
	 * @return the villageId
	 */
	public String getVillageId() {
		return CheckUtil.isEmpty(villageId)?"":villageId;
	}

	/**
	 * @param villageId the villageId to set
	 */
	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}
	
	/**
	 * @return the villageName
	 */
	public String getVillageName() {
		return CheckUtil.isEmpty(villageName)?"":villageName;
	}

	/**
	 * @param villageName the villageName to set
	 */
	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return CheckUtil.isEmpty(title)?"":title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}


	/**
	 * @return the status
	 */
	public String getStatus() {
		return CheckUtil.isEmpty(status)?"":status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the disabled
	 */
	public String getDisabled() {
		return CheckUtil.isEmpty(disabled)?"":disabled;
	}

	/**
	 * @param disabled the disabled to set
	 */
	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return CheckUtil.isEmpty(createTime)?"":createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * disabled and createTime are also fields despite their position. createTime is held as a
	 * string with no format applied here.
	 */
	private String disabled;
	private String createTime;

	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return CheckUtil.isEmpty(cityName)?"":cityName;
	}

	/**
	 * @param cityName the cityName to set
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * @return the cityId
	 */
	public String getCityId() {
		return CheckUtil.isEmpty(cityId)?"":cityId;
	}

	/**
	 * @param cityId the cityId to set
	 */
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * appointNum and isAppoint are strings too; getIsAppoint returns "" rather than a boolean when
	 * the value is empty.
	 */
	private String appointNum;
	private String isAppoint;
	/**
	 * @return the hallCount
	 */
	public String getHallCount() {
		return CheckUtil.isEmpty(hallCount)?"":hallCount;
	}

	/**
	 * @param hallCount the hallCount to set
	 */
	public void setHallCount(String hallCount) {
		this.hallCount = hallCount;
	}

	/**
	 * @return the roomType
	 */
	public String getRoomType() {
		return CheckUtil.isEmpty(roomType)?"":roomType;
	}

	/**
	 * @param roomType the roomType to set
	 */
	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	/**
	 * @return the toiletCount
	 */
	public String getToiletCount() {
		return CheckUtil.isEmpty(toiletCount)?"":toiletCount;
	}

	/**
	 * @param toiletCount the toiletCount to set
	 */
	public void setToiletCount(String toiletCount) {
		this.toiletCount = toiletCount;
	}

	/**
	 * roomType is separate from roomCount, and each has its own getter and setter.
	 */
	private String roomType;

	/**
	 * @return the picKey
	 */
	public String getPicKey() {
		return CheckUtil.isEmpty(picKey)?"":picKey;
	}

	/**
	 * @param picKey the picKey to set
	 */
	public void setPicKey(String picKey) {
		this.picKey = picKey;
	}

	/**
	 * @return the orderType
	 */
	public String getOrderType() {
		return CheckUtil.isEmpty(orderType)?"":orderType;
	}

	/**
	 * @param orderType the orderType to set
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * @return the appointNum
	 */
	public String getAppointNum() {
		return CheckUtil.isEmpty(appointNum)?"":appointNum;
	}

	/**
	 * @param appointNum the appointNum to set
	 */
	public void setAppointNum(String appointNum) {
		this.appointNum = appointNum;
	}

	/**
	 * @return the isAppoint
	 */
	public String getIsAppoint() {
		return CheckUtil.isEmpty(isAppoint)?"":isAppoint;
	}

	/**
	 * @param isAppoint the isAppoint to set
	 */
	public void setIsAppoint(String isAppoint) {
		this.isAppoint = isAppoint;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
