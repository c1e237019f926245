/*
 * Response type whose getData parses data into MessageOneObj entries, each holding only an imUrl,
 * and caches them in messageList. The first call fixes the result: an empty data string gives an
 * empty list, and later calls return that same list without reading data again.
 */
package cn.belvitra.agent.module.message.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

/**
 * 一对一消息详情（客服/即时通讯页面地址）
 */
public class MsgOne2OneListObj extends BaseResponse {
	private static final long serialVersionUID = -7702913385516160744L;

	private ArrayList<MessageOneObj> messageList;

	/**
	 * The entries parsed from data once; empty when data is empty.
	 */
	@Override
	public ArrayList<MessageOneObj> getData() {
		if (messageList == null) {
			messageList = CheckUtil.isEmpty(data) ? new ArrayList<MessageOneObj>()
					: CommonUtil.strToList(data, MessageOneObj.class);
		}
		return messageList;
	}

	public static class MessageOneObj extends BaseBean {
		private static final long serialVersionUID = 2254936057139846612L;
		/** 即时通讯页面地址 */
		private String imUrl;

		public String getImUrl() {
			return imUrl;
		}

		public void setImUrl(String imUrl) {
			this.imUrl = imUrl;
		}
	}
}
