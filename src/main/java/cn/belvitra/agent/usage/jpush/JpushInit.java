package cn.belvitra.agent.usage.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.UserBiz;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Registers the logged-in broker with the push service: the alias is the broker id, the tag the
 * id of the broker's city, so the server can push to one broker or to a city.
 */
public class JpushInit {
	private static final String TAG = "JpushInit";
	/** JPush result code for a timeout; the call is then tried again a minute later. */
	private static final int CODE_TIMEOUT = 6002;
	private static final long RETRY_DELAY = 60 * 1000;

	public static void setAliasAndTags() {
		Context context = MyApplication.getInstance();
		User.UserInfo user = UserBiz.getUser(context);
		String alias = CheckUtil.isEmpty(user.getBrokerId()) ? "" : user.getBrokerId();
		Set<String> tags = new LinkedHashSet<String>();
		if (!CheckUtil.isEmpty(user.getCityId())) {
			tags.add(user.getCityId());
		}
		JPushInterface.setAliasAndTags(context, alias, tags, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				MyLog.d(TAG, "setAliasAndTags code=" + code + ", alias=" + alias + ", tags=" + tags);
				if (code == CODE_TIMEOUT) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							setAliasAndTags();
						}
					}, RETRY_DELAY);
				}
			}
		});
	}
}
