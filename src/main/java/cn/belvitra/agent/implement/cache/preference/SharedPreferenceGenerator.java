package cn.belvitra.agent.implement.cache.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preference files of the app: general settings, the cached city lists and the logged-in
 * user.
 */
public class SharedPreferenceGenerator {
	private static final String DEFAULT_PREFERENCES = "agent_default";
	private static final String CITY_LIST_PREFERENCES = "agent_city_list";
	private static final String USER_PREFERENCES = "agent_user";

	public static SharedPreferences getDefaltSharedPreferences(Context context) {
		return context.getSharedPreferences(DEFAULT_PREFERENCES, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getCityListDataSharedPreferences(Context context) {
		return context.getSharedPreferences(CITY_LIST_PREFERENCES, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getUserSharedPreferences(Context context) {
		return context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * A value of the general settings; "" when it was never set.
	 */
	public static String getValueInSharedPreferences(Context context, String key) {
		return getDefaltSharedPreferences(context).getString(key, "");
	}

	public static void setValueInSharedPreferences(Context context, String key, String value) {
		getDefaltSharedPreferences(context).edit().putString(key, value).commit();
	}
}
