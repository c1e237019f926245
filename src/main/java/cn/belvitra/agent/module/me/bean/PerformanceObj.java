/*
 * Wraps a response whose data payload is parsed on demand into a DataObj of four count strings
 * plus a PerformancePageInfo holding a list of PerformanceContentObj rows. getData parses once
 * through CommonUtil.strToBean and caches the result in a package-private field. Callers reach the
 * rows by getData, then getPageInfo, then getData on the page info. Each row keeps a name,
 * payValue, dateTime, clientName and status, all as strings.
 */
package cn.belvitra.agent.module.me.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

public class PerformanceObj extends BaseResponse {
    private static final long serialVersionUID = -665409105150069482L;


    /**
     * Cache filled by getData. It is null until a non-empty data value has been parsed.
     */
    DataObj performanceData = null;

    /**
     * The first call with non-empty data parses and stores the DataObj, and later calls return the
     * stored object without looking at data again. Empty data yields null and nothing is stored,
     * so a later call can still parse.
     */
    public DataObj getData() {
        if (null == performanceData && !CheckUtil.isEmpty(this.data))
            performanceData = CommonUtil.strToBean(this.data, DataObj.class);
        return performanceData;
    }

    /**
     * Four count values and a page of rows. The counts are strings with no default, so a count
     * that was never set reads as null rather than 0.
     */
    public static class DataObj extends BaseBean {
        private static final long serialVersionUID = -6641974908063863783L;
        /**
         * 带看次数
         */
        public String houseNum;
        /**
         * 成家数量
         */
        public String warrantNum;
        /**
         * 成交数量
         */
        public String financeNum;
        /**
         * 下家数量
         */
        public String subNum;

        /**
         * Left null unless parsing or setPageInfo provides it, so guard against null before asking
         * it for its rows.
         */
        public PerformancePageInfo pageInfo;


        /**
         * @return houseNum
         */
        public String getHouseNum() {
            return houseNum;
        }

        /**
         * @param houseNum 设置 houseNum
         */
        public void setHouseNum(String houseNum) {
            this.houseNum = houseNum;
        }

        /**
         * @return warrantNum
         */
        public String getWarrantNum() {
            return warrantNum;
        }

        /**
         * @param warrantNum 设置 warrantNum
         */
        public void setWarrantNum(String warrantNum) {
            this.warrantNum = warrantNum;
        }

        /**
         * @return financeNum
         */
        public String getFinanceNum() {
            return financeNum;
        }

        /**
         * @param financeNum 设置 financeNum
         */
        public void setFinanceNum(String financeNum) {
            this.financeNum = financeNum;
        }

        /**
         * @return subNum
         */
        public String getSubNum() {
            return subNum;
        }

        /**
         * @param subNum 设置 subNum
         */
        public void setSubNum(String subNum) {
            this.subNum = subNum;
        }

        /**
         * @return pageInfo
         */
        public PerformancePageInfo getPageInfo() {
            return pageInfo;
        }

        /**
         * @param pageInfo 设置 pageInfo
         */
        public void setPageInfo(PerformancePageInfo pageInfo) {
            this.pageInfo = pageInfo;
        }


    }


    /**
     * getData on this class returns the row list, not the outer response's DataObj. The list
     * starts empty but is replaced wholesale by setData.
     */
    public static class PerformancePageInfo extends BaseBean {
        private static final long serialVersionUID = 5105499944896763784L;

        public ArrayList<PerformanceContentObj> data = new ArrayList<PerformanceContentObj>();

        /**
         * @param data 设置 data
         */
        public void setData(ArrayList<PerformanceContentObj> data) {
            this.data = data;
        }

        /**
         * @return data
         */
        public ArrayList<PerformanceContentObj> getData() {
            return data;
        }


    }

    /**
     * One row. Every value, including payValue and dateTime, is stored as an unparsed string, so
     * formatting and arithmetic fall to the caller.
     */
    public static class PerformanceContentObj extends BaseBean {
        private static final long serialVersionUID = 2994252262639280117L;
        /**
         * 楼盘名字
         */
        public String name;


        public String  payValue;


        /**
         * 创建时间
         */

        public String dateTime;

        public String clientName;

        public String status;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPayValue() {
            return payValue;
        }

        public void setPayValue(String payValue) {
            this.payValue = payValue;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }




}
