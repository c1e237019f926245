/*
 * Parses a broker detail response in two layers: the response data string becomes a
 * DownLineDetailMode, whose pageInfo string in turn wraps a JSON object whose data member holds
 * the client list. DownLineClientBean describes one client and is also reused by
 * DownLineDetailPermanceBean. Every client getter turns empty values into "", while the broker id,
 * name, phone and pageInfo of DownLineDetailMode are returned as stored and can be null.
 */
package cn.belvitra.agent.module.index.mydownline.bean;

import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.ArrayList;

/**
 * 类描述：下线数据结果
 */
public class DownLineDetailBean extends BaseResponse {

	private static final long serialVersionUID = 1938391218365972865L;
	
	/**
	 * Starts as an empty instance so getDataBean has something to return when data is empty.
	 */
	private DownLineDetailMode downLineDetailMode = new DownLineDetailMode();

	/**
	 * Parses data afresh on each call when it is non-empty, replacing the held object; otherwise
	 * returns the previous or default instance.
	 */
	public DownLineDetailMode getDataBean() {
		if (!CheckUtil.isEmpty(data)) {
			downLineDetailMode = CommonUtil.strToBean(data, DownLineDetailMode.class);
		}
		return downLineDetailMode;
	}
	
	public static class DownLineDetailMode extends BaseResponse {
		
		private static final long serialVersionUID = 1L;
		
		private String brokerId;
		private String brokerName;
		private String brokerPhone;
		private String singleResult;
		private String picKey;
		private String clientNum;
		/**
		 * Raw JSON text of the paging wrapper; getDownLineClientBeanList extracts its data member.
		 */
		private String pageInfo;
		private ArrayList<DownLineClientBean> downLineClientBean;

		public String getBrokerId() {
			return brokerId;
		}

		public void setBrokerId(String brokerId) {
			this.brokerId = brokerId;
		}

		public String getBrokerName() {
			return brokerName;
		}

		public void setBrokerName(String brokerName) {
			this.brokerName = brokerName;
		}

		public String getBrokerPhone() {
			return brokerPhone;
		}

		public void setBrokerPhone(String brokerPhone) {
			this.brokerPhone = brokerPhone;
		}

		/**
		 * Unlike DownLineDayItemBean, this returns the raw string without reformatting to two
		 * decimals, only substituting "0" when empty.
		 */
		public String getSingleResult() {
			return CheckUtil.isEmpty(singleResult) ? "0" : singleResult;  // 业绩也要判断空为0
		}

		public void setSingleResult(String singleResult) {
			this.singleResult = singleResult;
		}

		public String getPicKey() {
			return CheckUtil.isEmpty(picKey) ? "" : picKey;
		}

		public void setPicKey(String picKey) {
			this.picKey = picKey;
		}

		public String getClientNum() {
			return CheckUtil.isEmpty(clientNum) ? "0" : clientNum;
		}

		public void setClientNum(String clientNum) {
			this.clientNum = clientNum;
		}

		public String getPageInfo() {
			return pageInfo;
		}

		public void setPageInfo(String pageInfo) {
			this.pageInfo = pageInfo;
		}
		
		/**
		 * Reads the data member of the pageInfo object, e.g. {"data":[...]} yields the inner array
		 * as text, and parses it into clients. When pageInfo is empty or not valid JSON the field
		 * keeps its last value, which is null before any successful parse, so callers must check
		 * for null.
		 */
		public ArrayList<DownLineClientBean> getDownLineClientBeanList() {
			if(!CheckUtil.isEmpty(getPageInfo()) && !CheckUtil.isEmpty(getPageInfo())){
				try {
					// 将PageInfo这一层去掉 使得可以直接拿到此节点下面的data
					String data_str = JSON.parseObject(getPageInfo()).getString("data");
					downLineClientBean = CommonUtil.strToList(data_str, DownLineClientBean.class);
				} catch (JSONException e) {
					// The parse error is only printed; the method still returns whatever list was
					// parsed earlier.
					e.printStackTrace();
				}
			}
			return downLineClientBean;
		}
		
	}
	
	
	
	
	/**
	 * One client entry; every getter returns "" instead of null so views can show values without
	 * checks.
	 */
	public static class DownLineClientBean extends BaseResponse {

		private static final long serialVersionUID = 1L;
		
		private String clientInfoId;
		private String clientName;
		private String clientPhone;
		private String clientIntention;
		private String houseName;
		private String lastChangeTime;
		/**
		 * Declared in this class, so the overriding getStatus and setStatus below read and write
		 * this field.
		 */
		private String status;

		private String clientType;
		private String villageName;
		private String roomCount;
		private String price;
		private String area;

		private String intentionType; // 意向物业类型
		private String intentionArea;
		private String intentionHouseType;
		private String intentionHousePrice;
		private String intentionHouseSize;

		public String getClientInfoId() {
			return CheckUtil.isEmpty(clientInfoId) ? "" : clientInfoId;
		}

		public void setClientInfoId(String clientInfoId) {
			this.clientInfoId = clientInfoId;
		}

		public String getClientName() {
			return CheckUtil.isEmpty(clientName) ? "" : clientName;
		}

		public void setClientName(String clientName) {
			this.clientName = clientName;
		}

		public String getClientPhone() {
			return CheckUtil.isEmpty(clientPhone) ? "" : clientPhone;
		}

		public void setClientPhone(String clientPhone) {
			this.clientPhone = clientPhone;
		}

		public String getClientIntention() {
			return CheckUtil.isEmpty(clientIntention) ? "" : clientIntention;
		}

		public void setClientIntention(String clientIntention) {
			this.clientIntention = clientIntention;
		}

		public String getHouseName() {
			return CheckUtil.isEmpty(houseName) ? "" : houseName;
		}

		public void setHouseName(String houseName) {
			this.houseName = houseName;
		}

		public String getLastChangeTime() {
			return CheckUtil.isEmpty(lastChangeTime) ? "" : lastChangeTime;
		}

		public void setLastChangeTime(String lastChangeTime) {
			this.lastChangeTime = lastChangeTime;
		}

		@Override
		public String getStatus() {
			return CheckUtil.isEmpty(status) ? "" : status;
		}

		@Override
		public void setStatus(String status) {
			this.status = status;
		}


		public String getClientType() {
			return CheckUtil.isEmpty(clientType) ? "" : clientType;
		}

		public void setClientType(String clientType) {
			this.clientType = clientType;
		}

		public String getVillageName() {
			return CheckUtil.isEmpty(villageName) ? "" : villageName;
		}

		public void setVillageName(String villageName) {
			this.villageName = villageName;
		}

		public String getRoomCount() {
			return CheckUtil.isEmpty(roomCount) ? "" : roomCount;
		}

		public void setRoomCount(String roomCount) {
			this.roomCount = roomCount;
		}

		public String getPrice() {
			return CheckUtil.isEmpty(price) ? "" : price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getArea() {
			return CheckUtil.isEmpty(area) ? "" : area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getIntentionType() {
			return CheckUtil.isEmpty(intentionType) ? "" : intentionType;
		}

		public void setIntentionType(String intentionType) {
			this.intentionType = intentionType;
		}

		public String getIntentionArea() {
			return CheckUtil.isEmpty(intentionArea) ? "" : intentionArea;
		}

		public void setIntentionArea(String intentionArea) {
			this.intentionArea = intentionArea;
		}

		public String getIntentionHouseType() {
			return CheckUtil.isEmpty(intentionHouseType) ? ""
					: intentionHouseType;
		}

		public void setIntentionHouseType(String intentionHouseType) {
			this.intentionHouseType = intentionHouseType;
		}

		public String getIntentionHousePrice() {
			return CheckUtil.isEmpty(intentionHousePrice) ? ""
					: intentionHousePrice;
		}

		public void setIntentionHousePrice(String intentionHousePrice) {
			this.intentionHousePrice = intentionHousePrice;
		}

		public String getIntentionHouseSize() {
			return CheckUtil.isEmpty(intentionHouseSize) ? ""
					: intentionHouseSize;
		}

		public void setIntentionHouseSize(String intentionHouseSize) {
			this.intentionHouseSize = intentionHouseSize;
		}

		/**
		 * Exposes the serialVersionUID constant, which is 1L here as in DownLineDetailMode.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}

	}

}
