package com.norsabex.flightsdk.business.data;

import androidx.annotation.Keep;

/**
 * A message between the flight service and its clients, sent as JSON: an action such as
 * "allData", its parameter, and the source that asked for it.
 */
@Keep
public class ProtocolBean {
    private String action;
    private String param;
    private String source;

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

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "ProtocolBean{action='" + action + "', param='" + param + "', source='" + source + "'}";
    }
}
