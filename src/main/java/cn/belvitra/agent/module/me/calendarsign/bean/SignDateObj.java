/*
 * Holds one sign-in response: status, detail and a JSON text in data, which getData turns into a
 * SignObj on first use and caches in signObjData. SignObj carries the parsed counts and the list
 * of signed-in days. Most of its string getters pass the value through CheckUtil.getStringStr
 * before returning it.
 */
package cn.belvitra.agent.module.me.calendarsign.bean;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.ToastUser;

import java.util.ArrayList;

public class SignDateObj extends BaseBean {

    private static final long serialVersionUID = -276830512687279252L;

    public String             detail;
    public String             status;

    /**
     * Raw JSON text for the nested SignObj; it is set through setData but read back only as a
     * parsed object through getData.
     */
    public String             data;

    /**
     * Parse cache filled by getData; once it is set, a later setData does not cause a new parse.
     */
    public SignObj            signObjData;

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Parses data only when it is non-empty and nothing is cached yet; on any other call, a status
     * other than "1" toasts detail. So a failed response with empty data toasts and returns null,
     * while the call that parses never toasts, whatever the status.
     */
    public SignObj getData() {

        if (!CheckUtil.isEmpty(this.data) && null == this.signObjData) {
            this.signObjData = CommonUtil.strToBean(this.data, SignObj.class);

        } else if (!"1".equals(this.status)) {
            ToastUser.showToastShort(MyApplication.getInstance(), this.detail);
        }

        return this.signObjData;
    }

    public static class SignObj extends BaseBean {
        private static final long     serialVersionUID = 4533919574506368842L;

        /**
         * "todayIsReguest": "1",--今天是否已签到： 0否, 1 是
         * 
         * "supplementSign":"1",--补签卡数量
         * 
         * "goOnTimes": "0", --——连续多少次签到就赠送多少次抽奖
         * 
         * "goOnIntegrate": "0",--连续多少次签到就赠送多少积分
         * 
         * "continueNum": "0", --连续签到天数
         * 
         * "currMonthNum": "0",--当月签到天数
         * 
         * "signInDays": "[10,8]",--已签到的日期数组
         * 
         * "integrate": "0" --送抽奖次数
         */

        public String                 todayIsReguest;
        /**
         * Declared as an int, unlike the other count fields, which are strings.
         */
        public int                    supplementSign;
        public String                 goOnTimes;
        public String                 goOnIntegrate;
        public String                 continueNum;
        public String                 currMonthNum;
        /**
         * Starts as an empty list; getSignInDays hands back this same list object.
         */
        public ArrayList<String>      signInDays       = new ArrayList<String>();
        public String                 integrate;

        /**
         * Formats the int as decimal text, passes it through CheckUtil.getStringStr and parses the
         * result back, so that result must be a valid integer or Integer.parseInt throws
         * NumberFormatException.
         */
        public int getSupplementSign() {
            return Integer.parseInt(CheckUtil.getStringStr(supplementSign + ""));
        }

        public void setSupplementSign(int supplementSign) {
            this.supplementSign = supplementSign;
        }

        public String getGoOnTimes() {
            return CheckUtil.getStringStr(goOnTimes);
        }

        public void setGoOnTimes(String goOnTimes) {
            this.goOnTimes = goOnTimes;
        }

        public String getGoOnIntegrate() {
            return CheckUtil.getStringStr(goOnIntegrate);
        }

        public void setGoOnIntegrate(String goOnIntegrate) {
            this.goOnIntegrate = goOnIntegrate;
        }

        public String getContinueNum() {
            return CheckUtil.getStringStr(continueNum);
        }

        public void setContinueNum(String continueNum) {
            this.continueNum = continueNum;
        }

        public String getCurrMonthNum() {
            return CheckUtil.getStringStr(currMonthNum);
        }

        public void setCurrMonthNum(String currMonthNum) {
            this.currMonthNum = currMonthNum;
        }

        public ArrayList<String> getSignInDays() {
            return this.signInDays;
        }

        public void setSignInDays(ArrayList<String> signInDays) {
            this.signInDays = signInDays;
        }

        public String getIntegrate() {
            return CheckUtil.getStringStr(integrate);
        }

        public void setIntegrate(String integrate) {
            this.integrate = integrate;
        }

        /**
         * Returns the raw field without CheckUtil.getStringStr, so null stays null.
         */
        public String getTodayIsReguest() {
            return todayIsReguest;
        }

        public void setTodayIsReguest(String todayIsReguest) {
            this.todayIsReguest = todayIsReguest;
        }

    }

}
