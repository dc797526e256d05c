package com.vivo.health.devices.watch.euicc.server;

/**
 * Activation state of a watch number: "0" not activated, "2" activated.
 */
public class ESimActivationInfoResponse {

    public String activeresult;

    public String getActiveresult() {
        return activeresult;
    }

    @Override
    public String toString() {
        return "ESimActivationInfoResponse{activeresult=" + activeresult + "}";
    }
}
