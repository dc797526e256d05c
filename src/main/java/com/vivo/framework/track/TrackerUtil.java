/*
 * Wraps the Tracker reporting calls so each event is checked, logged and sent under a module id.
 * Single, trace and data events all require a non-empty event id. They fall back to the static
 * default module id when the caller passes an empty one, and configTrackerModuleId can replace
 * that default for later calls. The file overload of onDataEvent reads the file on a pool thread
 * and then hands the bytes to the byte-array overload. Account sign-in and sign-out go straight to
 * Tracker after a log line.
 */
package com.vivo.framework.track;

import android.text.TextUtils;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ThreadPoolExecutors;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TrackerUtil {
    private final static String logTag = "TrackerUtil";

    /**
     * Default module id, used whenever a call passes a null or empty moduleId; it is shared by
     * every event method and changed only through configTrackerModuleId.
     */
    private static String moduleId = "A89";

    /**
     * 参数模块ID只能以 字母 A 开头，否则不生效
     *
     * @param moduleId 模块ID
     */
    public static void configTrackerModuleId(String moduleId) {
        // A value that is null, empty or does not start with capital A is silently ignored and the
        // previous default stays: A12 is taken, but B12 or a12 is not.
        if (!TextUtils.isEmpty(moduleId) && moduleId.startsWith("A")) {
            TrackerUtil.moduleId = moduleId;
        }
    }

    /**
     * Sends one of each event kind plus a sign-in and a sign-out with fixed sample values, all
     * under the current default module id.
     */
    public static void testCase() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vhealth1", "test1");
        params.put("vhealth2", "test2");
        params.put("vhealth3", "test3");
        TrackerUtil.onSingleEvent(TrackerUtil.moduleId, "A10|10001", params);
        TrackerUtil.onTraceEvent(TrackerUtil.moduleId, "A10|10001", params);
        TrackerUtil.onDataEvent(TrackerUtil.moduleId, "A10|10001", "test", new byte[]{0, 1, 0, 1});
        TrackerUtil.onAccountSignIn("account id");
        TrackerUtil.onAccountSignOut();

    }

    /**
     * 事件埋点，使用默认模块id
     *
     * @param eventId 事件id
     * @param params  附带参数
     */
    public static void onSingleEvent(String eventId, Map<String, String> params) {
        // A null module id makes the three-argument overload pick the default.
        onSingleEvent(null, eventId, params);
    }

    private static void logEventWithParams(String eventId, Map<String, String> params,
                                           Map<String, String> pierceParams) {
        // The maps are concatenated through their toString, so a null map prints as null; nothing
        // is sent from here.
        LogUtils.d(logTag, "eventId:" + eventId
                + "$pms=" + params + ";pierceParams=" + pierceParams);
    }

    private static void logEvent(String eventId, Map<String, String> params) {
        logEventWithParams(eventId, params, null);
    }

    /**
     * 事件埋点
     *
     * @param moduleId 模块id，为空时使用默认模块id
     * @param eventId  事件id
     * @param params   附带参数
     */
    public static void onSingleEvent(String moduleId, String eventId, Map<String, String> params) {
        if (TextUtils.isEmpty(eventId)) {
            LogUtils.w(logTag, "onSingleEvent(), param 'eventId' Must Not Null");
            return;
        }

        String finalModuleId = TextUtils.isEmpty(moduleId) ? TrackerUtil.moduleId : moduleId;
        logEvent(eventId, params);
        // The timestamp is taken at call time, and params is passed through as given, null
        // included.
        Tracker.onSingleEvent(new SingleEvent(finalModuleId, eventId, System.currentTimeMillis(), 1000l, params));
    }

    /**
     * 轨迹埋点，使用默认模块id
     *
     * @param eventId 事件id
     * @param params  附带参数
     */
    public static void onTraceEvent(String eventId, Map<String, String> params) {
        // Every onTraceEvent overload ends in the four-argument version; the shorter ones supply
        // null for the missing module id or pierce parameters.
        onTraceEvent(null, eventId, params);
    }

    /**
     * 轨迹埋点，使用默认模块id
     *
     * @param eventId      事件id
     * @param params       事件参数
     * @param pierceParams 穿透参数
     */
    public static void onTraceEvent(String eventId, Map<String, String> params,
                                    Map<String, String> pierceParams) {
        onTraceEvent(null, eventId, params, pierceParams);
    }

    /**
     * 轨迹埋点
     *
     * @param moduleId 模块id
     * @param eventId  事件id
     * @param params   事件参数
     */
    public static void onTraceEvent(String moduleId, String eventId, Map<String, String> params) {
        onTraceEvent(moduleId, eventId, params, null);
    }

    /**
     * 轨迹埋点
     *
     * @param moduleId     模块id，为空时使用默认模块id
     * @param eventId      事件id
     * @param params       事件参数
     * @param pierceParams 穿透参数，为空时不设置
     */
    public static void onTraceEvent(String moduleId, String eventId, Map<String, String> params,
                                    Map<String, String> pierceParams) {
        if (TextUtils.isEmpty(eventId)) {
            LogUtils.w(logTag, "onTraceEvent(), param 'eventId' Must Not Null");
            return;
        }

        String finalModuleId = TextUtils.isEmpty(moduleId) ? TrackerUtil.moduleId : moduleId;
        logEventWithParams(eventId, params, pierceParams);
        TraceEvent traceEvent = new TraceEvent(finalModuleId, eventId, params);
        // A null or empty pierce map leaves the TraceEvent without pierce parameters rather than
        // setting an empty one.
        if (pierceParams != null && pierceParams.size() > 0) {
            traceEvent.setPierceParams(pierceParams);
        }
        Tracker.onTraceEvent(traceEvent);
    }

    /**
     * 已过滤 byte[] 为null 或 byte[].size == 0
     *
     * @param moduleId        模块id，为空时使用默认模块id
     * @param eventId         事件ID
     * @param customFieldName 自定义字段名称
     * @param data            具体内容
     */
    public static void onDataEvent(String moduleId, String eventId, String customFieldName, byte[] data) {
        if (TextUtils.isEmpty(eventId)) {
            LogUtils.w(logTag, "onDataEvent(), param 'eventId' Must Not Null");
            return;
        }

        // The empty check comes after the event id check, so a zero-length file read by the file
        // overload also sends nothing.
        if (data == null || data.length == 0) {
            LogUtils.d(logTag, "onDataEvent(), param 'data' is empty, bypass this data event sending!");
            return;
        }

        String finalModuleId = TextUtils.isEmpty(moduleId) ? TrackerUtil.moduleId : moduleId;
        // Only the event id is logged; the data bytes are not.
        logEvent(eventId, null);
        Tracker.onDataEvent(new DataEvent(finalModuleId, eventId, customFieldName, data));
    }

    /**
     * 通过file方式上报data，内部实现为读取file，并调用onDataEvent(...)
     *
     * @param moduleId 模块id，为空时使用默认模块id
     * @param eventId  事件id
     * @param file     要上报的文件
     */
    public static void onDataEvent(String moduleId, final String eventId, final File file) {
        if (TextUtils.isEmpty(eventId) || file == null) {
            LogUtils.w(logTag, "onDataEvent(), param 'eventId' and 'file' Must Not Null");
            return;
        }

        // The module id is resolved now, on the caller's thread, so a later configTrackerModuleId
        // does not change this event.
        final String finalModuleId = TextUtils.isEmpty(moduleId) ? TrackerUtil.moduleId : moduleId;
        // The event id is logged once here, and the byte-array overload logs it again once the
        // read succeeds.
        logEvent(eventId, null);
        ThreadPoolExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The buffer is sized from file.length() before the file is opened. A file that
                // cannot be read sends no event.
                byte[] buffer = new byte[(int) file.length()];
                InputStream inputStream = null;
                try {
                    inputStream = new BufferedInputStream(new FileInputStream(file));
                    DataInputStream dataInputStream = new DataInputStream(inputStream);
                    // readFully must fill the whole buffer; if the file is shorter than its
                    // reported length it throws EOFException, an IOException, and the task returns
                    // without sending.
                    dataInputStream.readFully(buffer);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached only after a full read; the file name becomes the custom field name.
                onDataEvent(finalModuleId, eventId, file.getName(), buffer);

            }
        }, 2);
    }

    /**
     * 显示登录事件上传
     *
     * @param accountId    帐号id
     * @param loginChannel 登录渠道
     */
    public static void onAccountSignIn(String accountId, int loginChannel) {
        LogUtils.d(logTag, " Data Reporting => account login event , account = " + accountId + ", login type = " + loginChannel);
        // Unlike the one-argument overload, accountId is not checked for emptiness here.
        Tracker.onAccountSignIn(accountId, loginChannel);
    }

    /**
     * 显示登录事件上传
     *
     * @param accountId 帐号id
     */
    public static void onAccountSignIn(String accountId) {
        // Empty account ids are rejected before anything is logged or sent; valid ones are
        // reported with login channel 3.
        if (TextUtils.isEmpty(accountId)) {
            LogUtils.w(logTag, "onAccountSignIn(), param 'account' Must Not Null");
            return;
        }

        LogUtils.d(logTag, " Data Reporting => account login event , account = " + accountId);
        Tracker.onAccountSignIn(accountId, 3);
    }

    /**
     * 注销事件上传
     */
    public static void onAccountSignOut() {
        LogUtils.d(logTag, " Data Reporting => account loginout event ");
        Tracker.onAccountSignOut();
    }

    /**
     * Package-private read of the current default module id.
     */
    static String getModuleId() {
        return moduleId;
    }
}
