/*
 * Models a login response whose JSON payload string is parsed on demand into UserInfo, and
 * UserInfo in turn parses its identitys string into a list of TokenBean. Each parse runs on the
 * first call of getUser or getTokenBean and is cached once it gives a non-null result, so later
 * changes to the source string are not read again. Some UserInfo getters turn an empty value into
 * "", while others return the field as is.
 */
package cn.belvitra.agent.module.loginAndRegister.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

public class User extends BaseResponse {

	private static final long serialVersionUID = -8438119831906901398L;
	
	/**
	 * Cache for the parsed payload; getUser fills it.
	 */
	public UserInfo userInfo;
	
	public UserInfo getUser(){
		// Parses data only when it is non-empty and nothing is cached yet. A null parse result
		// leaves the field null, so the next call tries again.
		if(!CheckUtil.isEmpty(this.data) && userInfo == null){
			userInfo = CommonUtil.strToBean(this.data, UserInfo.class);
		}
		return userInfo;
	}

	/**
	 * One entry of the identitys list, holding a token, a code and an identity.
	 */
	public static class TokenBean extends BaseBean{

		private static final long serialVersionUID = -6362741804522491836L;
		private String token;
		private String code;
		private String identity;
		
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getIdentity() {
			return identity;
		}
		public void setIdentity(String identity) {
			this.identity = identity;
		}
		@Override
		public String toString() {
			return "ContentBean [token=" + token + ", code=" + code
					+ ", identity=" + identity + "]";
		}
	}
	
	/**
	 * Fields are public and filled by parsing. Several accessors use names that differ from their
	 * fields: getName reads brokerName, getTel reads brokerTel, getGender reads brokerGender.
	 */
	public static class UserInfo extends BaseBean {
		
		private static final long serialVersionUID = 4786887321089788900L;
		
		public boolean				isLogin;
		public boolean				isBroker;
		public String					key;
		public String					adminId;
		public String					adminName;
		public String					adminTel;
		public String					brokerGender;
		public String					brokerId;
		public String					brokerName;
		public String					brokerPicKey;
		public String					brokerStoreId;
		public String					brokerStoreName;
		public String					brokerTel;
		public String					brokerType;											// 经纪人类型
		public String					status;
		public String 					orgId;
		public String 					orgName; 
		public String					orgCityName;											// 机构所属城市名
		public String					cityId;												// 城市id
		public String					cityName;											// 城市名称
		public String					identitys;
		public String					post;
		public String storeStatus;

		/**
		 * Cache for the parsed identitys list, filled by getTokenBean.
		 */
		ArrayList<TokenBean> TokenList;
		
		public String getPost() {
			
			// An empty post and the value 独立经纪人 both come back as ""; any other post is returned
			// unchanged.
			return CheckUtil.isEmpty(post) ? "" : post.equals("独立经纪人")?"":post;
		}
		public void setPost(String post) {
			this.post = post;
		}
		
		public String getBrokerType() {
			return CheckUtil.isEmpty(brokerType) ? "":brokerType;
		}
		public void setBrokerType(String brokerType) {
			this.brokerType = brokerType;
		}
		public String getStatus() {
			return CheckUtil.isEmpty(status)?"" : status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		
		public ArrayList<TokenBean> getTokenBean() {
			
			// Follows the same on-demand pattern as getUser: with empty identitys it returns the
			// cached list, or null if nothing was parsed.
			if(!CheckUtil.isEmpty(identitys) && TokenList == null){
				TokenList = CommonUtil.strToList(identitys, TokenBean.class);
			}
			return TokenList;
		}
		
		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		/**
		 * "0" maps to 先生, and any other value, including null, maps to 女士.
		 */
		public String getGender() {
			String result = "女士";
			
			if ("0".equals(brokerGender)) {
				result = "先生";
			}
			
			return result;
		}

		public void setGender(String gender) {
			this.brokerGender = gender;
		}

		public String getAdminId() {
			return adminId;
		}

		public void setAdminId(String adminId) {
			this.adminId = adminId;
		}

		public String getAdminName() {
			return adminName;
		}

		public void setAdminName(String adminName) {
			this.adminName = adminName;
		}

		public String getAdminTel() {
			return adminTel;
		}

		public void setAdminTel(String adminTel) {
			this.adminTel = adminTel;
		}

		public String getBrokerId() {
			// An empty broker id comes back as "", never null.
			return CheckUtil.isEmpty(brokerId) ? "" : brokerId;
		}

		public void setBrokerId(String brokerId) {
			this.brokerId = brokerId;
		}

		public String getName() {
			return brokerName;
		}

		public void setName(String brokerName) {
			this.brokerName = brokerName;
		}

		public String getPicKey() {
			return brokerPicKey;
		}

		public void setPicKey(String brokerPicKey) {
			this.brokerPicKey = brokerPicKey;
		}

		public String getStoreId() {
			return brokerStoreId;
		}

		public void setStoreId(String brokerStoreId) {
			this.brokerStoreId = brokerStoreId;
		}

		public String getStoreName() {
			return brokerStoreName;
		}

		public void setStoreName(String brokerStoreName) {
			this.brokerStoreName = brokerStoreName;
		}

		public String getTel() {
			return brokerTel;
		}

		public void setTel(String brokerTel) {
			this.brokerTel = brokerTel;
		}

		public String getOrgId() {
			return orgId;
		}
		public void setOrgId(String orgId) {
			this.orgId = orgId;
		}
		public String getOrgName() {
			return orgName;
		}
		public void setOrgName(String orgName) {
			this.orgName = orgName;
		}
		public String getOrgCityName() {
			return CheckUtil.isEmpty(orgCityName)?"":orgCityName;
		}
		public void setOrgCityName(String orgCityName) {
			this.orgCityName = orgCityName;
		}
		public String getCityId() {
			return cityId;
		}
		public void setCityId(String cityId) {
			this.cityId = cityId;
		}
		public String getCityName() {
			return CheckUtil.isEmpty(cityName)?"":cityName;
		}
		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
		public String getStoreStatus() {
			return CheckUtil.isEmpty(storeStatus)?"":storeStatus;
		}
		public void setStoreStatus(String storeStatus) {
			this.storeStatus = storeStatus;
		}
		@Override
		public String toString() {
			// Lists the fields by name; isBroker, status, post, orgCityName and storeStatus are
			// left out.
			return "UserInfo [isLogin=" + isLogin + ", key=" + key
					+ ", adminId=" + adminId + ", adminName=" + adminName
					+ ", adminTel=" + adminTel + ", brokerGender="
					+ brokerGender + ", brokerId=" + brokerId + ", brokerName="
					+ brokerName + ", brokerPicKey=" + brokerPicKey
					+ ", brokerStoreId=" + brokerStoreId + ", brokerStoreName="
					+ brokerStoreName + ", brokerTel=" + brokerTel
					+ ", brokerType=" + brokerType + ", orgId=" + orgId
					+ ", orgName=" + orgName + ", cityId=" + cityId
					+ ", cityName=" + cityName + ", identitys=" + identitys
					+ ", TokenList=" + TokenList + "]";
		}

		
	}
}
