/*
 * Sends tracking events through StTrackUtils. Each report method logs the event id, passes the
 * parameters through addSnParam, then forwards them as a single event or as a jump or common trace
 * event.
 */
package com.vivo.pay.base.common.util;

import com.vivo.stStrack.StTrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点上报工具类
 */
public class VivoStDataReportUtil {
    /**
     * 复制上报参数，缺少sn时补充手表系列
     */
    public static Map<String, String> addSnParam(Map<String, String> param) {

        // A null or empty map is replaced by a new map that holds only "sn".
        if (null == param || param.isEmpty()) {
            param = new HashMap<>();
            param.put("sn", DeviceUtils.watchSeries());
        } else if (!param.containsKey("sn")) {
            // Copies into a new map, so the caller's map is never modified. When "sn" is already
            // present, the copy keeps the caller's value.
            Map<String, String> clone = new HashMap<>();
            for (String s : param.keySet()) {
                clone.put(s, param.get(s));
            }
            clone.put("sn", DeviceUtils.watchSeries());
            param = clone;
        } else {
            Map<String, String> clone = new HashMap<>();
            for (String s : param.keySet()) {
                clone.put(s, param.get(s));
            }
            param = clone;
        }
        return param;
    }

    /**
     * 上报单次事件的接口，传入参数
     */
    public static void singleReportCommon(String eventId, Map<String, String> params) {
        Logger.d("NFCDataReport", "singleReportCommon eventId: " + eventId);
        params = addSnParam(params);
        // singleReportCommon and singleReportJump both end in the same onSingleEvent call.
        StTrackUtils.onSingleEvent(eventId, params);
    }

    /**
     * 上报单次事件的接口，传入参数
     */
    public static void singleReportJump(String eventId, Map<String, String> params) {
        Logger.d("NFCDataReport", "singleReportJump eventId: " + eventId);
        params = addSnParam(params);
        StTrackUtils.onSingleEvent(eventId, params);
    }

    /**
     * 埋点上报——页面跳转上报
     */
    public static void traceReportJump(String logId, Map<String, String> params) {
        Logger.d("NFCDataReport", "traceReportJump eventId: " + logId);
        params = addSnParam(params);
        StTrackUtils.onTraceEventJump(logId, params);
    }

    /**
     * 埋点上报——普通事件上报
     */
    public static void traceReportCommon(String logId, Map<String, String> params) {
        Logger.d("NFCDataReport", "traceReportCommon eventId: " + logId);
        params = addSnParam(params);
        StTrackUtils.onTraceEventCommon(logId, params);
    }
}
