/*
 * Holds a process-wide string map shared by the Wi-Fi checks, and copies the current SSID and
 * BSSID into a WifiRecord. Each value is read once, because takeFromCache removes the entry it
 * returns.
 */
package com.cyroza.engine.wifi.data;

import android.content.Context;

import com.cyroza.engine.wifi.WifiInfoProber;
import com.cyroza.engine.wifi.WifiRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResultCache {
    private static Map cache = new ConcurrentHashMap();

    public static String takeFromCache(String key) {
        return (String) cache.remove(key);
    }

    public static void clearCache() {
        cache.clear();
    }

    public static void populateDetector(Context context, WifiRecord detector) {
        WifiInfoProber networkInfo = new WifiInfoProber(context);
        networkInfo.updateWifiInfo();
        detector.setSsid(networkInfo.getSsid());
        detector.setBssid(networkInfo.getBssid());
    }

    /**
     * Keeps the first value stored for a key and drops later ones, until that value is taken or
     * the map is cleared.
     */
    public static void cacheIfAbsent(String key, String value) {
        ((ConcurrentHashMap) cache).putIfAbsent(key, value);
    }
}
