/*
 * Response for giving up a client. getData parses the inherited data string into a nested detail
 * bean on first use and caches it, and the nested bean carries only one string of its own.
 */
package cn.belvitra.agent.module.index.robclient.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

/**
 * 客源弃单
 */
public class GiveUpRobClientBean extends BaseResponse {
	private static final long serialVersionUID = 2929661410240999518L;

	// 实际需要填充对象
	private GiveUpRobClientDetailBean mGiveUpRobClientDetailBean = null;

	// 返回真正的内容
	@Override
	public GiveUpRobClientDetailBean getData() {
		// The data is parsed only once. An empty data string, or a parse that yields null, leaves
		// the cache null, so a later call tries again.
		if (mGiveUpRobClientDetailBean == null && !CheckUtil.isEmpty(data)) {
			mGiveUpRobClientDetailBean = CommonUtil.strToBean(data,
					GiveUpRobClientDetailBean.class);
		}
		return mGiveUpRobClientDetailBean;
	}

	public static class GiveUpRobClientDetailBean extends BaseBean {
		private static final long serialVersionUID = -9004024577564233863L;
		private String data;

		public String getData() {
			// Returns "" rather than null, so callers can use the value directly.
			return CheckUtil.isEmpty(data) ? "" : data;
		}

		public void setData(String data) {
			this.data = data;
		}
	}
}
