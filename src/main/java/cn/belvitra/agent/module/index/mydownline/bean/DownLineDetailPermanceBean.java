/*
 * Parses a performance response whose data string is a list of clients into DownLineClientBean
 * objects, reusing the class defined in DownLineDetailBean.
 */
package cn.belvitra.agent.module.index.mydownline.bean;

import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineDetailBean.DownLineClientBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

/**
 * 类描述：业绩数据结果
 */
public class DownLineDetailPermanceBean extends BaseResponse {

	private static final long serialVersionUID = 1938391218365972865L;
	
	private ArrayList<DownLineClientBean> downLineClientBeanList;

	/**
	 * Reparses on each call while data is non-empty; otherwise returns the last list, which is
	 * null if none was parsed.
	 */
	public ArrayList<DownLineClientBean> getDataList() {
		if (!CheckUtil.isEmpty(data)) {
			downLineClientBeanList = CommonUtil.strToList(data, DownLineClientBean.class);
		}
		return downLineClientBeanList;
	}
	
}
