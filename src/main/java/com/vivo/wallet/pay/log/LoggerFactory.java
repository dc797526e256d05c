/*
 * Builds Logger instances that tag output with a given name and route every call through logV,
 * which prefixes the message, splits it into pieces of at most 4000 characters and hands each
 * piece to VLog at the matching level. Each Logger method first asks isLogger whether its level is
 * enabled, and the integer level constants tie the two together.
 */
package com.vivo.wallet.pay.log;

import com.vivo.ic.VLog;

public class LoggerFactory {
    /**
     * Level codes passed to logV; VERBOSE (0) is accepted there but produces no output.
     */
    public static final int DEBUG = 1;
    public static final int ERROR = 4;
    public static final int INFO = 2;
    public static final int VERBOSE = 0;
    public static final int WARN = 3;

    /**
     * The anonymous Logger captures className as its tag, so every message it writes carries that
     * tag.
     */
    public static final Logger getLogger(String className) {
        return new Logger() {
            String TAG = className;

            @Override
            public void warn(String msg) {
                if (LoggerFactory.isLogger(LoggerFactory.WARN)) {
                    LoggerFactory.logV(TAG, LoggerFactory.WARN, msg, null);
                }
            }

            @Override
            public void warn(String msg, Throwable t) {
                if (LoggerFactory.isLogger(LoggerFactory.WARN)) {
                    LoggerFactory.logV(TAG, LoggerFactory.WARN, msg, t);
                }
            }

            @Override
            public void info(String msg, Throwable t) {
                if (LoggerFactory.isLogger(LoggerFactory.INFO)) {
                    LoggerFactory.logV(TAG, LoggerFactory.INFO, msg, t);
                }
            }

            @Override
            public void info(String msg) {
                if (LoggerFactory.isLogger(LoggerFactory.INFO)) {
                    LoggerFactory.logV(TAG, LoggerFactory.INFO, msg, null);
                }
            }

            @Override
            public void error(String msg) {
                if (LoggerFactory.isLogger(LoggerFactory.ERROR)) {
                    LoggerFactory.logV(TAG, LoggerFactory.ERROR, msg, null);
                }
            }

            @Override
            public void error(String msg, Throwable t) {
                if (LoggerFactory.isLogger(LoggerFactory.ERROR)) {
                    LoggerFactory.logV(TAG, LoggerFactory.ERROR, msg, t);
                }
            }

            @Override
            public void debug(String msg, Throwable t) {
                if (LoggerFactory.isLogger(LoggerFactory.DEBUG)) {
                    LoggerFactory.logV(TAG, LoggerFactory.DEBUG, msg, t);
                }
            }

            @Override
            public void debug(String msg) {
                if (LoggerFactory.isLogger(LoggerFactory.DEBUG)) {
                    LoggerFactory.logV(TAG, LoggerFactory.DEBUG, msg, null);
                }
            }
        };
    }

    /**
     * Uses the fully qualified class name as the tag, so a null class throws NullPointerException
     * here.
     */
    public static final Logger getLogger(Class cls) {
        return getLogger(cls.getName());
    }

    /**
     * A null msg is logged as the bare prefix; tr is forwarded with every piece, so a long message
     * repeats the throwable once per piece.
     */
    public static void logV(String tag, int level, String msg, Throwable tr) {
        if (msg == null) {
            msg = "";
        }
        msg = "VivoWalletPay: " + msg;
        // log in chunks of 4000 characters
        for (int i = 0; i <= msg.length(); i += 4000) {
            // Chunking example: a 9000-character string, prefix included, yields pieces 0–4000,
            // 4000–8000 and 8000–9000, the last taken by substring(i) because 9000 <= 12000.
            String s;
            if (msg.length() <= i + 4000) {
                s = msg.substring(i);
            } else {
                s = msg.substring(i, i + 4000);
            }
            // Levels other than 1 to 4, VERBOSE included, fall through without writing anything.
            switch (level) {
                case VERBOSE /*0*/:
                    break;
                case DEBUG /*1*/:
                    VLog.d(tag, s, tr);
                    break;
                case INFO /*2*/:
                    VLog.i(tag, s, tr);
                    break;
                case WARN /*3*/:
                    VLog.w(tag, s, tr);
                    break;
                case ERROR /*4*/:
                    VLog.e(tag, s, tr);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any non-negative level counts as enabled, so all five constants pass and only a negative
     * level would suppress output.
     */
    public static boolean isLogger(int logLevel) {
        return logLevel >= 0;
    }
}
