package com.vivo.wallet.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    private static final String TAG = "IoUtils";

    private IoUtils() {
    }

    /**
     * Closes the stream if there is one; a failure to close is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            WLog.e(TAG, "close error: " + e.getMessage());
        }
    }
}
