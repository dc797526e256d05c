/*
 * Keeps, for each numeric appId, a mask of the identifiers its events may carry, in a concurrent
 * map that setters and readers share across threads.
 */
package com.vivo.analytics.config;

import com.vivo.analytics.KeepAnnotation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Device identifiers an app may report, as flags of a bit mask per numeric appId. */
@KeepAnnotation
public final class Identifier {
    /**
     * Each flag is its own bit, so for example OAID | VAID = 6 allows both.
     */
    public static final int IMEI = 1;
    public static final int OAID = 2;
    public static final int VAID = 4;
    public static final int AAID = 8;

    private static final Map<Integer, Integer> ENABLED = new ConcurrentHashMap<>();

    private Identifier() {
    }

    public static void setIdentifiers(int appIdInt, int mask) {
        // Replaces the whole earlier mask of the app instead of adding to it.
        ENABLED.put(appIdInt, mask);
    }

    public static boolean isIdentifiersEnable(int appIdInt, int identifier) {
        Integer mask = ENABLED.get(appIdInt);
        // Asking with 0 or for an unknown appId gives false. A combined flag such as 3 needs both
        // bits: mask 1 gives 1 & 3 = 1, which is not 3, so the result is false.
        return identifier != 0 && mask != null && (mask & identifier) == identifier;
    }
}
