/*
 * Logs through android.util.Log under a common tag prefix and drops lines below the configured
 * level. In debug mode it also appends timestamped lines to a file. init sets the level and mode
 * and replaces any open file; destroy closes the file and restores the defaults. Every level
 * method goes through log, which writes the file while holding the class lock, so lines from
 * different threads do not interleave in it.
 */
package com.vivo.speechsdk.base.utils.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log. Lines below the level (android.util.Log levels, 4 = INFO by default) are dropped.
 * In debug mode lines are also appended to speechsdk.log in the log folder given to init, and
 * private data (request contents) may be logged.
 */
public final class LogUtil {
    private static final String PREFIX = "SpeechSdk.";
    private static volatile int sLevel = Log.INFO;
    private static volatile boolean sDebug;
    /**
     * Open log file or null; it is changed or written only while the LogUtil class lock is held.
     */
    private static Writer sFile;

    private LogUtil() {
    }

    public static synchronized void init(Context context, int level, String logDir, boolean debugMode) {
        sLevel = level;
        sDebug = debugMode;
        // Closing first means a repeated init leaves no earlier writer open. If the folder cannot
        // be made or the file cannot be opened, sFile stays null and only logcat is written.
        closeFile();
        if (debugMode && logDir != null) {
            File dir = new File(logDir);
            if (dir.isDirectory() || dir.mkdirs()) {
                try {
                    sFile = new FileWriter(new File(dir, "speechsdk.log"), true);
                } catch (IOException e) {
                    Log.w(PREFIX + "LogUtil", "log file not opened", e);
                }
            }
        }
    }

    public static synchronized void destroy() {
        closeFile();
        sDebug = false;
        // After destroy, file output and private logging stay off until the next init.
        sLevel = Log.INFO;
    }

    private static void closeFile() {
        if (sFile != null) {
            try {
                sFile.close();
            } catch (IOException ignored) {
                // nothing more to write
            }
            sFile = null;
        }
    }

    public static boolean isPrivateLog() {
        return sDebug;
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        // Levels are Log's constants: at the default INFO (4), d (3) and v (2) are dropped, while
        // i, w and e pass.
        if (level < sLevel) {
            return;
        }
        String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(level, PREFIX + tag, text);
        synchronized (LogUtil.class) {
            if (sFile != null) {
                try {
                    // Each file line holds the month-day and time with milliseconds, then the tag
                    // without the logcat prefix.
                    sFile.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                            + ' ' + tag + ": " + text + '\n');
                    // Flushing every line keeps the file complete up to the last logged line.
                    sFile.flush();
                } catch (IOException e) {
                    // After a failed write the file is dropped, and later lines go to logcat only.
                    closeFile();
                }
            }
        }
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }
}
