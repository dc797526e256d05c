/*
 * Sends diagnostic output to logcat under tags prefixed with VivoData., and also formats analytics
 * events into text lines. The info and verbose calls, and both event formatters, do nothing unless
 * ConfigManager.debugEnabled is set. Each formatted event line goes to logcat and is then posted
 * to a single background HandlerThread, which is created on first use. There a LogFileWriter
 * appends it to a file. The file and its lock are package-private statics, shared with
 * LogFileWriter.
 */
package com.vivo.analytics.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.single.SingleManager;
import com.vivo.analytics.trace.Session2;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.trace.TraceManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventLogger {
    /**
     * Guards the one-time creation of logThread and logHandler.
     */
    private static final Object handlerLock = new Object();
    private static HandlerThread logThread;
    /**
     * logFile is null until a writer picks a file on external storage. Writers also set it back to
     * null after a failure or an oversized file, so the next write picks the file again.
     */
    final static Object fileLock = new Object();
    static File logFile = null;
    private static Handler logHandler = null;

    private EventLogger() {
    }

    /**
     * The error-level methods log whatever the debug flag says and return the result of the
     * android Log call.
     */
    public static int logError(String tag, String msg) {
        return Log.e("VivoData." + tag, msg);
    }

    public static int logThrowable(String tag, Throwable throwable) {
        return Log.e("VivoData." + tag, Log.getStackTraceString(throwable));
    }

    public static int logErrorWithCause(String tag, String msg, Throwable throwable) {
        return Log.e("VivoData." + tag, msg, throwable);
    }

    /**
     * Returns -1 without logging when debug output is off.
     */
    public static int logInfo(String tag, String msg) {
        if (ConfigManager.debugEnabled) {
            return Log.i("VivoData." + tag, msg);
        }
        return -1;
    }

    public static int logVerbose(String tag, String msg) {
        if (ConfigManager.debugEnabled) {
            return Log.v("VivoData." + tag, msg);
        }
        return -1;
    }

    /**
     * Writes one line per event, fields separated by @: TRACE, then imei, model, app_version_name
     * and appId from the current session's params, the constant 1030, the session time, and the
     * event's time, id, params, intercept flag and report type.
     */
    public static void logTraceEvents(Context context, List<TraceEvent> list) {
        if (!ConfigManager.debugEnabled) {
            return;
        }
        // A null or empty list is only noted in logcat.
        if (list == null || list.size() <= 0) {
            logInfo("EventLog", "event is null.......");
            return;
        }
        // Every line's header comes from the session, so without a current session nothing is
        // written.
        Session2 currentSession = TraceManager.getInstance().getCurrentSession();
        if (currentSession == null) {
            logInfo("EventLog", "session is null");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (TraceEvent traceEvent : list) {
            stringBuilder.append("TRACE@");
            // A missing param is appended as the text null.
            stringBuilder.append(currentSession.getParams().get("imei"));
            stringBuilder.append("@");
            stringBuilder.append(currentSession.getParams().get("model"));
            stringBuilder.append("@");
            stringBuilder.append(currentSession.getParams().get("app_version_name"));
            stringBuilder.append("@");
            stringBuilder.append(currentSession.getParams().get("appId"));
            stringBuilder.append("@1030@");
            stringBuilder.append(currentSession.getTime());
            stringBuilder.append("@");
            stringBuilder.append(traceEvent.getTime());
            stringBuilder.append("@");
            stringBuilder.append(traceEvent.getEventId());
            stringBuilder.append("@");
            stringBuilder.append(traceEvent.getParams());
            stringBuilder.append("@");
            stringBuilder.append(traceEvent.isInterceptPierce());
            stringBuilder.append("@");
            stringBuilder.append(traceEvent.getReportType());
            stringBuilder.append("\n");
        }
        // Without a context there is no package name to build the file name, so the text goes to
        // logcat with a storage-failure prefix only.
        if (context == null) {
            Log.i("EventLog", "存储失败！！ " + stringBuilder.toString());
            return;
        }
        Log.i("EventLog", stringBuilder.toString());
        // The package name becomes the LogFileWriter tag. That tag is used in the file name only
        // when a new file is picked.
        postToLogThread(context.getPackageName(), stringBuilder.toString());
    }

    /**
     * Same @-separated format as the trace lines, but prefix comes first, the header fields come
     * from SingleManager's common params, and there is no session.
     */
    public static void logSingleEvent(String prefix, Context context, SingleEvent singleEvent) {
        if (!ConfigManager.debugEnabled) {
            return;
        }
        if (singleEvent == null) {
            logInfo("EventLog", "single event is null.......");
            return;
        }
        String dataVersion;
        HashMap<String, String> hashMap = SingleManager.getInstance(context).getCommonParams();
        // Empty values become null, so they print as the text null, the same as missing ones.
        String imei = TextUtils.isEmpty(hashMap.get("imei")) ? null : hashMap.get("imei");
        String model = TextUtils.isEmpty(hashMap.get("model")) ? null : hashMap.get("model");
        String appVersionName = TextUtils.isEmpty(hashMap.get("app_version_name")) ? null : hashMap.get("app_version_name");
        String appId = TextUtils.isEmpty(hashMap.get("appId")) ? null : hashMap.get("appId");
        // The literal is never empty, so the data version field is always 1.0.0.
        if (TextUtils.isEmpty("1.0.0")) {
            dataVersion = null;
        } else {
            dataVersion = "1.0.0";
        }
        String startTime;
        // A missing start time is replaced by the current epoch milliseconds at logging time, not
        // the event's own time.
        if (TextUtils.isEmpty(singleEvent.getStartTime())) {
            startTime = String.valueOf(System.currentTimeMillis());
        } else {
            startTime = singleEvent.getStartTime();
        }
        String eventId;
        if (TextUtils.isEmpty(singleEvent.getEventId())) {
            eventId = null;
        } else {
            eventId = singleEvent.getEventId();
        }
        Map<String, String> params = singleEvent.getParams();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefix);
        stringBuilder.append("@");
        stringBuilder.append(imei);
        stringBuilder.append("@");
        stringBuilder.append(model);
        stringBuilder.append("@");
        stringBuilder.append(appVersionName);
        stringBuilder.append("@");
        stringBuilder.append(appId);
        stringBuilder.append("@");
        stringBuilder.append(dataVersion);
        stringBuilder.append("@");
        stringBuilder.append(startTime);
        stringBuilder.append("@");
        stringBuilder.append(eventId);
        stringBuilder.append("@");
        // Params print through the map's toString, for example {a=1}.
        stringBuilder.append(params);
        stringBuilder.append("@");
        stringBuilder.append(singleEvent.getReportType());
        stringBuilder.append("\n");
        if (context == null) {
            Log.i("EventLog", "存储失败！！ " + stringBuilder.toString());
            return;
        }
        Log.i("EventLog", stringBuilder.toString());
        postToLogThread(context.getPackageName(), stringBuilder.toString());
    }

    /**
     * The handler is created once, with a second null check inside the lock, and bound to the
     * started thread's looper. All file writes then run one at a time, in posting order, on that
     * thread.
     */
    private static void postToLogThread(String packageName, String message) {
        if (logHandler == null) {
            synchronized (handlerLock) {
                if (logHandler == null) {
                    logThread = new HandlerThread("analytics_log_thread");
                    logThread.start();
                    logHandler = new Handler(logThread.getLooper());
                }
            }
        }
        logHandler.post(new LogFileWriter(packageName, message));
    }
}
