/*
 * Turns an OkHttp request body into a string for display and cuts long text into slices for debug
 * logging. bodyToString renders form bodies as JSON of their encoded name/value pairs and any
 * other body as UTF-8 text. The two log helpers slice a string into fixed-size pieces and log each
 * piece under the tag plus the slice index.
 */
package com.vivo.wallet.common.network.utils;

import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.utils.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import okio.Buffer;

/**
 * 网络相关工具类
 */

public class NetworkUtils {
    private static final int LOG_MAX_LENGTH = 4096;

    /**
     * 解析请求的body
     * @param request 请求体
     * @return 请求字符串
     */
    public static String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            if (copy.body() instanceof FormBody) {
                FormBody body = (FormBody) copy.body();
                // A HashMap keeps only the last value for a repeated form name. Names and values
                // stay percent-encoded because the encoded accessors are used.
                Map<String, String> params = new HashMap<>();
                for (int index = 0; index < body.size(); ++index) {
                    params.put(body.encodedName(index), body.encodedValue(index));
                }
                return JsonParser.mapToJson(params).toString();
            } else {
                // A request without a body, such as a GET, shows as an empty string.
                if (copy.body() == null) {
                    return "";
                }
                copy.body().writeTo(buffer);
                return buffer.readUtf8();
            }

        } catch (final IOException e) {
            // An IOException from writeTo becomes this fixed message instead of propagating.
            return "something error when show requestBody.";
        }
    }

    /**
     * 超长日志分段打印，最多 100 段
     * @param tag   用于打印的 tag
     * @param originString 原始需要打印的 String
     */
    @Deprecated
    public static void printExtraLongLog(String tag, String originString) {
        int max_str_length = originString.length();
        int start = 0;
        int end = LOG_MAX_LENGTH;
        // Example: 9000 chars gives tag0 for [0,4096), then tag1 for [4096,8192), then the rest
        // [8192,9000) under the bare tag, and the loop breaks. Text of exactly 4096 chars is
        // logged whole under the bare tag. The cap of 100 passes drops anything beyond 100*4096
        // chars.
        for (int i = 0; i < 100; i++) {
            //剩下的文本还是大于规定长度则继续重复截取并输出
            if (max_str_length > end) {
                WLog.d(tag + i, originString.substring(start, end));
                start = end;
                end = end + LOG_MAX_LENGTH;
            } else {
                WLog.d(tag, originString.substring(start, max_str_length));
                break;
            }
        }
    }

    public static void logResponse(String TAG, String responseBodyStr) {
        //将response body内容分段打印
        int onceMaxLength = 2000;
        int responseBodyStrLength = responseBodyStr.length();
        // Example: 4500 chars gives count 2 and slices [0,2000), [2000,4000) and [4000,4500),
        // tagged TAG0 to TAG2. Unlike printExtraLongLog, there is no cap, and the last slice keeps
        // its index.
        int count = responseBodyStrLength / onceMaxLength;//计算需要分几次打印
        for (int i = 0; i <= count; i++) {
            //已无剩余内容
            if (onceMaxLength * i == responseBodyStr.length()) {
                return;
            }
            int max = onceMaxLength * (i + 1);
            if (max >= responseBodyStr.length()) {
                WLog.d(TAG + i, responseBodyStr.substring(onceMaxLength * i, responseBodyStr.length()));
            } else {
                WLog.d(TAG + i, responseBodyStr.substring(onceMaxLength * i, max));
            }
        }

    }
}
