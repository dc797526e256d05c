package com.vivo.aisdk.net.utils;

import com.vivo.aisdk.datatrack.DataTracker;

import java.util.HashMap;
import java.util.Map;

/** Reports the network layer's events through the SDK's DataTracker. */
public final class VivoDataUtil {
    private static final VivoDataUtil INSTANCE = new VivoDataUtil();

    private VivoDataUtil() {
    }

    public static VivoDataUtil getInstance() {
        return INSTANCE;
    }

    /** duration in milliseconds, or -1 when the event has none (then it is not sent). */
    public void setSingleDeleyEvent(String eventId, long duration, Map<String, String> params) {
        Map<String, String> data = params == null ? new HashMap<>() : new HashMap<>(params);
        if (duration >= 0) {
            data.put("duration", String.valueOf(duration));
        }
        DataTracker.getInstance().upload(eventId, data);
    }
}
