/*
 * Response type for the message list. Its getData override turns the raw data string into
 * MessageObj entries on the first call and caches them in messageList. Later calls return that
 * same list, so changes callers make to it persist, and a later change to data is never parsed.
 */
package cn.belvitra.agent.module.message.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

/**
 * 消息列表（系统消息、优惠券消息）
 */
public class MessageListBean extends BaseResponse {
	private static final long serialVersionUID = 4381927720467021186L;

	/**
	 * Null until getData first runs; nothing resets it afterwards.
	 */
	private ArrayList<MessageObj> messageList;

	/**
	 * The messages of this page, parsed from data once; empty when data is empty.
	 */
	@Override
	public ArrayList<MessageObj> getData() {
		if (messageList == null) {
			// An empty data string gives a new empty list without parsing, so callers can iterate
			// in that case with no null check. Otherwise strToList turns data into MessageObj
			// items.
			messageList = CheckUtil.isEmpty(data) ? new ArrayList<MessageObj>()
					: CommonUtil.strToList(data, MessageObj.class);
		}
		return messageList;
	}

	public static class MessageObj extends BaseBean {
		private static final long serialVersionUID = -2591358374610262981L;
		private String messageId;
		private String content;
		/** "1" 已读 */
		private String read;
		/** 系统消息详情地址 */
		private String systemDetailUrl;
		/** 优惠券消息详情地址 */
		private String couponDetailUrl;

		public String getMessageId() {
			return messageId;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getRead() {
			return read;
		}

		public void setRead(String read) {
			this.read = read;
		}

		public String getSystemDetailUrl() {
			return systemDetailUrl;
		}

		public void setSystemDetailUrl(String systemDetailUrl) {
			this.systemDetailUrl = systemDetailUrl;
		}

		public String getCouponDetailUrl() {
			return couponDetailUrl;
		}

		public void setCouponDetailUrl(String couponDetailUrl) {
			this.couponDetailUrl = couponDetailUrl;
		}
	}
}
