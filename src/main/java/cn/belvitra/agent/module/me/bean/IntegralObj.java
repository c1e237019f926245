/*
 * Wraps a response whose data payload is parsed on demand into a DataObj holding two total strings
 * and an IntegralPageInfo. The IntegralPageInfo holds the list of IntegralContentObj records.
 * getData performs the parse once and caches the result. A caller walks the nesting as getData,
 * then getPageInfo, then getContent, then each record's integral, direct, type and integralTime
 * strings.
 */
package cn.belvitra.agent.module.me.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

public class IntegralObj extends BaseResponse {
    private static final long serialVersionUID = 5215746375378150704L;


    /**
     * Package-private cache of the parsed DataObj, null until getData has parsed a non-empty data
     * value. Classes in the same package can also set it directly.
     */
    DataObj performanceData = null;

    /**
     * Returns the cached DataObj when present. Otherwise, if data is not empty, it parses data
     * with CommonUtil.strToBean and keeps the result, so later changes to data are not picked up.
     * With empty data it returns null and leaves the cache unset, so a later call can retry.
     */
    public DataObj getData() {
        if (null == performanceData && !CheckUtil.isEmpty(this.data))
            performanceData = CommonUtil.strToBean(this.data, DataObj.class);
        return performanceData;
    }

    public static class DataObj extends BaseBean {
        private static final long serialVersionUID = 8904697010344295673L;
        
        /**
         * Not initialized here, so getPageInfo returns null unless parsing or setPageInfo supplied
         * a value. Check it before calling getContent.
         */
        public IntegralPageInfo pageInfo;
        public String integralSum;
        public String listIntegralSum;


        /**
         * @return pageInfo
         */
        public IntegralPageInfo getPageInfo() {
            return pageInfo;
        }

        /**
         * @param pageInfo 设置 pageInfo
         */
        public void setPageInfo(IntegralPageInfo pageInfo) {
            this.pageInfo = pageInfo;
        }


        /**
         * @return integralSum
         */
        public String getIntegralSum() {
            return integralSum;
        }

        /**
         * @param integralSum 设置 integralSum
         */
        public void setIntegralSum(String integralSum) {
            this.integralSum = integralSum;
        }

        /**
         * @return listIntegralSum
         */
        public String getListIntegralSum() {
            return listIntegralSum;
        }

        /**
         * @param listIntegralSum 设置 listIntegralSum
         */
        public void setListIntegralSum(String listIntegralSum) {
            this.listIntegralSum = listIntegralSum;
        }

    }


    /**
     * Its accessors are named getContent and setContent but read and write the field called data.
     * That field begins as an empty list.
     */
    public static class IntegralPageInfo extends BaseBean {
        private static final long serialVersionUID = 8231441366585458984L;

        public ArrayList<IntegralContentObj> data = new ArrayList<IntegralContentObj>();

        /**
         * @return data
         */
        public ArrayList<IntegralContentObj> getContent() {
            return data;
        }

        /**
         * @param data 设置 data
         */
        public void setContent(ArrayList<IntegralContentObj> data) {
            this.data = data;
        }


    }

    /**
     * One points record, with all values held as strings.
     */
    public static class IntegralContentObj extends BaseBean {
        private static final long serialVersionUID = -6170190841472817436L;

        /**
         * 积分
         */
        public String integral;

        /**
         * 方向
         */
        public String direct;

        /**
         * 类型
         */
        public String type;

        /**
         * 积分时间
         */
        public String integralTime;


        /**
         * @return integral
         */
        public String getIntegral() {
            return integral;
        }

        /**
         * @param integral 设置 integral
         */
        public void setIntegral(String integral) {
            this.integral = integral;
        }

        /**
         * @return direct
         */
        public String getDirect() {
            return direct;
        }

        /**
         * @param direct 设置 direct
         */
        public void setDirect(String direct) {
            this.direct = direct;
        }

        /**
         * @return type
         */
        public String getType() {
            return type;
        }

        /**
         * @param type 设置 type
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * @return integralTime
         */
        public String getIntegralTime() {
            return integralTime;
        }

        /**
         * @param integralTime 设置 integralTime
         */
        public void setIntegralTime(String integralTime) {
            this.integralTime = integralTime;
        }


    }
}
