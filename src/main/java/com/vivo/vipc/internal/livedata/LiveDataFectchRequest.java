/*
 * Describes one fetch request (its cmd, fetchId, schema, sender package and parameters) and times
 * it. create fills the fields, begin records the start in uptime milliseconds, and end marks the
 * request finished. end then clears the reference fields and adds the elapsed time to
 * LiveDataMananger.lastTime. Calls are expected in the order create, begin, end.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentValues;
import android.os.SystemClock;

import com.vivo.vipc.internal.utils.LogUtils;

/**
 * LiveDataConsumer通过IPC向LiveDataProducer发起数据fetch请求，做埋点的model类
 */
public class LiveDataFectchRequest {
    public int         cmd;     // 本次请求的标识码
    public ContentValues param;
    public long        fetchId; // 本次请求的唯一标识，用于追踪fetch过程
    public String      schema;
    public String      fromPkgName;
    private long       beginTime = 0L;
    /**
     * Set once by end under the instance lock; volatile keeps it visible across threads.
     */
    private volatile boolean ended = false;

    private LiveDataFectchRequest() {
    }

    public static LiveDataFectchRequest create(final long fetchId, final String schema
            , int cmd, String fromPkg, ContentValues param) {

        final LiveDataFectchRequest request = new LiveDataFectchRequest();
        request.schema = schema;
        request.fetchId = fetchId;
        request.cmd = cmd;
        request.fromPkgName = fromPkg;
        // A null param is replaced with an empty ContentValues.
        request.param = null == param ? new ContentValues() : param;
        return request;
    }

    /**
     * 调用此方法完成"实时"埋点，并开始计时
     */
    public void begin() {

        if (LogUtils.enableDebugLog()) {
            LogUtils.d(LiveDataFectchRequest.class.getSimpleName(), " onBegin: " + toString());
        }
        // uptimeMillis is not affected by wall-clock changes, so the cost computed in end cannot
        // go negative from a clock adjustment.
        beginTime = SystemClock.uptimeMillis();
    }

    /**
     * 调用此方法完成"实时"埋点，并结束计时
     */
    public void end() {
        // With debug logging on, a second end throws. Otherwise it only logs, continues, and adds
        // its elapsed time to the total again.
        synchronized (this) {
            if (ended) {
                if (LogUtils.enableDebugLog()) {
                    throw new RuntimeException("onEnd() must call only once!!");
                } else {
                    LogUtils.e(LiveDataFectchRequest.class.getSimpleName(), " onEnd() must call only once!!");
                }
            }
            ended = true;
        }

        if (LogUtils.enableDebugLog()) {
            LogUtils.d(LiveDataFectchRequest.class.getSimpleName(), " onEnd: " + toString());
        }

        // 防止内部引用未释放
        fromPkgName = null;
        param = null;
        schema=null;

        // If begin was never called, beginTime stays 0 and the whole uptime is counted. Begin at
        // 1000 and end at 1250 adds 250.
        long costTime = SystemClock.uptimeMillis() - beginTime;

        LiveDataMananger.lastTime = LiveDataMananger.lastTime + costTime;

    }


    /**
     * After end, the fromPkgName, schema and param fields print as null.
     */
    @Override
    public String toString() {
        return "LiveDataFectchRequset{" +
                "cmd=" + cmd +
                ", fromPkgName='" + fromPkgName + '\'' +
                ", fetchId=" + fetchId +
                ", schema='" + schema + '\'' +
                ", param=" + param +
                '}';
    }

}
