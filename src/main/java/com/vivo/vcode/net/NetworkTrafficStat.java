/*
 * Keeps running byte totals in memory, keyed by type and direction; for example, an upload of type
 * 1 is counted under 1:up. Nothing is persisted.
 */
package com.vivo.vcode.net;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Adds up the bytes the SDK moved over the network, per traffic type and per network kind.
 */
public final class NetworkTrafficStat {
    private static final String TAG = RuleUtil.genTag(NetworkTrafficStat.class);
    private static final ConcurrentHashMap<String, AtomicLong> TOTALS = new ConcurrentHashMap<>();

    private NetworkTrafficStat() {
    }

    public static void onTrafficUsed(long bytes, int type, boolean download) {
        // Zero or negative counts are ignored.
        if (bytes <= 0) {
            return;
        }
        String key = type + (download ? ":down" : ":up");
        AtomicLong total = TOTALS.get(key);
        // Calling putIfAbsent and then get makes racing first calls share one counter, so no bytes
        // are lost.
        if (total == null) {
            TOTALS.putIfAbsent(key, new AtomicLong());
            total = TOTALS.get(key);
        }
        long sum = total.addAndGet(bytes);
        LogUtil.d(TAG, "traffic " + key + " +" + bytes + " = " + sum);
    }
}
