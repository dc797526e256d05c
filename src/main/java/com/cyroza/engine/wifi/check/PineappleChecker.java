package com.cyroza.engine.wifi.check;

import com.cyroza.engine.util.Logger2;

import java.net.InetAddress;
import java.net.URL;

/**
 * The rogue access point check: a rogue access point answers every name with its own address, so
 * the check server's name resolving to the gateway gives it away.
 */
public final class PineappleChecker {
    private PineappleChecker() {
    }

    public static boolean isPineapple(String gatewayIp, String url) {
        try {
            for (InetAddress address : InetAddress.getAllByName(new URL(url).getHost())) {
                if (address.getHostAddress().equals(gatewayIp)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.error("pineapple check failed", e);
        }
        return false;
    }
}
