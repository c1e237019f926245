/*
 * Response returned after a successful grab. getData parses the inherited data string once into a
 * RobClientSuccessDetailBean and caches it. The detail bean carries message, house and client
 * identifiers, the grab type, protection days and an error message. Most getters return "" for
 * empty values, with the exceptions noted below.
 */
package cn.belvitra.agent.module.index.robclient.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

/**
 * 客源抢入成功后返回bean
 */
public class RobClientSuccessBean extends BaseResponse {
	private static final long serialVersionUID = -3155314676695864869L;

	// 实际需要填充对象
	private RobClientSuccessDetailBean mRobClientSuccessDetailBean = null;

	// 返回真正的内容
	@Override
	public RobClientSuccessDetailBean getData() {
		// The detail bean is built only when data is non-empty. Afterwards the cached instance is
		// returned without parsing again.
		if (mRobClientSuccessDetailBean == null && !CheckUtil.isEmpty(data)) {
			mRobClientSuccessDetailBean = CommonUtil.strToBean(data,
					RobClientSuccessDetailBean.class);
		}
		return mRobClientSuccessDetailBean;
	}

	public static class RobClientSuccessDetailBean extends BaseBean {
		private static final long serialVersionUID = -1147198443030105794L;
		private String messageId;// 消息id
		private String messageSource;// 消息来源ID
		private String phpImUrl;// php接口地址
		private String scdhandHousesId;// 房源ID
		private String type;// 抢入类型
		private String clientInfoId;// 客源ID
		private String protectDays;// 保护天数
		private String message;// 错误信息

		public String getMessageId() {
			return CheckUtil.isEmpty(messageId) ? "" : messageId;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public String getMessageSource() {
			return CheckUtil.isEmpty(messageSource) ? "" : messageSource;
		}

		public void setMessageSource(String messageSource) {
			this.messageSource = messageSource;
		}

		public String getPhpImUrl() {
			return CheckUtil.isEmpty(phpImUrl) ? "" : phpImUrl;
		}

		public void setPhpImUrl(String phpImUrl) {
			this.phpImUrl = phpImUrl;
		}

		public String getScdhandHousesId() {
			// Unlike the other getters, this returns the field as it is, so the result can be
			// null.
			return scdhandHousesId;
		}

		public void setScdhandHousesId(String scdhandHousesId) {
			this.scdhandHousesId = scdhandHousesId;
		}

		public String getType() {
			return CheckUtil.isEmpty(type) ? "" : type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getClientInfoId() {
			return CheckUtil.isEmpty(clientInfoId) ? "" : clientInfoId;
		}

		public void setClientInfoId(String clientInfoId) {
			this.clientInfoId = clientInfoId;
		}

		public String getProtectDays() {
			// Defaults to "0" instead of "", so a numeric parse of the result succeeds when the
			// value is missing.
			return CheckUtil.isEmpty(protectDays) ? "0" : protectDays;
		}

		public void setProtectDays(String protectDays) {
			this.protectDays = protectDays;
		}

		public String getMessage() {
			return CheckUtil.isEmpty(message) ? "" : message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

	}
}
