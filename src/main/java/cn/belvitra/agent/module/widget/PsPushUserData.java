/*
 * Static helpers over PsPushUserDao that store and read string values, and derive login state from
 * two of them. getStatus reports online only when both the stored user id and the token are
 * non-empty. Every getter passes "" as the default, so a missing key reads as an empty string.
 */
package cn.belvitra.agent.module.widget;

import android.content.Context;
import android.text.TextUtils;

public class PsPushUserData {

	public static final int TASTE_LIFE_OFFLINE = 1;
	public static final int TASTE_LIFE__ONLINE = 2;
	protected static final String KEY_USER_ID = "user_id";
	protected static final String KEY_TOKEN = "YR_TOKEN";
	protected static final String KEY_ACCOUNT = "account";
	protected static final String KEY_PSW = "password";
	protected static final String KEY_ISLOGOUT = "islogout";

	public static int getStatus(Context context) {

		String userId = getUserId(context);
		String yrToken = getToken(context);

		// Example: a user id of "42" with an empty token fails this test, so getStatus returns
		// TASTE_LIFE_OFFLINE (1).
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(yrToken)) {
			return TASTE_LIFE__ONLINE;
		}

		return TASTE_LIFE_OFFLINE;
	}

	public static void setData(Context context, String KEY, String value) {
		PsPushUserDao.getInstance(context).setData(KEY, value);
	}

	public static String getData(Context context, String KEY) {
		// The "" default makes the Dao use getString, so the result is a String unless the key was
		// cached with another type.
		return (String) PsPushUserDao.getInstance(context).getData(KEY, "");
	}

	public static Boolean isLogin(Context context) {
		// Returns true only for TASTE_LIFE__ONLINE. Any other status gives false.
		if (getStatus(context) == PsPushUserData.TASTE_LIFE__ONLINE) {
			return true;
		}
		return false;
	}

	public static void init(Context context) {

	}

	public static String getUserId(Context context) {
		return (String) PsPushUserDao.getInstance(context).getData(KEY_USER_ID,
				"");
	}

	public static String getToken(Context context) {
		return (String) PsPushUserDao.getInstance(context)
				.getData(KEY_TOKEN, "");
	}
}
