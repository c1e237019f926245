/*
 * Holds one selectable new-house project: id, name, address and status as text, plus a selection
 * flag. Equality and hashing rest only on the houseId returned by getHouseId.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class ReportedNewHouseBean extends BaseBean {

	private String houseId;
	private String houseName;
	private String houseAddress;
	private String housesStatus;
	private boolean isIsSelected;

	public ReportedNewHouseBean() {

	}

	/**
	 * Sets only id and name. Address and status read as "" until they are set.
	 */
	public ReportedNewHouseBean(String houseId, String houseName) {
		this.houseId = houseId;
		this.houseName = houseName;
	}

	public boolean isIsSelected() {
		return isIsSelected;
	}

	public void setIsSelected(boolean isIsSelected) {
		this.isIsSelected = isIsSelected;
	}

	public String getHouseId() {
		return CheckUtil.isEmpty(houseId)?"":houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseName() {
		return CheckUtil.isEmpty(houseName)?"":houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getHouseAddress() {
		return CheckUtil.isEmpty(houseAddress)?"":houseAddress;
	}

	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}

	public String getHousesStatus() {
		return CheckUtil.isEmpty(housesStatus)?"":housesStatus;
	}

	public void setHousesStatus(String housesStatus) {
		this.housesStatus = housesStatus;
	}

	/** Rows of the same project (same houseId) are equal, so a list keeps one of them. */
	@Override
	public boolean equals(Object o) {
		// Comparing through getHouseId makes two rows with an unset houseId equal, because both
		// read as "". Two rows with houseId "12" but different names are equal too.
		return o instanceof ReportedNewHouseBean && getHouseId().equals(((ReportedNewHouseBean) o).getHouseId());
	}

	@Override
	public int hashCode() {
		// Hashes the same getter value that equals compares, so equal rows share a hash.
		return getHouseId().hashCode();
	}

}
