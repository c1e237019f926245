package cn.belvitra.agent.module.index.mydownline.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

/**
 * Reply of the invitation home page: the broker's invite code and the invite url put in the QR
 * code.
 */
public class InviteFriendBean extends BaseResponse {

	private static final long serialVersionUID = 4473190218561729605L;

	private InviteFriendMode mInviteFriendMode = null;

	/**
	 * Parses data once and caches it. Returns null while data is empty.
	 */
	public InviteFriendMode getData() {
		if (mInviteFriendMode == null && !CheckUtil.isEmpty(data)) {
			mInviteFriendMode = CommonUtil.strToBean(data, InviteFriendMode.class);
		}
		return mInviteFriendMode;
	}

	public static class InviteFriendMode extends BaseBean {

		private static final long serialVersionUID = -2519472608716420366L;

		private String inviteCode;	//邀请码
		private String url;			//邀请链接(二维码内容)

		public String getInviteCode() {
			return CheckUtil.isEmpty(inviteCode) ? "" : inviteCode;
		}

		public void setInviteCode(String inviteCode) {
			this.inviteCode = inviteCode;
		}

		public String getUrl() {
			return CheckUtil.isEmpty(url) ? "" : url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
