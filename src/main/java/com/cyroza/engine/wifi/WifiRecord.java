package com.cyroza.engine.wifi;

/**
 * What one run found about the network, reported at its end. time holds the name of the
 * network's security type, extra "pineapple" for a rogue access point.
 */
public final class WifiRecord {
    private String ssid;
    private String bssid;
    private String time;
    private String extra;
    private String gatewayMac;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGatewayMac(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }

    @Override
    public String toString() {
        return "WifiRecord{ssid=" + ssid + ", bssid=" + bssid + ", time=" + time + ", extra=" + extra
                + ", gatewayMac=" + gatewayMac + "}";
    }
}
