package com.vivo.health.devices.watch.euicc.server;

/**
 * Body of the activation state query of a watch number at the operator.
 */
public class ESimActivationInfoRequest {

    public String phonenumber;
    public String imei;
    public String eid;
    public String brandid;
}
