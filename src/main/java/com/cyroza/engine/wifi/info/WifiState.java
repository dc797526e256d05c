package com.cyroza.engine.wifi.info;

/**
 * The state a scan reports first: WiFi on, the network online, and its security type (0 NONE,
 * 1 WEP, 2 PSK, 3 EAP, negative when unknown).
 */
public final class WifiState {
    private boolean wifiEnabled;
    private boolean connected;
    private int securityType;

    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getSecurityType() {
        return securityType;
    }

    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }
}
