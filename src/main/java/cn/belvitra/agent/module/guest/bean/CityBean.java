/*
 * Holds one city's name, id and a Boolean flag. The two String getters return an empty string when
 * CheckUtil.isEmpty flags the field, while getIsxz returns the flag as stored, so it may be null.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.usage.CheckUtil;

public class CityBean {
    private String cityName;


    private String CityId;
    private Boolean isxz;

    public Boolean getIsxz() {
        return isxz;
    }

    public void setIsxz(Boolean isxz) {
        this.isxz = isxz;
    }

    public String getCityName() {
        return CheckUtil.isEmpty(cityName) ? "" : cityName;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public String getCityId() {
        return CheckUtil.isEmpty(CityId) ? "" : CityId;
    }
    public void setCityId(String cityId) {
        CityId = cityId;
    }
}
