/*
 * Joins a result code and message as "code&message", e.g. 5 and "timeout" give "5&timeout".
 */
package com.vivo.fileupload.util;

public final class SelfExceptionReporter {
    private static final String TAG = LogUtil2.buildTag("SelfExceptionReporter");

    /**
     * 构建自定义异常报告
     *
     * @param resultCode 结果码
     * @param msg 异常消息
     */
    public static void buildReport(int resultCode, String msg) {
        new StringBuilder().append(resultCode).append("&").append(msg);
    }
}
