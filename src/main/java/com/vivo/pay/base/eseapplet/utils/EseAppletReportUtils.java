/*
 * Times how long an NFC task waits behind an eSE applet install in a task queue and reports that
 * wait, and separately reports applet install outcomes. The queue's enqueue, execute and complete
 * hooks fill static fields shared by all callers: first an applet install is recorded, then at
 * most one later NFC task. When that NFC task starts executing, reportWaitingInfo sends the applet
 * duration and the NFC wait, and resetRecordInfo clears everything for the next pair.
 * reportInstallResult is independent and reads none of this state.
 */
package com.vivo.pay.base.eseapplet.utils;

import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoStDataReportUtil;
import com.vivo.pay.base.http.ApiConstantsNew;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description A tool of data reporting for ese applet
 */
public class EseAppletReportUtils {

    private static final String TAG = "EseAppletReportUtils";

    /**
     * Times come from SystemClock.elapsedRealtime in milliseconds; -1 means not yet recorded.
     */
    public static long sAppletExecuteTime = -1;
    public static long sAppletCompleteTime = -1;

    @Nullable
    public static String sAppletAction = null;
    @Nullable
    public static String sAppletInfo = null;

    public static long sNfcEnqueueTime = -1;
    public static long sNfcExecuteTime = -1;

    @Nullable
    public static String sNfcAction = null;
    @Nullable
    public static String sNfcServiceType = null;

    public static void reportWaitingInfo() {
        try {
            // Example: an applet that executes at 1000 and completes at 1500, with an NFC task
            // enqueued at 1200, gives a duration of 500 and a wait of min(300, 500) = 300. An NFC
            // task enqueued at 800, before the applet ran, is capped at the applet's 500.
            long executeTime = sAppletCompleteTime - sAppletExecuteTime;
            long waitingTime = Math.min(sAppletCompleteTime - sNfcEnqueueTime, executeTime);

            HashMap<String, String> map = new HashMap<>();
            map.put("waiting_time", "" + waitingTime);
            map.put("applet", getAppletCode(sAppletInfo));
            map.put("applet_duration", "" + executeTime);
            map.put("nfc_action", sNfcAction);
            map.put("nfc_service_type", sNfcServiceType);
            VivoStDataReportUtil.singleReportCommon("00721|033", map);
        } catch (Exception e) {
            Logger.e(TAG, "reportWaitingInfo: " + e);
        }
    }

    public static void resetRecordInfo() {
        Logger.d(TAG, "resetRecordInfo");
        sAppletAction = null;
        sAppletInfo = null;
        sAppletExecuteTime = -1;
        sAppletCompleteTime = -1;

        sNfcAction = null;
        sNfcServiceType = null;
        sNfcEnqueueTime = -1;
        sNfcExecuteTime = -1;
    }

    public static void onServiceExit() {
        resetRecordInfo();
    }

    public static void onTaskEnqueue(Intent intent) {
        try {

            // This branch is taken when no applet is tracked yet, when an NFC task is already
            // tracked, or for any install intent; a non-install intent here has no biz type and is
            // ignored.
            if (TextUtils.isEmpty(sAppletAction) || !TextUtils.isEmpty(sNfcAction)
                    || "action.ese.applet.install".equals(intent.getAction())) {
                String bizType = getBizType(intent);
                // An install replaces the tracked applet only while no NFC service type is
                // recorded, so a pending measurement keeps its applet.
                if (!TextUtils.isEmpty(bizType) && TextUtils.isEmpty(sNfcServiceType)) {
                    sAppletAction = intent.getAction();
                    sAppletInfo = bizType;
                    Logger.d(TAG, "onTaskEnqueue: update appletInfo = " + sAppletInfo);
                }
            } else {
                // Reached only for a non-install intent while an applet is tracked and no NFC task
                // is, so at most one NFC task is timed per applet.
                sNfcAction = intent.getAction();
                sNfcEnqueueTime = SystemClock.elapsedRealtime();
                sNfcServiceType = getServiceType(intent);
                Logger.d(TAG, "onTaskEnqueue: nfc = "
                        + sNfcAction + ", sNfcBizEnqueueTime = "
                        + sNfcEnqueueTime + ", waiting applet = " + sAppletInfo);
            }
        } catch (Exception e) {
            Logger.e(TAG, "onTaskEnqueue error: " + e);
        }
    }

    public static void onTaskExecute(Intent intent) {
        try {
            // Passing this guard means sAppletAction is set, because an NFC task is only recorded
            // while an applet action is.
            if (TextUtils.isEmpty(sAppletAction) && TextUtils.isEmpty(sNfcAction)) {
                return;
            }

            // The execute time is taken only once, for the intent matching the tracked applet's
            // action and biz type.
            if (sAppletExecuteTime == -1
                    && sAppletAction.equals(intent.getAction())
                    && TextUtils.equals(getBizType(intent), sAppletInfo)) {
                sAppletExecuteTime = SystemClock.elapsedRealtime();
                Logger.d(TAG, "onTaskExecute: appletInfo = " + sAppletInfo + ",  sAppletExecuteTime = " + sAppletExecuteTime);
            } else if (sNfcExecuteTime == -1 && TextUtils.equals(sNfcAction, intent.getAction())) {
                String serviceType = getServiceType(intent);
                // Both action and service type must match the recorded NFC task; on a match the
                // wait is reported and all state is reset, which ends this measurement.
                if (TextUtils.equals(sNfcServiceType, serviceType)) {
                    sNfcExecuteTime = SystemClock.elapsedRealtime();
                    Logger.d(TAG, "onTaskExecute: sNfcBizAction = " + sNfcAction + ", sNfcServiceType = " + sNfcServiceType
                            + ", sNfcBizExecuteTime = " + sNfcExecuteTime);

                    reportWaitingInfo();
                    resetRecordInfo();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "onTaskExecute error: " + e);
        }
    }

    public static void onTaskComplete(Intent intent) {
        try {
            // Records the completion time once, for the tracked applet only; reportWaitingInfo
            // needs it to compute both durations.
            if (sAppletCompleteTime == -1
            && TextUtils.equals(sAppletAction, intent.getAction())
            && TextUtils.equals(getBizType(intent), sAppletInfo)) {
                Logger.d(TAG, "onTaskComplete: appletInfo = " + sAppletInfo + ",  time = " + SystemClock.elapsedRealtime());
                sAppletCompleteTime = SystemClock.elapsedRealtime();
            }
        } catch (Exception e) {
            Logger.e(TAG, "onTaskComplete error: " + e);
        }
    }

    /**
     * Maps the three known biz types to "1", "2" and "3" for the report; anything else, null
     * included, gives "-1".
     */
    public static String getAppletCode(String info) {
        if ("downloadSecKey".equals(info)) {
            return "1";
        } else if ("storeProtectionKey".equals(info)) {
            return "2";
        } else if ("installAlipayApplet".equals(info)) {
            return "3";
        } else {
            return "-1";
        }
    }

    /**
     * Yields the EseCoreBean biz type only for install intents that carry that extra; every other
     * intent gives null.
     */
    public static String getBizType(Intent intent) {
        String action = intent.getAction();
        if ("action.ese.applet.install".equals(action)) {
            Parcelable parcelable = intent.getParcelableExtra("key.EseCoreBean");
            if (parcelable == null) return null;
            EseCoreBean eseCoreBean = (EseCoreBean) parcelable;
            return eseCoreBean.bizType;
        }
        return null;
    }

    /**
     * Install intents have no service type; any other intent must carry an EseCoreBean extra.
     */
    public static String getServiceType(Intent intent) {
        String action = intent.getAction();
        if ("action.ese.applet.install".equals(action)) {
            return null;
        }

        Parcelable parcelable = intent.getParcelableExtra("key.EseCoreBean");
        EseCoreBean eseCoreBean = (EseCoreBean) parcelable;
        return eseCoreBean.serviceType;
    }

    public static void reportInstallResult(String info, int result, String errorMsg, long errorCode) {
        try {
            Map<String, String> map = new HashMap<>();
            final String SUCCESS = "1";
            final String FAILED = "0";
            String resultString;
            // downloadSecKey treats result 0 as success; every other applet treats 1 as success.
            if ("downloadSecKey".equals(info)) {
                resultString = (result == 0) ? SUCCESS : FAILED;
            } else {
                resultString = (result == 1) ? SUCCESS : FAILED;
            }

            if (TextUtils.equals(SUCCESS, resultString)) {
                if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("has been installed")) {
                    return;
                }
            }

            // Errors about unsupported watches are not reported
            if (!TextUtils.isEmpty(errorMsg)
                    && (errorMsg.contains("Watch doesn't support"))) {
                return;
            }

            boolean isTestEnv;
            if ("downloadSecKey".equals(info)) {
                // A TSM host URL that does not start with https marks the report as test
                // environment; downloadSecKey checks the main TSM host, and the others check the
                // eSIM one.
                isTestEnv = !ApiConstantsNew.getTSM_Host_URL().startsWith("https");
            } else {
                isTestEnv = !ApiConstantsNew.getTSM_eSIM_Host_URL().startsWith("https");
            }
            map.put("applet", getAppletCode(info));
            // Successes report the given errorCode and failures report the result value; for
            // example installAlipayApplet with result 4 sends applet "3", error_code "4" and
            // result "0".
            map.put("error_code", (SUCCESS.equals(resultString)) ? ("" + errorCode) : ("" + result));
            if (isTestEnv) {
                map.put("error_msg", "[TestEnv]" + errorMsg);
            } else {
                map.put("error_msg", "[Official]" + errorMsg);
            }
            map.put("result", resultString);
            VivoStDataReportUtil.singleReportCommon("00720|033", map);
        } catch (Exception e) {
            Logger.e(TAG, "reportInstallResult: " + e);
        }
    }
}
