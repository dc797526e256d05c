// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader.utils;

import android.util.Log;

/** The library's log, tagged with the library's prefix. */
public final class LogUtils {
    private static final String PREFIX = "WidgetLoader-";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }
}
