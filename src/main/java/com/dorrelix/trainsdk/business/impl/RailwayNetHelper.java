/*
 * Static helper that runs railway network requests with a token. Most public methods first check
 * the openId or id, and if it is empty they log and return without calling the callback. They then
 * either use the token the caller passed or fetch one through RailwayWrapper.getRailwayToken, and
 * forward the caller's callback to a RailwayWrapper request. A failed token fetch goes to the
 * callback's onFailed when a callback is given. queryToken and queryByMinToken always fetch a
 * token, route to RailwayController, and only log failures. The class holds no mutable state.
 */
package com.dorrelix.trainsdk.business.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dorrelix.trainsdk.business.api.IBindCallback;
import com.dorrelix.trainsdk.business.api.IRailwayNetCallBack;
import com.dorrelix.trainsdk.business.api.ITokenCallback;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.connect.RailwayWrapper;
import com.dorrelix.trainsdk.controller.RailwayController;

/**
 * Railway network requests that fetch a token first when none is given.
 */
public class RailwayNetHelper {
    private static final String TAG = "RailwayNetHelper";
    public static final int TOKEN_OVER_TIME = 14001;
    /**
     * The request-type names below are the values queryToken's type parameter is compared against
     * in queryApiAfterToken; QUERY_TOKEN and QUERY_RAILWAY_DATA_BY_MIN have no case there, so
     * passing them reaches the default branch and nothing runs.
     */
    public static final String QUERY_TOKEN = "queryToken";
    public static final String QUERY_TRAIN_INFO_BY_POLL2 = "queryTrainInfoByPoll2";
    public static final String DO_USER_UNBIND = "doUserUnbind";
    public static final String QUERY_ALL_TRAIN_INFO = "queryAllTrainInfo";
    public static final String QUERY_BIND_STATUS = "queryBindStatus";
    public static final String QUERY_RAILWAY_DATA_BY_MIN = "queryRailwayDataByMin";
    public static final String QUERY_RAILWAY_DATA_BY_REAL_TIME = "queryRailwayDataByRealTime";

    /**
     * The private constructor blocks instances, since every member is static.
     */
    private RailwayNetHelper() {
    }

    /**
     * Get the token, and then exec the unbind logic
     *
     * @param context         context
     * @param openId          openId
     * @param iRailwayNetCallBack IRailwayNetCallBack
     */
    public static void doUserUnbind(final Context context, String token, final String openId, final IRailwayNetCallBack iRailwayNetCallBack) {
        LogTool.d(TAG, "doUserUnbind openId : " + openId);
        // TextUtils.isEmpty treats both null and "" as empty, so either ends the call here with no
        // callback invoked and the caller receives no result.
        if (TextUtils.isEmpty(openId)) {
            LogTool.d(TAG, "doUserUnbind openId is empty.");
            return;
        }

        // A non-empty caller token skips the fetch entirely; only a null or empty token triggers
        // getRailwayToken, and the request then waits until the token callback fires.
        if (TextUtils.isEmpty(token)) {
            RailwayWrapper.Companion.getRailwayToken(context, new ITokenCallback() {
                @Override
                public void callbackSuccess(int code, final String token) {
                    LogTool.d(TAG, "code : " + code);
                    // The token here is the freshly fetched one, which shadows the method
                    // parameter; openId and the callback are captured as final locals.
                    RailwayWrapper.Companion.doUserUnbind(token, openId, iRailwayNetCallBack);
                }

                @Override
                public void callbackFailure(int code, String failMsg) {
                    LogTool.d(TAG, "code : " + code + "failMsg : " + failMsg);
                    // The callback is optional, so a null callback means the token failure is only
                    // logged.
                    if (iRailwayNetCallBack != null) {
                        iRailwayNetCallBack.onFailed(code, failMsg);
                    }
                }
            });
        } else {
            // Same request as the success branch above, run at once with the caller's token.
            RailwayWrapper.Companion.doUserUnbind(token, openId, iRailwayNetCallBack);
        }
    }

    /**
     * Get the token and query all train list
     *
     * @param context  context
     * @param callBack IRailwayNetCallBack
     */
    public static void queryAllTrainInfo(final Context context, String token, final String openId, final IRailwayNetCallBack callBack) {
        LogTool.d(TAG, "queryAllTrainInfo ");

        if (TextUtils.isEmpty(openId)) {
            LogTool.d(TAG, "queryAllTrainInfo openId is empty.");
            return;
        }

        if (TextUtils.isEmpty(token)) {
            RailwayWrapper.Companion.getRailwayToken(context, new ITokenCallback() {
                @Override
                public void callbackSuccess(int code, final String token) {
                    LogTool.d(TAG, "code : " + code);
                    // Both branches call queryCard with the same fixed true argument, so a fetched
                    // token and a supplied token produce the same request.
                    RailwayWrapper.Companion.queryCard(token, openId, true, callBack);
                }

                @Override
                public void callbackFailure(int code, String failMsg) {
                    LogTool.d(TAG, "code : " + code + "failMsg : " + failMsg);
                    if (callBack != null) {
                        callBack.onFailed(code, failMsg);
                    }
                }
            });
        } else {
            RailwayWrapper.Companion.queryCard(token, openId, true, callBack);
        }

    }

    /**
     * Runs after queryToken obtains a token and dispatches on type to a RailwayController method.
     * The token is only checked for emptiness and is not handed to the controller. The id is used
     * only for bind status, and the callback only for unbind and bind status.
     */
    private static void queryApiAfterToken(final Context context, final String token, String type,
                                    String id, final IBindCallback callback) {
        LogTool.d(TAG, "qureyApi-type : " + type);

        // An empty fetched token ends dispatch silently, and the callback is not notified.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // A Java switch on a null String throws NullPointerException, so a null type from
        // queryToken fails here inside the token callback.
        switch (type) {
            case DO_USER_UNBIND:
                // Example: queryToken(ctx, DO_USER_UNBIND, id, cb) fetches a token, reaches this
                // case, and calls unbindRailway(cb); the id is ignored.
                RailwayController.getInstance(context).unbindRailway(callback);
                break;
            case QUERY_TRAIN_INFO_BY_POLL2:
                RailwayController.getInstance(context).queryRailwayDataByPoll2();
                break;
            case QUERY_ALL_TRAIN_INFO:
                RailwayController.getInstance(context).pullRailwayData();
                break;
            case QUERY_BIND_STATUS:
                // Only this case uses the id argument.
                RailwayController.getInstance(context).queryBindState(id, callback);
                break;
            case QUERY_RAILWAY_DATA_BY_REAL_TIME:
                RailwayController.getInstance(context).queryRailwayDataByRealTime(null);
                break;
            default:
                // none exec.
                break;
        }
    }

    /**
     * Query train bind status
     *
     * @param context  context
     * @param callback IRailwayNetCallBack
     */
    public static void queryBindStatus(final Context context, String token, final String id, final IRailwayNetCallBack callback) {
        LogTool.d(TAG, "queryBindStatus id : " + id);
        // This method checks id, not openId, and an empty id returns without notifying the
        // callback.
        if (TextUtils.isEmpty(id)) {
            LogTool.d(TAG, "queryBindStatus id is empty.");
            return;
        }

        if (TextUtils.isEmpty(token)) {
            RailwayWrapper.Companion.getRailwayToken(context, new ITokenCallback() {
                @Override
                public void callbackSuccess(int code, final String token) {
                    LogTool.d(TAG, "code : " + code);
                    // The fetched token goes straight to queryBindingStatus along with the
                    // captured id and callback.
                    RailwayWrapper.Companion.queryBindingStatus(token, id, callback);
                }

                @Override
                public void callbackFailure(int code, String failMsg) {
                    LogTool.d(TAG, "code : " + code + "failMsg : " + failMsg);
                    if (callback != null) {
                        callback.onFailed(code, failMsg);
                    }
                }
            });
        } else {
            RailwayWrapper.Companion.queryBindingStatus(token, id, callback);
        }
    }

    /**
     * Query by minute roundRobin after refresh token
     *
     * @param context     context
     * @param type        type
     * @param stationName stationName
     * @param appName     appName
     */
    public static void queryByMinToken(final Context context, final int type, final String stationName, final String appName) {
        LogTool.d(TAG, "queryByMinToken ");
        RailwayWrapper.Companion.getRailwayToken(context, new ITokenCallback() {
            @Override
            public void callbackSuccess(int code, String token) {
                LogTool.d(TAG, "code : " + code);
                // This runs only after a successful fetch, and the fetched token is not passed
                // along.
                RailwayController.getInstance(context).queryRailwayDataByMin(type, stationName, appName);
            }

            @Override
            public void callbackFailure(int code, String failMsg) {
                // Failure is only logged, because this method has no callback to notify.
                LogTool.d(TAG, "code : " + code + "failMsg : " + failMsg);
            }
        });
    }

    /**
     * Query by minute roundRobin:
     *
     * @param context     context
     * @param type        type
     * @param stationName stationName
     * @param appName     appName
     * @param callBack    IRailwayNetCallBack
     */
    public static void queryRailwayDataByMin(final Context context, String token, final String openId,
                                             final int type, final String stationName,
                                             final String appName,
                                             final IRailwayNetCallBack callBack) {
        LogTool.d(TAG, "queryRailwayDataByMin ");

        if (TextUtils.isEmpty(openId)) {
            LogTool.d(TAG, "queryRailwayDataByMin openId is empty.");
            return;
        }

        if (TextUtils.isEmpty(token)) {
            RailwayWrapper.Companion.getRailwayToken(context, new ITokenCallback() {
                @Override
                public void callbackSuccess(int code, final String token) {
                    LogTool.d(TAG, "code : " + code);
                    // The request runs only once the asynchronous token fetch succeeds, so it
                    // completes later than the direct branch below.
                    RailwayWrapper.Companion.addMinuteRoundRobin(token, openId, type, stationName, appName, callBack);
                }

                @Override
                public void callbackFailure(int code, String failMsg) {
                    LogTool.d(TAG, "code : " + code + "failMsg : " + failMsg);
                    if (callBack != null) {
                        callBack.onFailed(code, failMsg);
                    }
                }
            });
        } else {
            RailwayWrapper.Companion.addMinuteRoundRobin(token, openId, type, stationName, appName, callBack);
        }
    }

    /**
     * Query the real time train trip info
     *
     * @param context  context
     * @param callBack IRailwayNetCallBack
     */
    public static void queryRailwayDataByRealTime(final Context context, String token, final String openId, final IRailwayNetCallBack callBack) {
        // Same shape as queryAllTrainInfo, but it forwards to getRealTimeTrip.
        LogTool.d(TAG, "queryRailwayDataByRealTime ");

        if (TextUtils.isEmpty(openId)) {
            LogTool.d(TAG, "queryRailwayDataByRealTime openId is empty.");
            return;
        }

        if (TextUtils.isEmpty(token)) {
            RailwayWrapper.Companion.getRailwayToken(context, new ITokenCallback() {
                @Override
                public void callbackSuccess(int code, final String token) {
                    LogTool.d(TAG, "code : " + code);
                    RailwayWrapper.Companion.getRealTimeTrip(token, openId, callBack);
                }

                @Override
                public void callbackFailure(int code, String failMsg) {
                    LogTool.d(TAG, "code : " + code + "failMsg : " + failMsg);
                    if (callBack != null) {
                        callBack.onFailed(code, failMsg);
                    }
                }
            });
        } else {
            RailwayWrapper.Companion.getRealTimeTrip(token, openId, callBack);
        }
    }

    /**
     * Get accessToken, then run the request named by type
     *
     * @param context  context
     * @param type     request to run, like: doUserUnbind
     * @param id       id
     * @param callback IBindCallback
     */
    public static void queryToken(final Context context, final String type, final String id, final IBindCallback callback) {
        LogTool.d(TAG, "queryToken ");

        RailwayWrapper.Companion.getRailwayToken(context, new ITokenCallback() {
            @Override
            public void callbackSuccess(int code, final String token) {
                LogTool.d(TAG, "code : " + code);
                queryApiAfterToken(context, token, type, id, callback);
            }

            @Override
            public void callbackFailure(int code, String failMsg) {
                // On failure the IBindCallback never fires, so callers must not wait on it for an
                // error.
                LogTool.d(TAG, "code : " + code + "failMsg : " + failMsg);
            }
        });
    }

    /**
     * @param context  context
     * @param openId   openId
     * @param callBack 回调
     */
    public static void queryTrainInfoByPoll2(final Context context, String token, final String openId, final IRailwayNetCallBack callBack) {
        LogTool.d(TAG, "queryTrainInfoByPoll2 ");

        if (TextUtils.isEmpty(openId)) {
            LogTool.d(TAG, "queryTrainInfoByPoll2 openId is empty.");
            return;
        }

        if (TextUtils.isEmpty(token)) {
            RailwayWrapper.Companion.getRailwayToken(context, new ITokenCallback() {
                @Override
                public void callbackSuccess(int code, final String token) {
                    LogTool.d(TAG, "code : " + code);
                    // The fetched token is used for this one request only and is not stored.
                    RailwayWrapper.Companion.addTripActiveQueue(token, openId, callBack);
                }

                @Override
                public void callbackFailure(int code, String failMsg) {
                    LogTool.d(TAG, "code : " + code + "failMsg : " + failMsg);
                    if (callBack != null) {
                        callBack.onFailed(code, failMsg);
                    }
                }
            });
        } else {
            RailwayWrapper.Companion.addTripActiveQueue(token, openId, callBack);
        }
    }
}
