package com.vivo.vipc.internal.utils;

import android.os.Build;

import java.lang.reflect.Method;

import vivo.util.VLog;

/**
 * The LogUtils class is a log toolkit for VIPC inner sdk and provides a series log output
 * interface. <b>No privacy data please.</b>
 */
public final class LogUtils {
    private static String SEPARATOR = "-";
    private static final String SDK_VERSION_STRING = "2002";
    private static final String VIPC_BASE_TAG = "VipcSDK_" + SDK_VERSION_STRING + SEPARATOR;
    /**
     * Declared above the static block so it is already set when that block reads it.
     */
    private static final boolean isEngBuild = Build.TYPE.equals("eng");
    private static boolean sysLogControlEnabled = false;
    private static boolean privVipcLogEnabled = false;
    private static boolean debugLogEnabled = false;
    /**
     * Empty until initAuthorityPrefix() is called; then prepended to every tag except the pii()
     * ones.
     */
    private static String authorityPrefix = "";
    /**
     * Public and non-final, so code outside this class can switch personal-data logging at
     * runtime.
     */
    public static boolean piiLogEnabled = false;

    /**
     * add authority prefix into the log tags.
     *
     * @param authority the authority prefix
     */
    public static void initAuthorityPrefix(String authority) {
        // Authority "x" and tag "T" give the full tag "x-VipcSDK_2002-T".
        authorityPrefix = authority + SEPARATOR;
    }

    static {
        try {
            // SystemProperties is not in the public SDK, so it is read by reflection.
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get",
                    String.class, String.class);
            // Only the exact value "yes" enables a flag; a missing property reads as the default
            // "no".
            sysLogControlEnabled = ((String)method.invoke(null,
                    "persist.sys.log.ctrl", "no")).
                    equals("yes");
            privVipcLogEnabled = ((String)method.invoke(null, "persist.priv.log.vipc",
                    "no")).equals("yes");

            // just output debug log when it is eng or sysLogControlEnabled is true.
            debugLogEnabled = isEngBuild || sysLogControlEnabled;
            // Personal data needs an eng build or both properties set to "yes".
            piiLogEnabled = isEngBuild || (sysLogControlEnabled && privVipcLogEnabled);
        } catch (Exception ignore) {
        }
    }

    /**
     * Throw an assertion runtime exception with a description when the assertion fails.
     *
     * @param isAssert false throws an assertion runtime exception; true does nothing.
     * @param desc the extra info printed when the assertion failed.
     */
    public static void asserts(boolean isAssert, String desc) {
        if (!isAssert) {
            // Throws on every build type, not only when debug logging is enabled.
            throw new RuntimeException("Assertion Failed ! DESC = \n" + desc);
        }
    }

    /**
     * Throw an assertion runtime exception when the assertion fails.
     *
     * @param isAssert false throws an assertion runtime exception; true does nothing.
     */
    public static void asserts(boolean isAssert) {
        if (!isAssert) {
            throw new RuntimeException("Assertion Failed !");
        }
    }

    /**
     * Output a {tag}: {msg} level debug log.
     *
     * @param tag descriptor for VLog tag.
     * @param msg the debug msg.
     */
    public static void d(String tag, String msg) {
        // Debug and verbose output is dropped unless debugLogEnabled; warn, info and error are
        // always written.
        if (debugLogEnabled) {
            VLog.d(authorityPrefix + VIPC_BASE_TAG + tag, msg);
        }
    }

    /**
     * Output a {tag}: {msg} level verbose log.
     *
     * @param tag descriptor for VLog tag.
     * @param msg the verbose msg.
     */
    public static void v(String tag, String msg) {
        if (debugLogEnabled) {
            VLog.v(authorityPrefix + VIPC_BASE_TAG + tag, msg);
        }
    }

    /**
     * Output a {tag}: {msg} level warn log.
     *
     * @param tag descriptor for VLog tag.
     * @param msg the warn msg.
     */
    public static void w(String tag, String msg) {
        VLog.w(authorityPrefix + VIPC_BASE_TAG + tag, msg);
    }

    /**
     * Output a {tag}: {msg} level info log.
     *
     * @param tag descriptor for VLog tag.
     * @param msg the info msg.
     */
    public static void i(String tag, String msg) {
        VLog.i(authorityPrefix + VIPC_BASE_TAG + tag, msg);
    }

    /**
     * Output a {tag}: {msg} level error log.
     *
     * @param tag descriptor for VLog tag.
     * @param msg the error msg.
     */
    public static void e(String tag, String msg) {
        VLog.e(authorityPrefix + VIPC_BASE_TAG + tag, msg);
    }

    /**
     * Enable to output debug log.
     *
     * @return sysLogControlEnabled is true, or it is eng build.
     */
    public static boolean enableDebugLog() {
        return debugLogEnabled;
    }

    /**
     * Output sensitive info
     *
     * @param tag descriptor for VLog tag.
     * @param msg the debug msg.
     */
    public static void s(String tag, String msg) {
        // Unlike d(), this writes regardless of debugLogEnabled.
        VLog.d(authorityPrefix + VIPC_BASE_TAG + tag, msg);
    }

    /**
     * Output sensitive info
     *
     * @param tag descriptor for VLog tag.
     * @param msg the debug msg.
     * @param tr the exception.
     */
    public static void s(String tag, String msg, Throwable tr) {
        VLog.d(authorityPrefix + VIPC_BASE_TAG + tag, msg, tr);
    }

    /**
     * Output personal log
     *
     * @param tag descriptor for VLog tag.
     * @param msg the debug msg.
     */
    public static void pii(String tag, String msg) {
        if (piiLogEnabled) {
            // The tag here has no authority prefix.
            VLog.d(VIPC_BASE_TAG + tag, msg);
        }
    }

    /**
     * Output warn message for exception.
     *
     * @param tag descriptor for VLog tag.
     * @param tr the error exception.
     */
    public static void w(String tag, Throwable tr) {
        // A null throwable logs an empty message.
        VLog.w(authorityPrefix + VIPC_BASE_TAG + tag, (tr) != null ? tr.getMessage() : "", tr);
    }

    /**
     * Output verbose message for exception.
     *
     * @param tag descriptor for VLog tag.
     * @param msg the message descriptor.
     * @param tr the error exception.
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (debugLogEnabled) {
            VLog.v(authorityPrefix + VIPC_BASE_TAG + tag, msg, tr);
        }
    }

    /**
     * Output debug message for exception.
     *
     * @param tag descriptor for VLog tag.
     * @param msg the message descriptor.
     * @param tr the error exception.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (debugLogEnabled) {
            VLog.d(authorityPrefix + VIPC_BASE_TAG + tag, msg, tr);
        }
    }

    /**
     * Output info message for exception.
     *
     * @param tag descriptor for VLog tag.
     * @param msg the message descriptor.
     * @param tr the error exception.
     */
    public static void i(String tag, String msg, Throwable tr) {
        VLog.i(authorityPrefix + VIPC_BASE_TAG + tag, msg, tr);
    }

    /**
     * Output error message for exception.
     *
     * @param tag descriptor for VLog tag.
     * @param msg the message descriptor.
     * @param tr the error exception.
     */
    public static void e(String tag, String msg, Throwable tr) {
        VLog.e(authorityPrefix + VIPC_BASE_TAG + tag, msg, tr);
    }

    /**
     * Output warning message for exception.
     *
     * @param tag tag descriptor for VLog tag.
     * @param msg the message descriptor.
     * @param tr the warning exception.
     */
    public static void w(String tag, String msg, Throwable tr) {
        VLog.w(authorityPrefix + VIPC_BASE_TAG + tag, msg, tr);
    }
}
