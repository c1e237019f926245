/*
 * Carries client filter data: a list of TreeMap string maps, each keeping its keys in sorted
 * order, plus a clientType string. Both getters return what was stored, so either may be null.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;

import java.util.List;
import java.util.TreeMap;

public class GuestFilterBean extends BaseBean {

    private List<TreeMap<String, String>> clientBigType;

    private String clientType;

    public List<TreeMap<String, String>> getClientBigType() {
        return clientBigType;
    }

    public void setClientBigType(List<TreeMap<String, String>> clientBigType) {
        this.clientBigType = clientBigType;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
