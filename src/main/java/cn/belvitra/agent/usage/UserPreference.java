/*
 * Persists the logged-in user's profile and token fields as individual keys in the user
 * SharedPreferences, and rebuilds User.UserInfo and User.TokenBean from them, with empty-string
 * defaults for anything never written. Profile and token share that one preferences object, so the
 * clear in logout removes both. Before clearing, logout copies the stored phone number and picture
 * key into the default preferences, where getLastPhoneNo and getLastPicUrl read them afterwards.
 */
package cn.belvitra.agent.usage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belvitra.agent.implement.cache.preference.SharedPreferenceGenerator;
import cn.belvitra.agent.module.loginAndRegister.bean.User;

public class UserPreference {

    /**
     * Writes every profile field under a fixed key, and getUser must read back the same key names;
     * commit() blocks until the write finishes and returns whether it succeeded.
     */
    public static boolean saveUser(Context mContext, User.UserInfo info) {

        SharedPreferences user_sharedPreference = SharedPreferenceGenerator.getUserSharedPreferences(mContext);
        SharedPreferences.Editor editor = user_sharedPreference.edit();
        editor.putString("key", info.getKey());
        editor.putBoolean("islogin", info.isLogin);
        editor.putBoolean("isBroker", info.isBroker);
        editor.putString("userId", info.getBrokerId());
        editor.putString("name", info.getName());
        editor.putString("tel", info.getTel());
        editor.putString("gender", info.brokerGender);
        editor.putString("type", info.getBrokerType());
        editor.putString("post", info.getPost());
        editor.putString("picKey", info.getPicKey());
        editor.putString("storeId", info.getStoreId());
        editor.putString("storeName", info.getStoreName());
        editor.putString("orgId", info.getOrgId());
        editor.putString("orgName", info.getOrgName());
        editor.putString("cityId", info.getCityId());
        editor.putString("cityName", info.getCityName());
        editor.putString("adminId", info.getAdminId());
        editor.putString("adminName", info.getAdminName());
        editor.putString("adminTel", info.getAdminTel());

        return editor.commit();
    }

    /**
     * Reads each key with a default, so on a fresh install or after logout it still returns a new
     * UserInfo, built from empty strings with isLogin false and isBroker true.
     */
    public static User.UserInfo getUser(Context mContext) {

        SharedPreferences user_sharedPreference = SharedPreferenceGenerator.getUserSharedPreferences(mContext);
        //获取key 用于获取数据请求参数
        String key = user_sharedPreference.getString("key", "");
        boolean islogin = user_sharedPreference.getBoolean("islogin", false);
        // The default for isBroker is true, unlike islogin, so a missing value is treated as a
        // broker.
        boolean isBroker = user_sharedPreference.getBoolean("isBroker", true);
        String userId = user_sharedPreference.getString("userId", "");
        String name = user_sharedPreference.getString("name", "");
        String tel = user_sharedPreference.getString("tel", "");
        String gender = user_sharedPreference.getString("gender", "");
        String type = user_sharedPreference.getString("type", "");
        String post = user_sharedPreference.getString("post", "");
        String picKey = user_sharedPreference.getString("picKey", "");
        String storeId = user_sharedPreference.getString("storeId", "");
        String storeName = user_sharedPreference.getString("storeName", "");
        String orgId = user_sharedPreference.getString("orgId", "");
        String orgName = user_sharedPreference.getString("orgName", "");
        String cityId = user_sharedPreference.getString("cityId", "");
        String cityName = user_sharedPreference.getString("cityName", "");
        String adminId = user_sharedPreference.getString("adminId", "");
        String adminName = user_sharedPreference.getString("adminName", "");
        String adminTel = user_sharedPreference.getString("adminTel", "");
        User.UserInfo info = new User.UserInfo();
        info.setKey(key);
        info.isLogin = islogin;
        info.isBroker = isBroker;
        // The value saved under userId goes back in as the broker id, matching getBrokerId in
        // saveUser.
        info.setBrokerId(userId);
        info.setName(name);
        info.setTel(tel);
        info.setGender(gender);
        info.setBrokerType(type);
        info.setPost(post);
        info.setPicKey(picKey);
        info.setStoreId(storeId);
        info.setStoreName(storeName);
        info.setOrgId(orgId);
        info.setOrgName(orgName);
        info.setCityId(cityId);
        info.setCityName(cityName);
        info.setAdminId(adminId);
        info.setAdminName(adminName);
        info.setAdminTel(adminTel);

        return info;
    }

    /**
     * 保存token信息
     * @param mContext
     * @param info
     */
    public static boolean saveToken(Context mContext, User.TokenBean info) {
        // Token fields go into the same user preferences as the profile, so logout erases them
        // along with it; the result is commit()'s success flag.
        SharedPreferences user_sharedPreference = SharedPreferenceGenerator.getUserSharedPreferences(mContext);
        SharedPreferences.Editor editor = user_sharedPreference.edit();
        editor.putString("code", info.getCode());
        editor.putString("identity", info.getIdentity());
        editor.putString("token", info.getToken());

        return editor.commit();
    }

    /**
     * Returns a new TokenBean whose code, identity and token are empty strings when nothing was
     * saved.
     */
    public static User.TokenBean getToken(Context mContext) {

        SharedPreferences user_sharedPreference = SharedPreferenceGenerator.getUserSharedPreferences(mContext);
        String code = user_sharedPreference.getString("code", "");
        String identity = user_sharedPreference.getString("identity", "");
        String token = user_sharedPreference.getString("token", "");
        User.TokenBean info = new User.TokenBean();
        info.setCode(code);
        info.setIdentity(identity);
        info.setToken(token);
        return info;
    }
    /**
     * 退出清空用户缓存信息
     *
     * @param mContext
     * @return
     */
    public static boolean logout(Context mContext) {
        SharedPreferences user_sharedPreference = SharedPreferenceGenerator.getUserSharedPreferences(mContext);
        // Must run before the clear below, because afterwards tel and picKey would read as their
        // empty defaults and the last login phone and picture would be lost.
        saveLastPhoneNo(mContext,user_sharedPreference);
        SharedPreferences.Editor editor = user_sharedPreference.edit();
        // clear() drops every key in the user preferences, profile and token alike; the returned
        // value reflects only this commit, not the copy made above.
        editor.clear();
        return editor.commit();
    }


    // 清空前把最后登录的手机号和头像保存到默认缓存
    private static void saveLastPhoneNo(Context mContext, SharedPreferences sp){
        // Reads from the user preferences passed in by logout and defaults to empty strings when
        // no user was saved.
        String lastPhoneNo = sp.getString("tel", "");
        String lastPicUrl = sp.getString("picKey", "");
        SharedPreferences defaultSharedPreferrence = SharedPreferenceGenerator.getDefaltSharedPreferences(mContext);
        SharedPreferences.Editor defalutEditor = defaultSharedPreferrence.edit();
        defalutEditor.putString("lastLoginUser",lastPhoneNo);
        defalutEditor.putString("lastPicUrl",lastPicUrl);
        // The success of this commit is not reported to the caller.
        defalutEditor.commit();
    }

    public static String getLastPhoneNo(Context mContext){
        String lastPhoneNo =  SharedPreferenceGenerator.getDefaltSharedPreferences(mContext).getString("lastLoginUser", "");
        // Any value that CheckUtil.isEmpty treats as empty is normalized to an empty string.
        if(CheckUtil.isEmpty(lastPhoneNo))
            lastPhoneNo = "";
        return  lastPhoneNo;
    }

    public static String getLastPicUrl(Context mContext){
        String lastPicUrl =  SharedPreferenceGenerator.getDefaltSharedPreferences(mContext).getString("lastPicUrl", "");
        // Same normalization as getLastPhoneNo, applied to the picture key saved at logout.
        if(CheckUtil.isEmpty(lastPicUrl))
            lastPicUrl = "";
        return  lastPicUrl;
    }
}
