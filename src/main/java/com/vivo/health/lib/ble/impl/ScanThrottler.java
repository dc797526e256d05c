package com.vivo.health.lib.ble.impl;

import android.os.Build;

import com.vivo.health.lib.ble.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ScanThrottler {
    private static List<Long> scanTimestamps = new ArrayList<>();

    //track scan frequency and warn when it exceeds the android rule.
    //only process scan request at Android 7.0+
    public static void throttle() {
        synchronized (scanTimestamps) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //limit of Android7 SDK and upwards:
                //at most 5 scans within 30 seconds

                if (scanTimestamps.size() >= 5) {
                    // The oldest entry is dropped first, so only the last five scans are kept.
                    scanTimestamps.remove(0);
                }
                scanTimestamps.add(System.currentTimeMillis());
                if (scanTimestamps.size() > 5) {
                    Log.w("ScanThrottler", "invalid scan count:" + scanTimestamps.size());
                }
                // Spread between the oldest and newest of those five. Scans at 0, 5, 10, 15 and 20
                // s give 20000 ms, which triggers the warning.
                long range = scanTimestamps.get(scanTimestamps.size() - 1) - scanTimestamps.get(0);
                if (scanTimestamps.size() == 5 && range <= 30000L) {
                    Log.w("ScanThrottler", "scan too many frequently." +
                            " scan:" + scanTimestamps.size() + " in " + range + "ms");
                }
            }
        }
    }
}
