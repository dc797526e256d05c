package com.cyroza.engine.detect;

import com.cyroza.engine.util.Logger2;
import com.cyroza.engine.wifi.data.ScanResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs the detections of a run and keeps their ids until the run is reported, so the report names
 * them; the end of a run clears them.
 */
public final class DetectLogger {
    private static final List<String> lastIds = new ArrayList<String>();

    private DetectLogger() {
    }

    public static synchronized void logMitmId(ScanResponse response) {
        String id = "mitm:" + response.getCode();
        lastIds.add(id);
        Logger2.log("detect", id + " after " + response.getDuration() + " ms");
    }

    public static synchronized List<String> lastIds() {
        return new ArrayList<String>(lastIds);
    }

    public static synchronized void clearLastIds() {
        lastIds.clear();
    }
}
