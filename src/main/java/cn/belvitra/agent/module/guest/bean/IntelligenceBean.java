/*
 * Parses the inherited data string of a response into IntelligenceMode rows, each holding an id
 * and a clinetName. Their getters return "" when CheckUtil.isEmpty flags the stored text.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

public class IntelligenceBean extends BaseResponse{

	private static final long serialVersionUID = 1L;
	private ArrayList<IntelligenceMode> dataList = new ArrayList<IntelligenceMode>();
	
	/**
	 * Replaces dataList with a new parse each time data is non-empty. Otherwise it returns the
	 * stored list, which starts empty.
	 */
	public ArrayList<IntelligenceMode> getDataList() {
		if(!CheckUtil.isEmpty(this.data))
			dataList = CommonUtil.strToList(this.data,IntelligenceMode.class); 
		return dataList;
	}
	
	public static class IntelligenceMode extends BaseResponse{
		private static final long serialVersionUID = 1L;
		private String id;
		private String clinetName;
		
		public String getId() {
			return CheckUtil.isEmpty(id)?"":id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getClinetName() {
			return CheckUtil.isEmpty(clinetName)?"":clinetName;
		}
		
		public void setClinetName(String clinetName) {
			this.clinetName = clinetName;
		}
	}
}
