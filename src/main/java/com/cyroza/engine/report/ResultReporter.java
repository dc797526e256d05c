package com.cyroza.engine.report;

import com.cyroza.engine.detect.DetectLogger;
import com.cyroza.engine.util.Logger2;
import com.cyroza.engine.wifi.WifiRecord;

/**
 * Reports what a run found: the network's record and the ids of the detections logged during it,
 * written to the engine's log.
 */
public final class ResultReporter {
    private ResultReporter() {
    }

    public static void report(WifiRecord record) {
        Logger2.log("report", record + " detections=" + DetectLogger.lastIds());
    }
}
