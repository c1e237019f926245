package cn.belvitra.agent.module.me.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

/**
 * 积分规则 (IntegrateRule): data is an array of {configKey, value} pairs.
 */
public class Integrate extends BaseResponse {
    private static final long serialVersionUID = -1250346693320875374L;

    /**
     * Cache for the parsed rule list.
     */
    ArrayList<IntegrateObj> integrateObjs = null;

    /**
     * Parses the data string into the rule list on first use; returns null while data is empty.
     */
    public ArrayList<IntegrateObj> getData() {
        if (null == integrateObjs && !CheckUtil.isEmpty(this.data))
            integrateObjs = CommonUtil.strToList(this.data, IntegrateObj.class);
        return integrateObjs;
    }

    public static class IntegrateObj extends BaseBean {
        private static final long serialVersionUID = 4687290451130927384L;

        /**
         * 规则名, e.g. sign_reward_score
         */
        public String configKey;

        /**
         * 分值
         */
        public String value;

        public String getConfigKey() {
            return configKey;
        }

        public void setConfigKey(String configKey) {
            this.configKey = configKey;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
