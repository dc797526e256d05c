package com.evmerel.account.base.utils;

import com.vivo.utils.VALog;

/**
 * Records uncaught crashes of the account screens in the log. The first call installs the
 * recorder in front of the handler already set; later calls do nothing.
 */
public class CrashCollectorWrap {

    private static final String TAG = "CrashCollectorWrap";
    private static boolean sInstalled;

    public static synchronized void initOnce() {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                VALog.e(TAG, "crash in thread " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
