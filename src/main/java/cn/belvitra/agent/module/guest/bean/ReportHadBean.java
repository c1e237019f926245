/*
 * Parses the inherited data string into ReportHadMode rows. Each row is a reported client with id,
 * name, phone, project name, last change time and status as text. Every getter returns "" when
 * CheckUtil.isEmpty flags the stored value.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

public class ReportHadBean extends BaseResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so getDataList returns an empty list if data is empty on the first call.
	 */
	private ArrayList<ReportHadMode> guestList = new ArrayList<ReportHadMode>();
	public ArrayList<ReportHadMode> getDataList() {
		if (!CheckUtil.isEmpty(this.data))
			guestList = CommonUtil.strToList(this.data, ReportHadMode.class);
		return guestList;
	}

	public static class ReportHadMode extends BaseResponse{

		private String clientInfoId; // ID
		private String clientName;// 客户姓名
		private String houseName; // 楼盘名称
		private String lastChangeTime;// 更新时间
		private String status;
		private String clientPhone;

		public String getClientPhone() {
			return CheckUtil.isEmpty(clientPhone)?"":clientPhone;
		}
		public void setClientPhone(String clientPhone) {
			this.clientPhone = clientPhone;
		}
		public String getClientInfoId() {
			return CheckUtil.isEmpty(clientInfoId)?"":clientInfoId;
		}
		public void setClientInfoId(String clientInfoId) {
			this.clientInfoId = clientInfoId;
		}
		public String getClientName() {
			return CheckUtil.isEmpty(clientName)?"":clientName;
		}
		public void setClientName(String clientName) {
			this.clientName = clientName;
		}
		public String getHouseName() {
			return CheckUtil.isEmpty(houseName)?"":houseName;
		}
		public void setHouseName(String houseName) {
			this.houseName = houseName;
		}
		/**
		 * Overrides the inherited status accessor with this class's own field. Calls made through
		 * a BaseResponse reference therefore read this row's own status value.
		 */
		@Override
		public String getStatus() {
			return CheckUtil.isEmpty(status)?"":status;
		}
		@Override
		public void setStatus(String status) {
			this.status = status;
		}
		public String getLastChangeTime() {
			return CheckUtil.isEmpty(lastChangeTime)?"":lastChangeTime;
		}
		public void setLastChangeTime(String lastChangeTime) {
			this.lastChangeTime = lastChangeTime;
		}

	}

}
