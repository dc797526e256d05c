// Stand-in for the phone maker's event tracking SDK (com.vivo.stStrack, not served by any registry):
// only the members this project calls. There is no tracking server here: events go to the log, and
// the device info is kept for the log lines.
package com.vivo.stStrack;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class StTrackUtils {
    private static final String TAG = "StTrackUtils";
    private static final Map<String, String> DEVICE_MODELS = new HashMap<>();

    private StTrackUtils() {
    }

    /**
     * Records the chip model of a device; an empty model clears it.
     */
    public static synchronized void updateDeviceInfo(String deviceId, String model) {
        if (model == null || model.isEmpty()) {
            DEVICE_MODELS.remove(deviceId);
        } else {
            DEVICE_MODELS.put(deviceId, model);
        }
        Log.d(TAG, "device " + deviceId + " model " + model);
    }

    public static void onSingleEvent(String eventId, Map<String, String> params) {
        log("single", eventId, params);
    }

    public static void onTraceEventJump(String eventId, Map<String, String> params) {
        log("jump", eventId, params);
    }

    public static void onTraceEventCommon(String eventId, Map<String, String> params) {
        log("trace", eventId, params);
    }

    private static synchronized void log(String kind, String eventId, Map<String, String> params) {
        Log.d(TAG, kind + " " + eventId + " " + params + " devices " + DEVICE_MODELS);
    }
}
