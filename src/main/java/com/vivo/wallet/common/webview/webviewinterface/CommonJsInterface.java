/*
 * Registers the general native handlers that an H5 page calls by name through the CommonWebView
 * bridge: closing or reloading the hosting BaseWebActivity, forwarding tracking events to
 * DataReportUtils, copying text, invoking AppUtils methods by reflection and returning the report
 * flow id. Registration happens once, from the BaseInterface constructor. Each handler later
 * receives the page's JSON string plus a callback name. Handlers that reply use excuteJsCallBack,
 * so the page gets an object with result and data. Several handlers never reply, and most of them
 * drop empty input after only logging it.
 */
package com.vivo.wallet.common.webview.webviewinterface;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.threadpool.ThreadPool;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.NetworkUnit;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.utils.JsonParser;
import com.vivo.wallet.common.webview.activity.BaseWebActivity;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsInterface extends BaseInterface {

    private static final String TAG = "CommonJsInterface";
    /**
     * Same object as mContext, kept with its subclass type for BaseWebActivity calls; it is
     * assigned after super() has already registered the handlers, which only read it when invoked.
     */
    private BaseWebActivity mBaseWebActivity;

    public CommonJsInterface(BaseWebActivity context, CommonWebView webView) {
        super(context, webView);
        mBaseWebActivity = context;
    }

    @Override
    protected void registerHandler() {
        // A view-less instance registers nothing, so none of these handlers exist for it.
        if (mWebView == null) {
            return;
        }

        // Each addJavaHandler call binds a name the page uses to a CallBack that receives the
        // page's data string and the name of its JS callback.
        mWebView.addJavaHandler("finishActivity",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        // Empty data returns before finishing, so a bare call with no JSON leaves
                        // the activity open.
                        if (TextUtils.isEmpty(data)) {
                            WLog.e(TAG, "finishActivitydata null");
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(data);
                            // optBoolean yields false when the key is absent, so the exit
                            // animation is suppressed unless the page sends {"isNeedAnimation":
                            // true}; overridePendingTransition(0, 0) must follow finish() to
                            // replace that transition.
                            boolean isNeedAnimation = json.optBoolean("isNeedAnimation");
                            if (mContext != null) {
                                mContext.finish();
                                if (!isNeedAnimation) {
                                    mContext.overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            WLog.d(TAG, e.getMessage());
                        }
                    }
                });

        mWebView.addJavaHandler("reloadOriginalUrl",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        // Ignores data and never answers the callback.
                        if (mBaseWebActivity == null) {
                            WLog.e(TAG, "reloadOriginalUrlactivity null");
                            return;
                        }
                        mBaseWebActivity.reloadOriginalUrl();
                    }
                });

        mWebView.addJavaHandler("replaceLoad",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        if (mBaseWebActivity == null) {
                            WLog.e(TAG, "replaceLoadactivity null");
                            return;
                        }
                        // Connectivity is checked against mContext, which is the same activity.
                        if (NetworkUnit.isNetConnected(mContext)) {
                            WLog.i(TAG, "network is usable");
                            // Uses the deprecated overload, so the page receives the bare original
                            // URL rather than a result/data object; when offline no callback is
                            // made at all.
                            excuteJsCallBack(callBack, mBaseWebActivity.getOriginUrl());
                        } else {
                            WLog.i(TAG, "network is unusable");
                        }
                    }
                });

        mWebView.addJavaHandler("traceReport",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        if (TextUtils.isEmpty(data)) {
                            WLog.e(TAG, "traceReportdata null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String eventid = jsonObject.optString("eventId");
                            if (TextUtils.isEmpty(eventid)) {
                                WLog.e(TAG, "traceReportevent id null");
                                return;
                            }
                            String paramsToJson = jsonObject.optString("params");
                            // eventType falls back to -1 when missing; a missing params key gives
                            // an empty string, which is still handed to jsonToStringMap.
                            int eventType = jsonObject.optInt("eventType", -1);
                            Map<String, String> paramsMap = JsonParser.jsonToStringMap(paramsToJson);
                            DataReportUtils.traceReport(eventid, paramsMap, eventType);
                        } catch (JSONException e) {
                            WLog.e(TAG, e.getMessage());
                        }
                    }
                });

        mWebView.addJavaHandler("webLoadFinishReport",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        // The activity is required because the report uses its start time.
                        if (mBaseWebActivity == null || TextUtils.isEmpty(data)) {
                            WLog.e(TAG, "webLoadFinishReportdata null");
                            return;
                        }
                        String usedTime = "";
                        // The whole payload becomes the report's parameter map.
                        Map<String, String> dates = JsonParser.jsonToStringMap(data);
                        if (dates != null) {
                            // These fixed values overwrite any status or errorCode the page sent.
                            // usedTime comes from the WebViewLoadTotalTime key and stays empty
                            // only when the map is null; a map without that key yields null.
                            dates.put("status", "1");
                            dates.put("errorCode", "200");
                            usedTime = dates.get("WebViewLoadTotalTime");
                        }

                        // Reported under a fixed event id with the activity's own start time, not
                        // one from the page; a null map is passed through unchanged.
                        DataReportUtils.singleReport("00002|033", mBaseWebActivity.getStartTime(), usedTime, dates);
                    }
                });

        mWebView.addJavaHandler("singleReport",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        if (TextUtils.isEmpty(data)) {
                            WLog.e(TAG, "singleReportdata null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String eventID = jsonObject.optString("eventId");
                            String startTime = jsonObject.optString("startTime");
                            String durationTime = jsonObject.optString("duration");
                            // All three fields are required; for example
                            // {"eventId":"x","startTime":"1"} without duration is dropped with
                            // only a log.
                            if (TextUtils.isEmpty(eventID) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(durationTime)) {
                                WLog.e(TAG, "singleReportdata empty");
                                return;
                            }
                            String paramsToJson = jsonObject.optString("params");
                            Map<String, String> paramsMap = JsonParser.jsonToStringMap(paramsToJson);
                            DataReportUtils.singleReport(eventID, startTime, durationTime, paramsMap);
                        } catch (JSONException e) {
                            WLog.e(TAG, e.getMessage());
                        }
                    }
                });

        mWebView.addJavaHandler("copy",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        if (TextUtils.isEmpty(data)) {
                            WLog.e(TAG, "copydata null");
                            return;
                        }
                        try {
                            JSONObject res = new JSONObject(data);
                            String content = res.optString("text");
                            if (TextUtils.isEmpty(content)) {
                                // Empty text is ignored silently, with no toast and no callback.
                                return;
                            }
                            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Replaces the current primary clip with plain text under a fixed
                            // label, then confirms with a short toast.
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("LIB_CLIP_KEY_MAIN", content));
                            ToastUtils.showShortToast(R.string.common_clip_success);
                        } catch (JSONException e) {
                            WLog.e(TAG, e.getMessage());
                        }
                    }
                });

        mWebView.addJavaHandler("callAppUtils",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        if (TextUtils.isEmpty(data)) {
                            WLog.e(TAG, "callAppUtilsdata null");
                            return;
                        }

                        // The reflective lookup and call run on the shared pool, so the reply to
                        // the page is sent from a pool thread rather than from the one that
                        // delivered the request.
                        ThreadPool.THREADPOOLEXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // data is the handler argument captured by this Runnable and
                                    // is parsed only once the task runs.
                                    JSONObject res = new JSONObject(data);
                                    String nativeMethodName;
                                    nativeMethodName = res.optString("nativeMethodName");
                                    // A missing method name ends the task with no callback at all.
                                    if (TextUtils.isEmpty(nativeMethodName)) {
                                        return;
                                    }

                                    AppUtils cls;
                                    // Every declared constructor, private ones included, is made
                                    // accessible so AppUtils can be instantiated here; each is
                                    // then called with no arguments, and one that takes parameters
                                    // throws and produces the failure reply.
                                    Constructor[] allConstructors = AppUtils.class.getDeclaredConstructors();
                                    AccessibleObject.setAccessible(allConstructors, true);

                                    Object result = null;
                                    // After setAccessible every constructor passes the
                                    // isAccessible test, so the lookup and call repeat once per
                                    // constructor and result holds the last call's value.
                                    for (Constructor ca : allConstructors) {
                                        if (ca.isAccessible()) {
                                            Method method = null;
                                            cls = (AppUtils) ca.newInstance();
                                            Method[] methods = AppUtils.class.getMethods();
                                            // Among public methods named nativeMethodName, a
                                            // no-argument one wins at once; otherwise the first
                                            // one-argument method whose parameter accepts a
                                            // Context is kept. Other overloads are ignored.
                                            for (Method method1 : methods) {
                                                Class<?>[] ps = method1.getParameterTypes();
                                                if (!method1.getName().equals(nativeMethodName)) {
                                                    continue;
                                                }
                                                if (ps.length == 0) {
                                                    method = method1;
                                                    break;
                                                }
                                                if (ps.length == 1 && Context.class.isAssignableFrom(ps[0]) && method == null) {
                                                    method = method1;
                                                }
                                            }

                                            // These breaks leave only the constructor loop: with
                                            // no match, result stays null and the page still gets
                                            // result true with an empty response.
                                            if (method == null) {
                                                break;
                                            }

                                            Class<?>[] cs = method.getParameterTypes();
                                            if (cs.length > 1) {
                                                break;
                                            }

                                            if (cs == null || cs.length <= 0 || !Context.class.isAssignableFrom(cs[0])) {
                                                result = method.invoke(cls);
                                            } else {
                                                // Context-taking methods receive the hosting
                                                // activity.
                                                result = method.invoke(cls, mBaseWebActivity);
                                            }
                                        }
                                    }

                                    Gson gson = new Gson();
                                    JSONObject response = new JSONObject();

                                    // Lists are serialised by Gson and everything else by
                                    // String.valueOf, always as a string field. For a method
                                    // returning ["a","b"], data becomes the text
                                    // {"response":"[\"a\",\"b\"]"}, itself a string inside the
                                    // outer reply, so the page must parse twice.
                                    if (result != null) {
                                        if (result instanceof List) {
                                            response.put("response", gson.toJson(result));
                                        } else {
                                            response.put("response", String.valueOf(result));
                                        }
                                    } else {
                                        response.put("response", "");
                                    }
                                    excuteJsCallBack(callBack, true, response.toString());
                                    // Returning here keeps the failure reply below for the
                                    // exception paths only.
                                    return;
                                } catch (JSONException e) {
                                    WLog.e(TAG, e.getMessage());
                                } catch (IllegalAccessException e) {
                                    WLog.e(TAG, e.getMessage());
                                } catch (InstantiationException e) {
                                    WLog.e(TAG, e.getMessage());
                                } catch (InvocationTargetException e) {
                                    WLog.e(TAG, e.getMessage());
                                } catch (Exception e) {
                                    WLog.e(TAG, e.getMessage());
                                }
                                // Reached only from a caught exception, including an AppUtils
                                // method that throws, which arrives wrapped as
                                // InvocationTargetException.
                                excuteJsCallBack(callBack, false, null);
                            }
                        });
                    }
                });

        mWebView.addJavaHandler("getFlowId",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        if (TextUtils.isEmpty(data)) {
                            WLog.e(TAG, "getFlowIddata null");
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(data);
                            // When isNeedReset is true the loan flow id is reset before being
                            // read, so the reply carries the value after the reset.
                            boolean needReset = json.optBoolean("isNeedReset");
                            if (needReset) {
                                DataReportUtils.resetLoanFlowID();
                            }
                            JSONObject res = new JSONObject();
                            // A put failure here is only logged, leaving the reply without flowId
                            // but still marked true.
                            try {
                                res.put("flowId", DataReportUtils.getFlowid());
                            } catch (JSONException e) {
                                WLog.d(TAG, e.getMessage());
                            }
                            // Replies {"flowId": ...}; any exception from parsing or the reset is
                            // answered with result false.
                            excuteJsCallBack(callBack, true, res.toString());
                        } catch (Exception e) {
                            WLog.e(TAG, e.getMessage());
                            excuteJsCallBack(callBack, false, null);
                        }
                    }
                });
    }
}
