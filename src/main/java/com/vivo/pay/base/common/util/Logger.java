/*
 * Sends messages to VLog through static level methods that all end in printLog. printLog builds a
 * tag from the "VHN_" prefix plus the caller's name, then chooses the VLog call from a numeric
 * level. d, i, e, v and w each pass a fixed level. json takes the level from the caller and first
 * re-indents the text with LogFormat. d is the only method that checks isDebugEnabled before
 * printing, and init writes the shared debugEnabled flag only when its context is null.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import vivo.util.VLog;

public class Logger {

    public static class Level {
    }

    /**
     * Boxed flag that defaults to true and is written only by init when init gets a null context.
     */
    private static Boolean debugEnabled = true;

    /**
     * @param context 为空时使用level设置调试开关，否则读取service_channel元数据
     * @param level 调试开关
     */
    public static void init(Context context, boolean level) {
        // With no context, the caller's level becomes the flag directly. With a context, the flag
        // keeps its value and only the manifest metadata is read.
        if (context == null) {
            debugEnabled = level;
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                info.metaData.getString("service_channel");
            } catch (Exception e) {
                // Lookup failures, such as an unknown package or a null metadata bundle, are
                // logged at error level instead of thrown, so init never fails its caller.
                e("Logger", "Exception:" + e.getMessage());
            }
        }
    }

    // debug logging is always enabled
    private static boolean isDebugEnabled() {
        debugEnabled.booleanValue();
        return true;
    }

    public static void d(String className, String strInfo) {
        if (isDebugEnabled()) {
            printLog(1, className, strInfo);
        }
    }

    public static void i(String className, String strInfo) {
        printLog(2, className, strInfo);
    }

    public static void e(String className, String strInfo) {
        printLog(3, className, strInfo);
    }

    public static void v(String className, String strInfo) {
        printLog(0, className, strInfo);
    }

    public static void w(String className, String strInfo) {
        printLog(4, className, strInfo);
    }

    /**
     * The level uses printLog's numbering, so a value outside 0 to 4 logs at info. jsonStr must
     * not be null, because formatJson reads its length.
     */
    public static void json(int loglevel, String className, String jsonStr) {
        printLog(loglevel, className, LogFormat.formatJson(jsonStr));
    }

    // level: 0 verbose, 1 debug, 2 info, 3 error, 4 warn
    private static void printLog(int level, String className, String strInfo) {
        String TAG;
        // A null or empty class name yields the bare prefix as the tag; otherwise the name is
        // appended, so "Pay" gives "VHN_Pay".
        if (TextUtils.isEmpty(className)) {
            TAG = "VHN_";
        } else {
            TAG = "VHN_" + className;
        }
        // Null messages become empty strings before they reach VLog.
        if (TextUtils.isEmpty(strInfo)) {
            strInfo = "";
        }
        switch (level) {
            case 0:
                VLog.v(TAG, strInfo);
                break;
            case 1:
                VLog.d(TAG, strInfo);
                break;
            case 2:
                VLog.i(TAG, strInfo);
                break;
            case 3:
                VLog.e(TAG, strInfo);
                break;
            case 4:
                VLog.w(TAG, strInfo);
                break;
            // Any level outside 0 to 4 lands here and is written at info.
            default:
                VLog.i(TAG, strInfo);
        }
    }

    public static class LogFormat {
        private static String indentUnit = "   ";

        /**
         * Re-indents one character at a time and does not track quotes, so brackets or commas
         * inside string values also break lines. For example, {"a":[1,2]} becomes {, then "a":,
         * then [, then 1, and 2, each on its own indented line, then ], an empty line, and }. The
         * empty line appears because the ] is not followed by a comma and so adds its own newline
         * before the } adds another.
         */
        public static String formatJson(String json) {
            StringBuffer sb = new StringBuffer();
            int indent = 0;
            int length = json.length();
            for (int i = 0; i < length; ++i) {
                char c = json.charAt(i);
                if (c == '[' || c == '{') {
                    // The i - 1 > 0 test only considers a colon at index 1 or later when deciding
                    // to move the bracket down a line.
                    if (i - 1 > 0 && json.charAt(i - 1) == ':') {
                        sb.append('\n');
                        sb.append(buildIndent(indent));
                    }
                    sb.append(c);
                    sb.append('\n');
                    ++indent;
                    sb.append(buildIndent(indent));
                } else if (c == ']' || c == '}') {
                    sb.append('\n');
                    // Unbalanced closers can push indent below zero. buildIndent then returns an
                    // empty string, because its loop never runs.
                    --indent;
                    sb.append(buildIndent(indent));
                    sb.append(c);
                    if (i + 1 < length && json.charAt(i + 1) != ',') {
                        sb.append('\n');
                    }
                } else if (c == ',') {
                    sb.append(c);
                    sb.append('\n');
                    sb.append(buildIndent(indent));
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }

        /**
         * Repeats the three-space unit indent times, so an indent of 2 gives six spaces.
         */
        private static String buildIndent(int indent) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < indent; ++i) {
                sb.append(indentUnit);
            }
            return sb.toString();
        }
    }
}
