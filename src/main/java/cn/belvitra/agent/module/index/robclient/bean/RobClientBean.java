/*
 * Response for grabbing a client. getData lazily turns the inherited data string into a
 * RobClientDetailBean through CommonUtil.strToBean and keeps it for later calls. The detail bean
 * holds the client's intention fields and record identifiers, with extra house identifiers so that
 * the same bean also serves house grabbing. Every getter replaces an empty value with a display
 * default, so callers never see null.
 */
package cn.belvitra.agent.module.index.robclient.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

/**
 * 客源抢入
 */
public class RobClientBean extends BaseResponse {
	private static final long serialVersionUID = -2407774234198914424L;

	// 实际需要填充对象
	private RobClientDetailBean mRobClientDetailBean = null;

	// 返回真正的内容
	@Override
	public RobClientDetailBean getData() {
		// Once the bean is cached, later changes to data are not reflected. If data is empty, null
		// is returned.
		if (mRobClientDetailBean == null && !CheckUtil.isEmpty(data)) {
			mRobClientDetailBean = CommonUtil.strToBean(data,
					RobClientDetailBean.class);
		}
		return mRobClientDetailBean;
	}

	/**
	 * All fields are kept as strings exactly as received. The getters, not the setters, add
	 * defaults and units.
	 */
	public static class RobClientDetailBean extends BaseBean {
		private static final long serialVersionUID = -5964962471185854356L;
		private String clientPoolId;// 客源ID
		private String clientId;// 客户
		private String brokerId;// 经纪人ID
		private String cityId;// 城市ID
		private String clientRobRecordId;// 抢抢单记录ID
		private String clientName;// 客户名称
		private String intentionArea;// 意向区域
		private String intentionHouseType;// 意向户型
		private String intentionHouseSize;// 意向建筑面积
		private String intentionHousePrice;// 意向售价
		private String countdown;// 倒计时时长(分钟)
		private String integral;// 该app用户积分值
		private String version;// 版本号
		private String isLimit;// 是否限制(1:是、0:否)

		private String housePoolId;// 房源Id,房源抢入用的
		private String houseRobRecordId;// 抢抢单记录ID,房源抢入用的,

		/**
		 * 抢抢单记录ID,房源抢入用的,
		 * 
		 * @return
		 */
		public String getHouseRobRecordId() {
			return CheckUtil.isEmpty(houseRobRecordId) ? "" : houseRobRecordId;
		}

		public void setHouseRobRecordId(String houseRobRecordId) {
			this.houseRobRecordId = houseRobRecordId;
		}

		/**
		 * 房源Id,房源抢入用的
		 * 
		 * @return
		 */
		public String getHousePoolId() {
			return CheckUtil.isEmpty(housePoolId) ? "" : housePoolId;
		}

		public void setHousePoolId(String housePoolId) {
			this.housePoolId = housePoolId;
		}

		public String getClientName() {
			return CheckUtil.isEmpty(clientName) ? "" : clientName;
		}

		public void setClientName(String clientName) {
			this.clientName = clientName;
		}

		public String getIntentionArea() {
			return CheckUtil.isEmpty(intentionArea) ? "" : intentionArea;
		}

		public void setIntentionArea(String intentionArea) {
			this.intentionArea = intentionArea;
		}

		public String getClientPoolId() {
			return CheckUtil.isEmpty(clientPoolId) ? "" : clientPoolId;
		}

		public void setClientPoolId(String clientPoolId) {
			this.clientPoolId = clientPoolId;
		}

		public String getClientRobRecordId() {
			return CheckUtil.isEmpty(clientRobRecordId) ? ""
					: clientRobRecordId;
		}

		public void setClientRobRecordId(String clientRobRecordId) {
			this.clientRobRecordId = clientRobRecordId;
		}

		public String getClientId() {
			return CheckUtil.isEmpty(clientId) ? "" : clientId;
		}

		public void setClientId(String clientId) {
			this.clientId = clientId;
		}

		public String getBrokerId() {
			return CheckUtil.isEmpty(brokerId) ? "" : brokerId;
		}

		public void setBrokerId(String brokerId) {
			this.brokerId = brokerId;
		}

		public String getCityId() {
			return CheckUtil.isEmpty(cityId) ? "" : cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getIntentionHouseType() {
			// An empty value shows "不限". Any other value is passed through unchanged.
			return CheckUtil.isEmpty(intentionHouseType) ? "不限"
					: intentionHouseType;
		}

		public void setIntentionHouseType(String intentionHouseType) {
			this.intentionHouseType = intentionHouseType;
		}

		public String getIntentionHouseSize() {
			// The getter adds the unit, for example "90" returns "90㎡" and empty returns "0-不限".
			// Because of this, passing a getter result back to the setter would add the unit
			// twice.
			return CheckUtil.isEmpty(intentionHouseSize) ? "0-不限"
					: intentionHouseSize + "㎡";
		}

		public void setIntentionHouseSize(String intentionHouseSize) {
			this.intentionHouseSize = intentionHouseSize;
		}

		public String getIntentionHousePrice() {
			// Same pattern as the size: "150" returns "150万" and an empty value returns "0-不限".
			return CheckUtil.isEmpty(intentionHousePrice) ? "0-不限"
					: intentionHousePrice + "万";
		}

		public void setIntentionHousePrice(String intentionHousePrice) {
			this.intentionHousePrice = intentionHousePrice;
		}

		public String getIntegral() {
			return CheckUtil.isEmpty(integral) ? "" : integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getCountdown() {
			// An empty countdown comes back as "", so any numeric parsing by callers must handle
			// that case.
			return CheckUtil.isEmpty(countdown) ? "" : countdown;
		}

		public void setCountdown(String countdown) {
			this.countdown = countdown;
		}

		public String getVersion() {
			return CheckUtil.isEmpty(version) ? "" : version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getIsLimit() {
			// Returns the raw flag, or "" when it is missing, so an absent flag matches neither
			// "1" nor "0".
			return CheckUtil.isEmpty(isLimit) ? "" : isLimit;
		}

		public void setIsLimit(String isLimit) {
			this.isLimit = isLimit;
		}
	}
}
