package com.cyroza.engine.wifi.check;

import com.cyroza.engine.net.http.HttpResponse;
import com.cyroza.engine.wifi.ScanOptions;
import com.cyroza.engine.wifi.WifiRecord;
import com.cyroza.engine.wifi.data.ScanResponse;
import com.cyroza.engine.wifi2.WifiDetector;

/**
 * The man-in-the-middle check of a probe's answer. The check server answers with no content, so
 * any other answer (a redirect, a page) was written by someone on the way.
 */
public final class NetworkChecker {
    private NetworkChecker() {
    }

    /**
     * 0 for an untouched answer, 1 for an answer someone else wrote, -1 when no answer came back.
     */
    public static int check(WifiDetector detector, ScanOptions config, WifiRecord record, ScanResponse response) {
        HttpResponse answer = response.getResponse();
        if (!response.isConnected() || answer == null) {
            return -1;
        }
        boolean empty = answer.getBody() == null || answer.getBody().isEmpty();
        if (answer.getCode() == 204 || (answer.getCode() == 200 && empty)) {
            return 0;
        }
        return 1;
    }
}
