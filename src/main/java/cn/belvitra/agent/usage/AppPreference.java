/*
 * Static helpers that each save or read one key in one of two SharedPreferences stores supplied by
 * SharedPreferenceGenerator. The default store holds the recorded version code and the service
 * product count as ints. The city-list store holds strings: the city lists and their date
 * versions, the house-type, toward, decorate and sign lists, and two search histories. Each save
 * opens a new editor, writes one key and returns the result of commit(), which is false if the
 * write failed. Each getter gives a fallback when the key is absent: 0 for ints, and "" or an
 * HttpSystemStatic constant for strings.
 */
package cn.belvitra.agent.usage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belvitra.agent.constant.http.HttpSystemStatic;
import cn.belvitra.agent.implement.cache.preference.SharedPreferenceGenerator;

public class AppPreference {
	
	//版本记录
	public static boolean saveRecordVersion(Context mContext,int versionCode){
		
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		mSharedPreferences=SharedPreferenceGenerator.getDefaltSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		// saveRecordVersion and getRecordVersion must use the same "v_code" key in the same
		// default store.
		mEdit.putInt("v_code", versionCode);
		return mEdit.commit();	
	}
	
	public static int getRecordVersion(Context mContext){
		int recordVersion=0;                                                                     
		// Returns 0 until saveRecordVersion has stored a value.
		recordVersion=SharedPreferenceGenerator.getDefaltSharedPreferences(mContext).getInt("v_code", 0);
		return recordVersion;
	}
	
	//产品数量
	public static boolean saveServiceProductNum(Context mContext,int versionCode){
		
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		mSharedPreferences=SharedPreferenceGenerator.getDefaltSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		// Whatever its parameter name, the int is stored under "serviceProductNum" in the default
		// store, not in the city-list store.
		mEdit.putInt("serviceProductNum", versionCode);
		return mEdit.commit();	
	}
	
	public static int getServiceProductNum(Context mContext){
		int recordVersion=0;                                                                     
		// Returns 0 when no count has been saved.
		recordVersion=SharedPreferenceGenerator.getDefaltSharedPreferences(mContext).getInt("serviceProductNum", 0);
		return recordVersion;
	}
	
	//城市列表
	public static boolean saveCityList(Context mContext,String cityListStr){
		
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		// City data goes to the city-list store, so the matching getters must read that store to
		// find it.
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		mEdit.putString("citylist", cityListStr);
		return mEdit.commit();	
	}
	
	public static String getCityList(Context mContext){
		String cityList="";
		// Android's editor treats putString with null as a removal, so after saveCityList(context,
		// null) this also returns "".
		cityList=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext).getString("citylist", "");
		return cityList;
	}
	
	/**
	 * The date version lives under its own key next to "citylist". Keeping it in step with the
	 * list is left to the callers.
	 */
	public static boolean saveCityListDateVersion(Context mContext,String dateVersion){
		
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		mEdit.putString("citylistDateVersion", dateVersion);
		return mEdit.commit();	
	}
	
	public static String getCityListDateVersion(Context mContext){
		String cityListDateVersion="";
		cityListDateVersion=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext).getString("citylistDateVersion", "");
		return cityListDateVersion;
	}
	
	/*所有城市**/
	public static boolean saveAllCityList(Context mContext,String cityListStr){
		
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		// "allCitylist" is a separate key from "citylist", so both lists can be held at once.
		mEdit.putString("allCitylist", cityListStr);
		return mEdit.commit();	
	}
	
	public static String getAllCityList(Context mContext){
		String cityList="";
		cityList=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext).getString("allCitylist", "");
		return cityList;
	}
	
	public static boolean saveAllCityListDateVersion(Context mContext,String dateVersion){
		
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		// Pairs with "allCitylist" the same way "citylistDateVersion" pairs with "citylist".
		mEdit.putString("allCityListDateVersion", dateVersion);
		return mEdit.commit();	
	}
	
	public static String getAllCityListDateVersion(Context mContext){
		String cityListDateVersion="";
		cityListDateVersion=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext).getString("allCityListDateVersion", "");
		return cityListDateVersion;
	}
	
	//户型
	public static boolean saveHouseType(Context mContext,String dateVersion){
		
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		// The house-type list is stored under "houseTypelist". gethouseTypeListDateVersion reads
		// that same key back.
		mEdit.putString("houseTypelist", dateVersion);
		return mEdit.commit();	
	}
	
	public static String gethouseTypeListDateVersion(Context mContext){
		String houseTypelistDateVersion="";
		SharedPreferences mSharedPreferences;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		// Until saveHouseType has run, the caller gets the built-in HttpSystemStatic.HOUSETYPE
		// value instead of an empty string.
		houseTypelistDateVersion=mSharedPreferences.getString("houseTypelist", HttpSystemStatic.HOUSETYPE);
		return houseTypelistDateVersion;
	}
	
	//朝向
	public static boolean saveToward(Context mContext,String dateVersion){
		
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		mEdit.putString("towardlist", dateVersion);
		return mEdit.commit();	
	}
	
	public static String getTowardList(Context mContext){
		String towardlistDateVersion="";
		SharedPreferences mSharedPreferences;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		// Falls back to HttpSystemStatic.TOWARD when "towardlist" has never been saved.
		towardlistDateVersion=mSharedPreferences.getString("towardlist", HttpSystemStatic.TOWARD);
		return towardlistDateVersion;
	}
	
	//装修
	public static boolean saveDecorate(Context mContext,String dateVersion){
		
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		mEdit.putString("decoratelist", dateVersion);
		return mEdit.commit();	
	}
	
	public static String getDecorateList(Context mContext){
		String decoratelistDateVersion="";
		SharedPreferences mSharedPreferences;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		// Falls back to HttpSystemStatic.DECORATE when "decoratelist" is absent.
		decoratelistDateVersion=mSharedPreferences.getString("decoratelist", HttpSystemStatic.DECORATE);
		return decoratelistDateVersion;
	}
	
	//标签
	public static boolean saveSign(Context mContext,String dateVersion){
		
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		mEdit.putString("signlist", dateVersion);
		return mEdit.commit();	
	}
	
	public static String getSignList(Context mContext){
		String signlistDateVersion="";
		SharedPreferences mSharedPreferences;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		// Falls back to HttpSystemStatic.SIGN when "signlist" is absent.
		signlistDateVersion=mSharedPreferences.getString("signlist", HttpSystemStatic.SIGN);
		return signlistDateVersion;
	}
	
	//搜索历史记录
	public static boolean saveSearchHistory(Context mContext,String jsonUrl){
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		// The first search history uses "searchHistory". Saving it never touches
		// "searchSecondHistory", and saving that key never touches this one.
		mEdit.putString("searchHistory", jsonUrl);
		return mEdit.commit();	
	}
	
	public static String getSearchHistory(Context mContext){
		String cityListDateVersion="";
		// Returns "" when no first history has been saved.
		cityListDateVersion=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext).getString("searchHistory", "");
		return cityListDateVersion;
	}
	
	public static boolean saveSearchHistory2(Context mContext,String jsonUrl){
		SharedPreferences mSharedPreferences;
		SharedPreferences.Editor mEdit;
		mSharedPreferences=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext);
		mEdit=mSharedPreferences.edit();
		mEdit.putString("searchSecondHistory", jsonUrl);
		return mEdit.commit();	
	}
	
	public static String getSearchHistory2(Context mContext){
		String cityListDateVersion="";
		// Returns "" when no second history has been saved.
		cityListDateVersion=SharedPreferenceGenerator.getCityListDataSharedPreferences(mContext).getString("searchSecondHistory", "");
		return cityListDateVersion;
	}
}
