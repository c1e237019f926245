/*
 * Holds a response whose inherited data payload is turned on first request into a DataObj that
 * carries a range string and a list of BrokerInfoObj entries. Callers go through getData, which
 * parses once and then hands back the same cached DataObj. Each BrokerInfoObj is a plain holder of
 * string fields for one broker: name, id, picture key, coordinates and login time.
 */
package cn.belvitra.agent.module.me.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

/**
 * 取得经纪人
 */

public class BrokerObj extends BaseResponse {
    private static final long serialVersionUID = 5547638607194845570L;

    /**
     * Cache for the parsed payload. It stays null until getData parses a non-empty data value.
     * Because it is public it can also be assigned directly, and getData then returns that object
     * without parsing.
     */
    public DataObj brokerData = null;

    /**
     * Parses lazily. The first call with non-empty data stores what CommonUtil.strToBean returns,
     * and every later call returns that stored object even if data has changed since.
     */
    public DataObj getData() {
        // When data is empty the method returns null without caching anything, so a call made
        // after data is filled will still parse it. A null result from strToBean is retried on the
        // next call in the same way.
        if (null == brokerData && !CheckUtil.isEmpty(this.data))
            brokerData = CommonUtil.strToBean(this.data, DataObj.class);
        return brokerData;
    }

    public static class DataObj extends BaseBean {
        private static final long serialVersionUID = -323137629491554654L;
        public String range;
        /**
         * Starts as an empty list, so callers have something to iterate when no list was supplied,
         * unless setBrokerList is given null.
         */
        public ArrayList<BrokerInfoObj> brokerList = new ArrayList<BrokerInfoObj>();

        /**
         * @return brokerList
         */
        public ArrayList<BrokerInfoObj> getBrokerList() {
            return brokerList;
        }

        /**
         * @param brokerList 设置 brokerList
         */
        public void setBrokerList(ArrayList<BrokerInfoObj> brokerList) {
            this.brokerList = brokerList;
        }

        /**
         * @return range
         */
        public String getRange() {
            return range;
        }

        /**
         * @param range 设置 range
         */
        public void setRange(String range) {
            this.range = range;
        }
    }

    /**
     * One broker entry. Every field, including longitude and latitude, is kept as a String, so any
     * numeric use needs parsing by the caller.
     */
    public static class BrokerInfoObj extends BaseBean {
        private static final long serialVersionUID = -6170190841472817436L;

        /**
         * 经纪人姓名
         */
        public String brokerName;
        /**
         * 经纪人id
         */
        public String brokerId;
        /**
         * 图片缩略地址
         */
        public String picKey;
        /**
         * 经度
         */
        public String longitude;
        /**
         * 纬度
         */
        public String latitude;
        /**
         * 登录时间
         */
        public String loginTime;

        /**
         * @return brokerName
         */
        public String getBrokerName() {
            return brokerName;
        }

        /**
         * @param brokerName 设置 brokerName
         */
        public void setBrokerName(String brokerName) {
            this.brokerName = brokerName;
        }

        /**
         * @return brokerId
         */
        public String getBrokerId() {
            return brokerId;
        }

        /**
         * @param brokerId 设置 brokerId
         */
        public void setBrokerId(String brokerId) {
            this.brokerId = brokerId;
        }

        /**
         * @return picKey
         */
        public String getPicKey() {
            return picKey;
        }

        /**
         * @param picKey 设置 picKey
         */
        public void setPicKey(String picKey) {
            this.picKey = picKey;
        }

        /**
         * @return longitude
         */
        public String getLongitude() {
            return longitude;
        }

        /**
         * @param longitude 设置 longitude
         */
        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        /**
         * @return latitude
         */
        public String getLatitude() {
            return latitude;
        }

        /**
         * @param latitude 设置 latitude
         */
        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        /**
         * @return loginTime
         */
        public String getLoginTime() {
            return loginTime;
        }

        /**
         * @param loginTime 设置 loginTime
         */
        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }
    }
}
