package cn.belvitra.agent.module.schedule.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

/**
 * Bean for a new-house project. Every getter returns "" when CheckUtil.isEmpty reports the field
 * empty, so callers can bind the text without null checks. Counts and prices are kept as strings,
 * so parsing them must allow for "".
 */
public class NewHouseDtos extends BaseBean{

	/**
	 * Fixed at 1L. Changing it breaks reading instances that were serialized before the change.
	 */
	private static final long serialVersionUID = 1L;
	private String projectId;
	private String houseName;
	private String houseAvgPrice;
	private String houseAddress;
	private String housePic;
	private String commission;
	private String brokerNum;
	private String clientNum;
	private String shareUrl;
	private String houseType;
	
	

	/**
	 * @return the projectId
	 */
	public String getProjectId() {
		return CheckUtil.isEmpty(projectId)?"":projectId;
	}
	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	/**
	 * @return the housePic
	 */
	public String getHousePic() {
		return CheckUtil.isEmpty(housePic)?"":housePic;
	}
	/**
	 * @param housePic the housePic to set
	 */
	public void setHousePic(String housePic) {
		this.housePic = housePic;
	}
	/**
	 * @return the houseName
	 */
	public String getHouseName() {
		return CheckUtil.isEmpty(houseName)?"":houseName;
	}
	/**
	 * @param houseName the houseName to set
	 */
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	/**
	 * @return the houseAddress
	 */
	public String getHouseAddress() {
		return CheckUtil.isEmpty(houseAddress)?"":houseAddress;
	}
	/**
	 * @param houseAddress the houseAddress to set
	 */
	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}
	/**
	 * @return the brokerNum
	 */
	public String getBrokerNum() {
		return CheckUtil.isEmpty(brokerNum)?"":brokerNum;
	}
	/**
	 * @param brokerNum the brokerNum to set
	 */
	public void setBrokerNum(String brokerNum) {
		this.brokerNum = brokerNum;
	}
	/**
	 * @return the clientNum
	 */
	public String getClientNum() {
		return CheckUtil.isEmpty(clientNum)?"":clientNum;
	}
	/**
	 * @param clientNum the clientNum to set
	 */
	public void setClientNum(String clientNum) {
		this.clientNum = clientNum;
	}
	/**
	 * @return the houseAvgPrice
	 */
	public String getHouseAvgPrice() {
		return CheckUtil.isEmpty(houseAvgPrice)?"":houseAvgPrice;
	}
	/**
	 * @param houseAvgPrice the houseAvgPrice to set
	 */
	public void setHouseAvgPrice(String houseAvgPrice) {
		this.houseAvgPrice = houseAvgPrice;
	}
	/**
	 * @return the commission
	 */
	public String getCommission() {
		return CheckUtil.isEmpty(commission)?"":commission;
	}
	/**
	 * @param commission the commission to set
	 */
	public void setCommission(String commission) {
		this.commission = commission;
	}
	/**
	 * @return the shareUrl
	 */
	public String getShareUrl() {
		return CheckUtil.isEmpty(shareUrl)?"":shareUrl;
	}
	/**
	 * @param shareUrl the shareUrl to set
	 */
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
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
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
