/*
 * Runs two-step network calls: each operation first gets a verify code through
 * TrainApi.verifyCode, then uses it for either an unbind or a card query. getVerifyCode parses
 * each reply into a bean. It treats a null bean, a succ_flag other than "1", or a missing data
 * block as failure, and sends every failure through handleVerifyCodeFailure to the caller's
 * onFailure. doUserUnbind and queryAllTrainInfo chain on that callback, and unbind failures take
 * the matching route through handleUnbindFailure. When the ASSISTANT business wrapper exists,
 * requests and responses are reported through it as DataReportBean events. A missing wrapper only
 * skips reporting, except in the query path, which needs it.
 */
package com.vivo.railwaysdk.business.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.velriTro.TrainApi;
import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IGetRailwayVerifyCodeCallBack;
import com.vivo.railwaysdk.business.api.IRailwayNetCallBack;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.business.data.Railway12306UnBindBean;
import com.vivo.railwaysdk.business.data.Railway12306VerifyCodeBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.connect.RailwayWrapper;

import org.json.JSONObject;

/**
 * @ClassName ChinaRailwayNetHelper
 * Description 访问12306服务器工具类
 */
public class ChinaRailwayNetHelper {
    private static final String TAG = "ChinaRailwayNetHelper";

    /**
     * Verify-code type that doUserUnbind passes to getVerifyCode.
     */
    public static String typeUnbind = "2";

    /**
     * Verify-code type that queryAllTrainInfo passes to getVerifyCode.
     */
    public static String typeQuery = "3";

    /**
     * 发软件验证码
     */
    public static void getVerifyCode(String type, Context context, String account, IGetRailwayVerifyCodeCallBack callBack) {
        LogTool.i(TAG, "getVerifyCode  type=" + type);
        // The wrapper is looked up once and captured by the callback below, so the request report
        // and the response report use the same instance; null only turns reporting off.
        DefaultBusinessWrapper assistantWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (assistantWrapper != null) {
            assistantWrapper.reportData(new DataReportBean("net_erquest", "", "", "verifyCode", ""));
        }
        TrainApi.verifyCode(type, account, context, new TrainApi.TrainApiCallBack() {
            @Override
            public void onSuccess(String data) {
                LogTool.e(TAG, "verifyCode onSuccess : " + data);
                Railway12306VerifyCodeBean verifyCodeBean = GsonTool.fromJson(data, Railway12306VerifyCodeBean.class);
                // An unparseable reply (null bean) or any flag other than "1" is a failure even
                // though the transport reported success.
                if (verifyCodeBean == null || !TextUtils.equals(verifyCodeBean.getSucc_flag(), "1")) {
                    reportVerifyCodeFailure(verifyCodeBean, data, callBack);
                    return;
                }
                Railway12306VerifyCodeBean.Data verifydata = verifyCodeBean.getData();
                if (verifydata != null) {
                    String json = GsonTool.toJson(verifydata);
                    LogTool.i(TAG, "verifyCode json : " + json);
                    // The caller gets the data block re-serialized as JSON plus its code field on
                    // its own: doUserUnbind forwards the JSON to unbind, and queryAllTrainInfo
                    // feeds the code to generateJws.
                    callBack.onSuccess(json, verifydata.getCode());
                    if (assistantWrapper != null) {
                        assistantWrapper.reportData(new DataReportBean("net_response", "", "onSuccess", "verifyCode", data));
                    }
                } else {
                    LogTool.w(TAG, "verifyCode onSuccess  data == null");
                    reportVerifyCodeFailure(verifyCodeBean, data, callBack);
                }
            }

            @Override
            public void onError(String fail, String data) {
                LogTool.e(TAG, "verifyCode onError : " + "fail = " + fail + " data = " + data);
                // The error body is still parsed, so a server error payload surfaces its own flag
                // and message; if it cannot be parsed, the caller gets code 25 with the raw text.
                reportVerifyCodeFailure(GsonTool.fromJson(data, Railway12306VerifyCodeBean.class), data, callBack);
            }
        });
    }

    /**
     * 用户主动解绑
     */
    public static void doUserUnbind(Context context, String token, String account, IRailwayNetCallBack callBack) {
        // Unbind starts only after a verify code of type "2" succeeds; a verify failure goes
        // straight to onResponse with the verify step's code and message.
        getVerifyCode(typeUnbind, context, account, new IGetRailwayVerifyCodeCallBack() {
            @Override
            public void onFailure(@Nullable String errorCode, @Nullable String errorMsg) {
                callBack.onResponse(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(@Nullable String response, @Nullable String code) {
                LogTool.i(TAG, "verifyCode json : " + response);
                LogTool.i(TAG, "unbind token isEmpty=" + TextUtils.isEmpty(token));
                DefaultBusinessWrapper assistantWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (assistantWrapper != null) {
                    assistantWrapper.reportData(new DataReportBean("net_erquest", "", "", "unbind", ""));
                }
                // The full verify-code JSON, not just the code, is sent along with the token and
                // account.
                TrainApi.unbind(token, account, response, context, new TrainApi.TrainApiCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogTool.i(TAG, "unbind onSuccess : " + data);
                        Railway12306UnBindBean unBindBean = GsonTool.fromJson(data, Railway12306UnBindBean.class);
                        if (unBindBean == null || !TextUtils.equals(unBindBean.getSucc_flag(), "1")) {
                            reportUnbindFailure(unBindBean, data, callBack);
                            return;
                        }
                        // Success is signalled through onResult with flag "1", a null second
                        // argument and the server's error_msg, while every failure uses
                        // onResponse, so callers tell the outcomes apart by which method fires.
                        callBack.onResult(unBindBean.getSucc_flag(), null, unBindBean.getError_msg());
                        if (assistantWrapper != null) {
                            assistantWrapper.reportData(new DataReportBean("net_response", "", "success", "unbind", data));
                        }
                    }

                    @Override
                    public void onError(String fail, String data) {
                        LogTool.e(TAG, "unbind onError : " + "fail = " + fail + " data = " + data);
                        reportUnbindFailure(GsonTool.fromJson(data, Railway12306UnBindBean.class), data, callBack);
                    }
                });
            }
        });

    }

    /**
     * 查询全部车次信息
     */
    public static void queryAllTrainInfo(Context context, Bundle dataBundle, IRailwayNetCallBack callBack) {
        LogTool.d(TAG, "queryAllTrainInfo dataBundle:" + dataBundle);
        String openId = dataBundle.getString("openId");
        LogTool.d(TAG, "CMD_SERVER_PULL_DATA:  , openId" + openId + ",eventId:" + dataBundle.getString("eventId"));
        // A null or empty openId stops before any network call and answers with code 24.
        if (TextUtils.isEmpty(openId)) {
            LogTool.d(TAG, "queryAllTrainInfo openId is empty.");
            callBack.onResponse(String.valueOf(24), "openId is empty.");
            return;
        }
        // The openId serves as the account for the verify code of type "3".
        ChinaRailwayNetHelper.getVerifyCode(typeQuery, context, openId, new IGetRailwayVerifyCodeCallBack() {
            @Override
            public void onFailure(@Nullable String errorCode, @Nullable String errorMsg) {
                LogTool.w(TAG, "verifyCode onError: " + errorMsg + ",eventId:" + dataBundle);
                callBack.onResponse(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(@Nullable String response, @Nullable String code) {
                DefaultBusinessWrapper assistantWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                // In this path the wrapper is required, not optional, because it supplies the
                // device ability that turns the code into a JWS.
                if (assistantWrapper == null) {
                    LogTool.w(TAG, "assistantWrapper is null. eventId:" + dataBundle);
                    callBack.onResponse(String.valueOf(24), "assistantWrapper is null.");
                    return;
                }
                IChinaRailwayDevAbility devAbility = assistantWrapper.getDevAbility();
                if (devAbility == null) {
                    LogTool.w(TAG, "devAbility is null. eventId:" + dataBundle);
                    callBack.onResponse(String.valueOf(24), "devAbility is null.");
                    return;
                }
                // Exceptions from generateJws, from putOpt and any thrown synchronously by
                // queryCard all end in code 24 with a fixed message.
                try {
                    String jws2 = devAbility.generateJws(code);
                    JSONObject object = new JSONObject();
                    // The request body is a JSON object with the single key "jws"; putOpt leaves
                    // the key out when jws2 is null.
                    object.putOpt("jws", jws2);

                    // Delivering the query result is left to queryCard, which receives the
                    // caller's original callback.
                    RailwayWrapper.Companion.queryCard(context, dataBundle, object.toString(), callBack);
                } catch (Exception e) {
                    LogTool.e(TAG, "verifyCode JSONException: " + e);
                    callBack.onResponse(String.valueOf(24), "verifyCode JSONException.");
                }

            }
        });
    }

    /**
     * Reports the failure, then calls onResponse. An unparseable reply gives code 21 with the raw
     * data; otherwise the bean's own flag and message are passed on, e.g. flag "0" with the
     * server's error text.
     */
    public static void handleUnbindFailure(Railway12306UnBindBean unBindBean, String data, IRailwayNetCallBack callBack) {
        LogTool.w(TAG, "unbindFailed bean=" + unBindBean);
        DefaultBusinessWrapper assistantWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (assistantWrapper != null) {
            // json解析失败上报data
            assistantWrapper.reportData(new DataReportBean("net_response", "",
                unBindBean == null ? data : unBindBean.toString(), "unbind", ""));
        }
        if (unBindBean == null) {
            callBack.onResponse(String.valueOf(21), data);
            return;
        }
        callBack.onResponse(unBindBean.getSucc_flag(), unBindBean.getError_msg());
    }

    /**
     * Thin delegate used by both unbind callbacks in doUserUnbind.
     */
    public static void reportUnbindFailure(Railway12306UnBindBean unBindBean, String data, IRailwayNetCallBack callBack) {
        handleUnbindFailure(unBindBean, data, callBack);
    }

    /**
     * Mirrors handleUnbindFailure but answers through onFailure and uses code 25 for an
     * unparseable reply. A bean with flag "1" but no data block also lands here and is passed on
     * with "1" as its failure code.
     */
    public static void handleVerifyCodeFailure(Railway12306VerifyCodeBean verifyCodeBean, String data, IGetRailwayVerifyCodeCallBack callBack) {
        DefaultBusinessWrapper assistantWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (assistantWrapper != null) {
            // json解析失败上报data
            assistantWrapper.reportData(new DataReportBean("net_response", "",
                    verifyCodeBean == null ? data : verifyCodeBean.toString(), "verifyCode", ""));
        }
        LogTool.w(TAG, "verifyCodeFailed:" + verifyCodeBean);
        if (verifyCodeBean == null) {
            callBack.onFailure(String.valueOf(25), data);
            return;
        }
        callBack.onFailure(verifyCodeBean.getSucc_flag(), verifyCodeBean.getError_msg());
    }

    /**
     * Thin delegate used by every failure branch of getVerifyCode.
     */
    public static void reportVerifyCodeFailure(Railway12306VerifyCodeBean verifyCodeBean, String data, IGetRailwayVerifyCodeCallBack callBack) {
        handleVerifyCodeFailure(verifyCodeBean, data, callBack);
    }

}
