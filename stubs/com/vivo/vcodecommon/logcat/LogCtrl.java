// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls. Debug logging is on while the system property log.tag.VCode is DEBUG or VERBOSE
// (as set with "setprop"), or after setLogEnabled(true).
package com.vivo.vcodecommon.logcat;

import android.util.Log;

public final class LogCtrl {
    private static volatile boolean sEnabled;

    private LogCtrl() {
    }

    public static void setLogEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return sEnabled || Log.isLoggable("VCode", Log.DEBUG);
    }
}
