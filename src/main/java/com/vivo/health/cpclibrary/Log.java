package com.vivo.health.cpclibrary;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging of the sleep library: off until enabled, then written to logcat and, when one is set,
 * to a java.util.logging Logger.
 */
public class Log {

    private static volatile boolean enabled;
    private static volatile Logger logger;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static void d(String tag, String msg) {
        if (!enabled) {
            return;
        }
        android.util.Log.d(tag, msg);
        write(Level.FINE, tag, msg);
    }

    public static void w(String tag, String msg) {
        if (!enabled) {
            return;
        }
        android.util.Log.w(tag, msg);
        write(Level.WARNING, tag, msg);
    }

    private static void write(Level level, String tag, String msg) {
        Logger l = logger;
        if (l != null) {
            l.log(level, tag + " " + msg);
        }
    }
}
