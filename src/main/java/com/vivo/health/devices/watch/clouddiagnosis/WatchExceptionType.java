/*
 * Maps a watch exception type name to its numeric code string for the extype field.
 */
package com.vivo.health.devices.watch.clouddiagnosis;

import android.text.TextUtils;

import java.util.HashMap;

/**   
 * <PRE>
 *  WatchExceptionType
 *  异常[1-unknown 2-assert 3-softwarewatchdog 4-fault 5-hottemperature] (格式为表示编号)
 * </PRE>
 */
public class WatchExceptionType {

    private static HashMap<String, String> exceptionTypeMap;

    public static String defaultType = "1";

    public static String getExceptionType(String exceptionType) {

        if (TextUtils.isEmpty(exceptionType)) {
            return null;
        }
        // The lookup table is built on the first non-empty call.
        if (exceptionTypeMap == null) {
            exceptionTypeMap = new HashMap<>();
            exceptionTypeMap.put("unknown", "1");
            exceptionTypeMap.put("assert", "2");
            exceptionTypeMap.put("softwarewatchdog", "3");
            exceptionTypeMap.put("fault", "4");
            exceptionTypeMap.put("hottemperature", "5");
        }
        // Spaces are removed and the case is lowered before lookup, so "Software Watchdog" gives
        // "3". Unknown names give null, as do null or empty input.
        exceptionType = exceptionType.replaceAll(" ", "");
        return exceptionTypeMap.get(exceptionType.toLowerCase());
    }
}
