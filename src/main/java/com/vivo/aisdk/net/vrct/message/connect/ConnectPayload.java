package com.vivo.aisdk.net.vrct.message.connect;

import java.util.LinkedHashMap;
import java.util.Map;

/** Who connects: the client id from the ticket, the device and app, and extra parameters. */
public class ConnectPayload {
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, String> param;

    public ConnectPayload(String clientId, String imei, String model, String sysVer, String appVer, String emmcId,
                          String netType, String product, String vaid, String aaid, String oaid,
                          Map<String, String> param) {
        fields.put("clientId", clientId);
        fields.put("imei", imei);
        fields.put("model", model);
        fields.put("sysVer", sysVer);
        fields.put("appVer", appVer);
        fields.put("emmcId", emmcId);
        fields.put("net", netType);
        fields.put("product", product);
        fields.put("vaid", vaid);
        fields.put("aaid", aaid);
        fields.put("oaid", oaid);
        this.param = param;
    }

    /** The named fields (clientId, imei, model, sysVer, appVer, emmcId, net, product, vaid, aaid, oaid). */
    public Map<String, String> getFields() {
        return fields;
    }

    public Map<String, String> getParam() {
        return param;
    }
}
