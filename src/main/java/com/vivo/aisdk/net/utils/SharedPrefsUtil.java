/*
 * Wraps one private SharedPreferences file with typed getters and setters. init must run once,
 * with any Context, before any other call; otherwise every read or write throws
 * IllegalStateException. Writes use apply, so they reach memory at once and disk later. Numeric
 * values are stored as strings and parsed on read, with a fallback.
 */
package com.vivo.aisdk.net.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.aisdk.net.NETConstants;
import com.vivo.aisdk.net.http.HttpUtils;

/**
 * What the network layer keeps between runs: the broker ticket (host, port, client id, stay and
 * keep-alive times), the request counters that limit retries, and the server's switches.
 */
public final class SharedPrefsUtil {
    private static final SharedPrefsUtil INSTANCE = new SharedPrefsUtil();
    private static final String PREFS = "vivo_ai_net";
    private volatile SharedPreferences prefs;

    private SharedPrefsUtil() {
    }

    public static SharedPrefsUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the application context, so the stored preferences do not pin an Activity; calling init
     * again just replaces the reference.
     */
    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("SharedPrefsUtil.init has not run");
        }
        return prefs;
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Any text that Long.parseLong rejects, including "" and null, yields defaultValue instead of
     * an exception.
     */
    private static long parse(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getAsrType() {
        return prefs().getString("asr_type", NETConstants.AsrParam.ASR_ENGINE_SDK_IFLY);
    }

    public void setAsrType(String asrType) {
        put("asr_type", asrType);
    }

    public boolean getOnlyWifi() {
        // Reads as true when never set.
        return prefs().getBoolean("only_wifi", true);
    }

    public void setOnlyWifi(boolean onlyWifi) {
        prefs().edit().putBoolean("only_wifi", onlyWifi).apply();
    }

    /** "1" lets the SDK upload collected audio. */
    public void setAudctr(String audctr) {
        put("audctr", audctr);
    }

    public boolean upload() {
        // Only the exact string "1" counts. A missing key reads as "0", so this stays false until
        // setAudctr stores "1".
        return "1".equals(prefs().getString("audctr", "0"));
    }

    public int getAudlen() {
        return prefs().getInt("audlen", 50000);
    }

    public void setAudlen(int audlen) {
        prefs().edit().putInt("audlen", audlen).apply();
    }

    public String getHost() {
        return prefs().getString("host", "");
    }

    public void setHost(String host) {
        put("host", host);
    }

    public int getPort() {
        // With no stored port the default "" fails to parse and 0 is returned; a parsed long is
        // narrowed to int.
        return (int) parse(prefs().getString("port", ""), 0);
    }

    public void setPort(String port) {
        put("port", port);
    }

    public String getClientId() {
        return prefs().getString("client_id", "");
    }

    public void setClientId(String clientId) {
        put("client_id", clientId);
    }

    /** How long (ms) a ticket stays valid; the server sends seconds. */
    public long getStayDuration() {
        // Converts stored seconds to milliseconds: "600" gives 600000. A missing or unparsable
        // value gives 21600 s, which is 21600000 ms.
        return parse(prefs().getString("stay_duration", "21600"), 21600) * 1000;
    }

    public void setStayDuration(String seconds) {
        put("stay_duration", seconds);
    }

    public void setWifiKeepAlive(String seconds) {
        put("wifi_keep_alive", seconds);
    }

    public void setMobileKeepAlive(String seconds) {
        put("mobile_keep_alive", seconds);
    }

    /** Keep-alive seconds of the current network kind, at least HttpUtils.MIN_KEEP_ALIVE_TIME. */
    public int getKeepAlive() {
        // The key is chosen on each call, so the result follows whichever network is up at that
        // moment.
        String key = HttpUtils.isWifiConnected() ? "wifi_keep_alive" : "mobile_keep_alive";
        // If the minimum constant itself cannot be parsed, 10 is used as the floor.
        long min = parse(HttpUtils.MIN_KEEP_ALIVE_TIME, 10);
        // A missing key falls back to the minimum. With a floor of 10, a stored "5" returns 10 and
        // "60" returns 60.
        return (int) Math.max(min, parse(prefs().getString(key, HttpUtils.MIN_KEEP_ALIVE_TIME), min));
    }

    public long getTicketSuccess() {
        return prefs().getLong("ticket_success", 0);
    }

    public void setTicketSuccess() {
        // Stores the current wall-clock time in milliseconds, not a count.
        put("ticket_success", System.currentTimeMillis());
    }

    public int getUpdateCount() {
        return prefs().getInt("update_count", 0);
    }

    public void setUpdateCount(int count) {
        prefs().edit().putInt("update_count", count).apply();
    }

    public long getLastUpdateTime() {
        return prefs().getLong("last_update_time", 0);
    }

    public void setLastUpdateTime() {
        put("last_update_time", System.currentTimeMillis());
    }

    public int getTCPUpdateCount() {
        return prefs().getInt("tcp_update_count", 0);
    }

    public void setTCPUpdateCount(int count) {
        prefs().edit().putInt("tcp_update_count", count).apply();
    }

    public long getTCPLastUpdateTime() {
        return prefs().getLong("tcp_last_update_time", 0);
    }

    public void setTCPLastUpdateTime() {
        put("tcp_last_update_time", System.currentTimeMillis());
    }
}
