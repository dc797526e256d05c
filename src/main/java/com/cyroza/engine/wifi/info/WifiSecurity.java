/*
 * Maps the security of the current WiFi connection to a small code. From Android 12 (S) it asks
 * WifiInfo for the current security type. On older versions it looks for the saved configuration
 * whose network id matches the connection and reads its key management bits. It gives -1 when
 * there is no connection info, no matching configuration, or an unknown type.
 */
package com.cyroza.engine.wifi.info;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;

/**
 * The security type of the connected network: 0 NONE, 1 WEP, 2 PSK (WPA/WPA2/WPA3 personal),
 * 3 EAP (enterprise), -1 when it cannot be told.
 */
public final class WifiSecurity {
    private WifiSecurity() {
    }

    public static int getSecurityType(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null) {
            return -1;
        }
        // From S on, OWE (enhanced open) counts as open, and SAE and WAPI-PSK count as PSK. Every
        // other type, such as the enterprise ones, falls to 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            switch (info.getCurrentSecurityType()) {
                case WifiInfo.SECURITY_TYPE_UNKNOWN:
                    return -1;
                case WifiInfo.SECURITY_TYPE_OPEN:
                case WifiInfo.SECURITY_TYPE_OWE:
                    return 0;
                case WifiInfo.SECURITY_TYPE_WEP:
                    return 1;
                case WifiInfo.SECURITY_TYPE_PSK:
                case WifiInfo.SECURITY_TYPE_SAE:
                case WifiInfo.SECURITY_TYPE_WAPI_PSK:
                    return 2;
                default:
                    return 3;
            }
        }
        // This path runs only below S. A null list, or no entry with the current network id, ends
        // at -1.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (config.networkId == info.getNetworkId()) {
                    if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                        return 2;
                    }
                    if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                            || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                        return 3;
                    }
                    // A network with neither PSK nor EAP bits counts as WEP when its first WEP key
                    // is set, and as open otherwise.
                    return config.wepKeys[0] != null ? 1 : 0;
                }
            }
        }
        return -1;
    }
}
