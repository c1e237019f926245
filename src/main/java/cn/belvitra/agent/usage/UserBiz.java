package cn.belvitra.agent.usage;

import android.content.Context;

import cn.belvitra.agent.module.loginAndRegister.bean.User;

/**
 * 用户相关的业务类，给整个系统提供统一接口
 */
public class UserBiz {

	/**
	 * 用户基本信息
	 */
	private static User.UserInfo user;

	/**
	 * token信息
	 */
	private static User.TokenBean token;

	/**
	 * 获取用户的基本信息的Bean
	 * 
	 * @param mContext
	 * @return
	 */
	public static User.UserInfo getUser(Context mContext) {
		// Filled from preferences on first read; while preferences return null, every call reads
		// them again.
		if (null == user) {
			user = UserPreference.getUser(mContext);
		}
		return user;
	}

	/**
	 * 存储用户的基本信息
	 * 
	 * @param mContext
	 * @param user
	 *            要存储的用户的基本信息
	 */

	public static void saveUser(Context mContext, User.UserInfo user) {
		// The memory copy and preferences are updated together, so getUser returns the new value
		// at once.
		UserBiz.user = user;
		UserPreference.saveUser(mContext, user);
	}
	


	/**
	 * 获取token信息的Bean
	 * 
	 * @param mContext
	 * @return
	 */
	public static User.TokenBean getToken(Context mContext) {
		if (null == token) {
			token = UserPreference.getToken(mContext);
		}
		return token;
	}

	/**
	 * 存储token信息
	 * 
	 * @param mContext
	 * @param token
	 *            要存储的token信息
	 */

	public static void saveToken(Context mContext, User.TokenBean token) {
		UserBiz.token = token;
		UserPreference.saveToken(mContext, token);
	}

	/**
	 * 退出登录，清空用户信息和token
	 * 
	 * @param mContext
	 */
	public static void logout(Context mContext) {
		// Clears both the memory copies and the preferences, so the next getUser or getToken
		// reloads from the cleared store.
		user = null;
		token = null;
		UserPreference.logout(mContext);
	}
}
