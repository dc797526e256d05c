package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

/**
 * A message between the railway server (the assistant) and its clients, sent as JSON: an action
 * name such as "allData_12306" and its parameter text.
 */
@Keep
public class ProtocolBean {
    private String action;
    private String param;

    public ProtocolBean(String action, String param) {
        this.action = action;
        this.param = param;
    }

    public String getAction() {
        return action;
    }

    public String getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "ProtocolBean{action='" + action + "', param='" + param + "'}";
    }
}
