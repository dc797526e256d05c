/*
 * Tracks in-flight requests by request ID and delivers at most one response to each request's
 * callback. That response is either the real result through handleResult or a timeout response
 * after 20 seconds. addRequest registers the callback and posts a delayed main-looper message
 * whose what value is a counter-based message ID; msgRequestIds maps that ID back to the request
 * ID. removeRequest is the common exit: it drops the request and cancels every pending timeout
 * message that points at it, so whichever of result or timeout arrives first wins.
 */
package com.vivo.dcs.sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.dcs.sdk.inter.oper.ISystemDataOperCallBack;
import com.vivo.dcs.sdk.model.DataResponse;
import com.vivo.dcs.sdk.model.RequestInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vivo.util.VLog;

/**
 * 请求操作
 */
public class DataOperManager {
    private static final String TAG = "DataOperManager";
    public static volatile DataOperManager instance;

    public static DataOperManager getInstance() {
        if (instance == null) {
            synchronized (DataOperManager.class) {
                if (instance == null) {
                    instance = new DataOperManager();
                }
            }
        }
        return instance;
    }

    public DataOperManager(){}

    // 请求body 回调
    public final ConcurrentHashMap<String, RequestInfo> requestInfos = new ConcurrentHashMap<>();
    // 超时消息ID与请求ID的对应
    public final ConcurrentHashMap<Integer, String> msgRequestIds = new ConcurrentHashMap<>();
    /**
     * Source of timeout message IDs; it is incremented only under the instance lock in addRequest.
     */
    public volatile int msgCounter = 0;
    //超时处理
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msgRequestIds.containsKey(msg.what)) {
                String requestId = msgRequestIds.get(msg.what);
                if (TextUtils.isEmpty(requestId)) {
                    VLog.d(TAG, "requestMsgID is " + msg.what + " requestId is null");
                    return;
                }
                // Removing the request before calling back means a late real result finds no entry
                // and is only logged.
                RequestInfo requestInfo = removeRequest(requestId);
                if (requestInfo == null || requestInfo.getCallback() == null) {
                    VLog.d(TAG, "requestMsgID is " + msg.what + " requestId is null");
                    return;
                }
                // The timeout response carries code 2001 and echoes the request's route, operation
                // and ID.
                DataResponse dataResponse = new DataResponse.Builder()
                        .setRouteCode(requestInfo.getRouteCode())
                        .setOper(requestInfo.getOper())
                        .setRequestId(requestInfo.getRequestId())
                        .setCode(2001)
                        .setMessage("request time out")
                        .build();
                requestInfo.getCallback().onResponse(dataResponse);
            } else {
                VLog.d(TAG, "requestMsgID is " + msg.what+" cannot find requestId");
            }
        }
    };


    public void addRequest(String requestId, int routeCode, int oper, ISystemDataOperCallBack callback) {
        int msgID;
        synchronized (this) {
            // Wraps before overflow, so IDs stay within 1..MAX_VALUE-1: at MAX_VALUE-1 the counter
            // resets to 0 and the next ID is 1.
            if (msgCounter >= (Integer.MAX_VALUE - 1)) {
                msgCounter = 0;
            }
            msgID = ++msgCounter;
        }
        // A reused requestId replaces the earlier request, whose callback is then dropped without
        // a response. requestId must be non-null because ConcurrentHashMap rejects null keys.
        RequestInfo old = removeRequest(requestId);
        if (old != null) {
            VLog.d(TAG, "addRequest  same  requestId has been removed");
        }
        // 先移除旧请求再登记，避免新的超时消息映射被一并移除
        msgRequestIds.put(msgID, requestId);
        timeoutHandler.sendEmptyMessageDelayed(msgID, 20000);

        RequestInfo requestInfo = new RequestInfo.Builder()
                .setRequestId(requestId)
                .setRouteCode(routeCode)
                .setOper(oper)
                .setCallback(callback)
                .build();
        requestInfos.put(requestId, requestInfo);
        VLog.d(TAG, "addTask Requests size " + requestInfos.size() + ":" + requestId + ":" + msgCounter);
    }

    /**
     * Exceptions, including those from a null response, are caught and logged and do not reach the
     * caller. A response with no registered request is only logged.
     */
    public void handleResult(DataResponse dataResponse) {
        try {
            RequestInfo requestInfo = removeRequest(dataResponse.getRequestId());
            if (requestInfo != null && requestInfo.getCallback() != null) {
                VLog.d(TAG, "handleResult  " + dataResponse.toString());
                requestInfo.getCallback().onResponse(dataResponse);
            } else {
                VLog.d(TAG, "handleResult request is null " + dataResponse.toString());
            }
        } catch (Exception e) {
            VLog.e(TAG, "handleResult", e);
        }
    }

    public RequestInfo removeRequest(String requestId) {
        // ConcurrentHashMap's atomic remove decides ownership: if two paths race, one gets the
        // RequestInfo and the other gets null, so the callback fires at most once.
        if (requestInfos.containsKey(requestId)) {
            RequestInfo requestInfo = requestInfos.remove(requestId);
            // Scans every mapping because one request can be linked to several message IDs, and
            // cancels the pending timeout for each removed ID. An ID that is not in requestInfos
            // leaves the mappings untouched.
            if (!msgRequestIds.isEmpty()) {
                Iterator<Map.Entry<Integer, String>> iterator = msgRequestIds.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, String> entry = iterator.next();
                    if (TextUtils.equals(entry.getValue(), requestId)) {
                        iterator.remove();
                        timeoutHandler.removeMessages(entry.getKey());
                        VLog.d(TAG, "requestID is removed " + entry.getKey());
                    }
                }
            }
            VLog.d(TAG, "removeTask Requests size " + requestInfos.size() + ":" + requestId + ":" + msgRequestIds.size());
            return requestInfo;
        } else {
            VLog.d(TAG, "removeTask Requests size " + requestInfos.size() + ":" + requestId + ":" + msgRequestIds.size() + "  and cannot find requestID");
            return null;
        }
    }

}
