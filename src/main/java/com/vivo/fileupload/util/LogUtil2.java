/*
 * Thin wrappers over VLog that drop every call while the public enabled flag is false. Object
 * messages go through String.valueOf, so a null message logs as "null". buildTag supplies the
 * prefix used by the TAG constants in these utilities.
 */
package com.vivo.fileupload.util;

import vivo.util.VLog;

public final class LogUtil2 {
    /**
     * Public and mutable, starting true. This class only ever sets it back to true via enable(),
     * so switching logging off means assigning the field directly.
     */
    public static boolean enabled = true;

    public static void debug(String TAG, String message) {
        if (enabled) {
            VLog.d(TAG, message);
        }
    }

    public static void debug(String tag, Object message, Throwable tr) {
        if (enabled) {
            VLog.d(tag, String.valueOf(message), tr);
        }
    }

    public static void info(String tag, Object message) {
        if (enabled) {
            VLog.i(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, Object message, Throwable tr) {
        if (enabled) {
            VLog.i(tag, String.valueOf(message), tr);
        }
    }

    public static void warn(String tag, Throwable tr) {
        if (enabled) {
            VLog.w(tag, tr);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            VLog.e(tag, message);
        }
    }

    public static void error(String tag, Object message) {
        if (enabled) {
            VLog.e(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, Throwable tr) {
        if (enabled) {
            // An empty message is passed so only the throwable is logged at error level.
            VLog.e(tag, "", tr);
        }
    }

    public static void error(String tag, Object message, Throwable tr) {
        if (enabled) {
            VLog.e(tag, String.valueOf(message), tr);
        }
    }

    public static void enable() {
        enabled = true;
    }

    public static String buildTag(String subTag) {
        // E.g. buildTag("NetTool") returns "FUP_NetTool".
        return "FUP_" + subTag;
    }
}
