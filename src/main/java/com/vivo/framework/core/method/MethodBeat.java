/*
 * Times tagged code spans: start stores the wall-clock time for a tag, and end logs the span if it
 * ran on the main thread longer than slowThresholdMs.
 */
package com.vivo.framework.core.method;

import android.os.Looper;

import com.vivo.framework.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MethodBeat {

    public static Map<String, Long> startTimes = Collections.synchronizedMap(new HashMap<String, Long>());
    public static int slowThresholdMs = 100;

    public static void start(String tag) {
        startTimes.put(tag, System.currentTimeMillis());
    }

    public static void end(String tag) {
        Long startTime = startTimes.get(tag);
        if (startTime != null) {
            long start = startTime;
            long dt = System.currentTimeMillis() - start;
            // E.g. start at 1000 and end at 1150 gives 150, over 100, so it logs; end without a
            // matching start does nothing.
            if (Looper.myLooper() == Looper.getMainLooper() && dt > slowThresholdMs) {
                LogUtils.e("MethodBeat", "checked slow method, takes " + dt + "ms, path:" + tag);
            }
        }
    }
}
