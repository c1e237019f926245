/*
 * Turns the province lists that AppPreference caches as strings into ProvinceVo objects through
 * CommonUtil.strToList, and answers city questions from them: flattened city lists, the cities of
 * one province, name lookups among cooperating cities, and the current user's single-side broker
 * flag. Two static lists memoize the flattened cooperating and all-city results for the life of
 * the process. Once filled, they are returned as-is even if the preference string later changes.
 * An empty flattened list is not memoized, so it is rebuilt on every call.
 */
package cn.belvitra.agent.usage.citylist;

import android.content.Context;

import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.module.city.bean.ProvinceVo;
import cn.belvitra.agent.usage.AppPreference;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.UserBiz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 城市相关
 */
public class CityBiz {

    /**
     * Memoized flattening of the cooperating provinces, filled by getCooperateCityList and shared
     * by the name lookups below.
     */
    private static List<CityVo> cityVos = null;
    /**
     * 获取默认外部配置缓存的合作城市列表
     *
     * @return
     */
    public static List<ProvinceVo> getCooperateProvinceList(Context mContext) {
        String dataStr = AppPreference.getCityList(mContext);
        return CommonUtil.strToList(dataStr, ProvinceVo.class);
    }


    /**
     * 单边经纪人控制获取
     *
     * @param mContext
     * @return
     */
    public static Boolean getAloneBroker(Context mContext) {
        List<ProvinceVo> provinceVos = getCooperateProvinceList(mContext);
        for (int i = 0; i < provinceVos.size(); i++) {
            for (int j = 0; j < provinceVos.get(i).getCitys().size(); j++) {
                // Compares the city id as a string with the logged-in user's cityId, so id 21
                // matches a stored "21"; the user is read again from UserBiz on each comparison.
                if (provinceVos.get(i) != null && provinceVos.get(i).getCitys().get(j) != null && String.valueOf(provinceVos.get(i).getCitys().get(j).getId()).equals(UserBiz.getUser(mContext).getCityId())) {
                    return provinceVos.get(i).getCitys().get(j).getSupportAloneBroker() ? true : false;
                }
            }
        }
        return false;//如果未获取到合作城市控制信息默认开启双边控制
    }


    /**
     * 获取默认外部配置缓存的合作城市列表
     *
     * @return
     */
    public static List<CityVo> getCooperateCityList(Context mContext) {
        // Only a non-empty list is reused; if parsing yielded no cities, the list is rebuilt on
        // the next call.
        if (null != cityVos && cityVos.size() > 0) {
            return cityVos;
        }
        List<ProvinceVo> provinceVos = getCooperateProvinceList(mContext);
        cityVos = new ArrayList<CityVo>();
        for (ProvinceVo provinceVo : provinceVos) {
            cityVos.addAll(provinceVo.getCitys());
        }
        return cityVos;
    }

    /**
     * 获取缓存的全部省份列表
     *
     * @return
     */
    public static List<ProvinceVo> getAllProvinceList(Context mContext) {
        String dataStr = AppPreference.getAllCityList(mContext);
        return CommonUtil.strToList(dataStr, ProvinceVo.class);
    }

    /**
     * Same memoization as cityVos, but over all provinces from getAllProvinceList.
     */
    private static List<CityVo> cityVolist = null;

    /**
     * 获取缓存的全部城市列表
     *
     * @return
     */
    public static List<CityVo> getAllCityList(Context mContext) {
        if (null != cityVolist && cityVolist.size() > 0) {
            return cityVolist;
        }
        List<ProvinceVo> provinceVos = getAllProvinceList(mContext);
        cityVolist = new ArrayList<CityVo>();
        for (ProvinceVo provinceVo : provinceVos) {
            cityVolist.addAll(provinceVo.getCitys());
        }
        return cityVolist;
    }


    public static List<CityVo> getCityListByProvinceId(Context mContext, String provinceId) {
        if (!CheckUtil.isEmpty(provinceId)) {
            List<ProvinceVo> provinceVos = getAllProvinceList(mContext);
            for (ProvinceVo provinceVo : provinceVos) {
                // Province ids are compared as strings, so provinceId "11" matches a province
                // whose id is 11. A null or empty provinceId, or no match, yields a new empty
                // list.
                if ((provinceVo.getId() + "").equals(provinceId)) {
                    return provinceVo.getCitys();
                }
            }
        }
        return new ArrayList<CityVo>();
    }


    /**
     * 根据城市名称获取合作城市id
     *
     * @param mContext
     * @param cityName
     * @return
     */
    public static String getCooperateCityIdByName(Context mContext, String cityName) {
        if (!CheckUtil.isEmpty(cityName)) {
            String cityId = "";
            List<CityVo> cityVos = getCooperateCityList(mContext);
            for (CityVo cityVo : cityVos) {
                // This is a substring match: the first cooperating city whose name contains
                // cityName wins, so "Shenzhen" matches "Shenzhen City". With no match, cityId
                // stays empty.
                if (cityVo.getCity_name().contains(cityName)) {
                    cityId = cityVo.getId() + "";
                    break;
                }
            }
            return cityId;
        }
        return "";
    }


    /**
     * 判断所选城市是否为合作城市
     *
     * @param mContext
     * @param cityName
     * @return
     */
    public static boolean checkCityIsCooperate(Context mContext, String cityName) {
        boolean isCooperate = false;
        if (!CheckUtil.isEmpty(cityName)) {

            List<CityVo> cityVos = getCooperateCityList(mContext);
            for (CityVo cityVo : cityVos) {
                // Uses the same contains() test as getCooperateCityIdByName, so a partial name
                // counts as cooperating when any city name contains it.
                if (cityVo.getCity_name().contains(cityName)) {
                    isCooperate = true;
                    break;
                }
            }
        }
        return isCooperate;
    }
}
