package com.vivo.fileupload.util;

/**
 * Reports failures of the SDK itself.
 */
public final class ErrorUtil {
    private static final String TAG = LogUtil2.buildTag("ErrorUtil");

    /** Result code of a report that the upload database could not be opened. */
    public static final int CODE_DATABASE_OPEN_FAILED = 3;

    private ErrorUtil() {
    }

    public static void onDatabaseOpenFailed() {
        LogUtil2.error(TAG, "upload database open failed");
        SelfExceptionReporter.buildReport(CODE_DATABASE_OPEN_FAILED, "database open failed");
    }
}
