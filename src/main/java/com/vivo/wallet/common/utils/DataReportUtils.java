/*
 * Holds process-wide reporting context in static fields that setters overwrite and getters read
 * back: the package that launched an activity, a jump type derived from a deep-link path, an
 * activity type and a random flow id. A static initializer looks up the system activity manager
 * and two hidden methods by reflection once. getCallingPackage uses them to ask which package
 * started a given activity. formatDate turns epoch milliseconds into a timestamp string.
 */
package com.vivo.wallet.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.wallet.common.accounts.VivoAccountUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DataReportUtils {

    private static final String TAG = "DataReportUtils";

    /**
     * Jump-type values that getJumpType returns for known deep-link paths.
     */
    public static final String TRACE_HOME_PAGE = "TRACE_HOME_PAGE";
    public static final String TRACE_DEEPLINK_LOAN = "TRACE_DEEPLINK_LOAN";
    public static final String TRACE_DEEPLINK_FLOWRE_RECHARGE = "TRACE_DEEPLINK_FLOWRE_RECHARGE";
    public static final String TRACE_DEEPLINK_FINANCIAL = "TRACE_DEEPLINK_FINANCIAL";
    public static final String TRACE_DEEPLINK_BANK_CARDLIST = "TRACE_DEEPLINK_BANK_CARDLIST";
    public static final String TRACE_H5 = "TRACE_H5";
    public static final String TRACE_LAUNCHER = "TRACE_LAUNCHER";
    public static final String TRACE_PUSH = "TRACE_PUSH";
    public static final String TRACE_UNION_PAYMENT = "TRACE_UNION_PAYMENT";
    public static final String TRACE_PAYMENT = "TRACE_PAYMENT";

    public static final String TRACE_PAYMENT_SDK = "TRACE_PAYMENT_SDK";

    public static final String TRACE_RED_PACKET = "TRACE_RED_PACKET";

    public static final String PARAM_ACTIVITY_TYPE = "activity_type";

    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_FAILED = "0";
    public static final String STATUS_NETERR = "-99";
    public static final String STATUS_UNKNOWN = "-999";

    public static final String MANUAL_INPUT_TYPE = "1";

    public static final String LIST_SELECT_INPUT_TYPE = "2";
    public static final String COPY_INPUT_TYPE = "3";
    public static final String OCR_INPUT_TYPE = "4";

    /**
     * Null until resetLoanFlowID first runs; each reset replaces it with a new random UUID string.
     */
    public static String flowId;

    /**
     * Shared by all callers; each setter simply overwrites the previous value. getJumpType falls
     * back to mGlobalJumpType when it does not recognise a path.
     */
    private static String mGlobalSource;
    private static String mGlobalJumpType;
    private static String mGlobalActivityType;

    /**
     * Filled by the static initializer. If any lookup there fails, the fields from the failing
     * step onward stay null, and getCallingPackage then returns null.
     */
    private static Object sIActivityManager;
    private static Method sGetLaunchedFromPackageMethod;
    private static Method sGetActivityTokenMethod;
    static {
        try {
            // Up to API level 25 the activity manager proxy comes from
            // ActivityManagerNative.getDefault; later releases expose ActivityManager.getService
            // instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                Class<?> classActivityManagerNative = Class.forName("android.app.ActivityManagerNative");
                Method methodGetDefault = classActivityManagerNative.getMethod("getDefault");
                sIActivityManager = methodGetDefault.invoke(null);
            } else {
                Method methodGetService = ActivityManager.class.getMethod("getService");
                sIActivityManager = methodGetService.invoke(null);
            }
            sGetLaunchedFromPackageMethod = sIActivityManager.getClass().getMethod("getLaunchedFromPackage", IBinder.class);
            sGetActivityTokenMethod = Activity.class.getMethod("getActivityToken");

        } catch (Exception e) {
            WLog.e(TAG, "Fail to get IActivityManager", e);
        }
    }

    public static void singleReport(String from, String event, String tag, Map<String, String> params) {
    }

    public static void traceReport(String trace, int stayDuration) {
        traceReport(trace, null, stayDuration);
    }

    public static void traceReport(String trace, Map<String, String> params, int stayDuration) {
    }

    // 避免参数为null
    private static Map<String, String> formatHashMap(Map<String, String> params) {
        Map<String, String> formatParams = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue())) {
                    formatParams.put(entry.getKey(), "");
                } else {
                    formatParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return formatParams;
    }

    private static Map<String, String> addGlobalParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        params.put("IP", AppUtils.getInstance().getIpAddress());
        params.put("vphone", VivoAccountUtils.getPhonenum(BaseLib.getContext()));
        params.put("sim1phone", AppUtils.getInstance().getSim1Num());
        params.put("sim2phone", AppUtils.getInstance().getSim2Num());
        params.put("android_version", AppUtils.getInstance().getArdVerName());

        params.put("from_source", mGlobalSource);
        params.put("jump_type", mGlobalJumpType);

        return params;
    }

    public static String formatDate(Long time) {
        return formatDate(null, time);
    }

    /**
     * A null or empty patternStr selects yyyyMMddHHmmssSSS, which is 17 digits down to
     * milliseconds; e.g. 0L in a UTC time zone gives 19700101000000000. A new SimpleDateFormat is
     * built on each call and uses the default locale and time zone.
     */
    public static String formatDate(String patternStr, Long time) {

        String pattern = TextUtils.isEmpty(patternStr) ? "yyyyMMddHHmmssSSS" : patternStr;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String result = format.format(time);

        return result;
    }

    public static String getFlowid() {
        return flowId;
    }

    public static void resetLoanFlowID() {
        flowId = UUID.randomUUID().toString();
    }

    public static void setGlobalSource(String source) {
        mGlobalSource = source;
        WLog.d(TAG, "the global source change:" + mGlobalSource);
    }

    /**
     * Stores null when the reflection lookups failed or the calling package cannot be found.
     */
    public static void setGlobalSource(Activity activity) {
        mGlobalSource = getCallingPackage(activity);
        WLog.d(TAG, "the global source change:" + mGlobalSource);
    }

    public static void setGlobalJumpType(String jumpTypeStr) {
        mGlobalJumpType = jumpTypeStr;
        WLog.d(TAG, "the global jump type change:" + mGlobalJumpType);
    }

    /**
     * Passes the activity's token to getLaunchedFromPackage on the activity manager proxy. A
     * failure in either reflective call is logged and gives null rather than an exception.
     */
    public static String getCallingPackage(Activity activity) {
        if (sIActivityManager == null || sGetLaunchedFromPackageMethod == null || sGetActivityTokenMethod == null) {
            return null;
        }

        try {
            IBinder activityToken = (IBinder) sGetActivityTokenMethod.invoke(activity);
            return (String)sGetLaunchedFromPackageMethod.invoke(sIActivityManager, activityToken);
        } catch (Exception e) {
            WLog.e(TAG, "Fail to getCallingPackage", e);
        }
        return null;
    }

    /**
     * Maps a deep-link path by exact match, so a trailing slash or a change of case misses. For
     * the card-list and red-packet paths, a non-empty activity_type query value wins over the
     * constant: path /personcenter/red_packet with activity_type=abc gives abc, and without the
     * parameter it gives TRACE_RED_PACKET. A null or empty URI gives "", while an unknown path
     * returns the stored global jump type, which may be null.
     */
    public static String getJumpType(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return "";
        }
        // 首页启动上报
        if ("/wallet/home".equals(uri.getPath())) {
            return TRACE_HOME_PAGE;
        } else if ("/loan/loan_activity".equals(uri.getPath())) {
            return TRACE_DEEPLINK_LOAN;
        } else if ("/livingpayment/flowrecharge_activity".equals(uri.getPath())) {
            return TRACE_DEEPLINK_FLOWRE_RECHARGE;
        } else if ("/personcenter/person_manage".equals(uri.getPath())) {
            return TRACE_DEEPLINK_FINANCIAL;
        } else if ("/nfcbankcard/cardlist_activity".equals(uri.getPath())) {
            if (!TextUtils.isEmpty(uri.getQueryParameter(PARAM_ACTIVITY_TYPE))) {
                return uri.getQueryParameter(PARAM_ACTIVITY_TYPE);
            }
            return TRACE_DEEPLINK_BANK_CARDLIST;
        } else if ("/nfccommon/web_activity".equals(uri.getPath())) {
            return TRACE_H5;
        } else if ("/healthpay/CashierPayActivity".equals(uri.getPath())) {
            return TRACE_UNION_PAYMENT;
        } else if ("/healthpay/payActivity".equals(uri.getPath())) {
            return TRACE_PAYMENT;
        } else if ("/personcenter/red_packet".equals(uri.getPath())) {
            if (!TextUtils.isEmpty(uri.getQueryParameter(PARAM_ACTIVITY_TYPE))) {
                return uri.getQueryParameter(PARAM_ACTIVITY_TYPE);
            }
            return TRACE_RED_PACKET;
        }
        return mGlobalJumpType;
    }

    public static String getGlobalActivityType() {
        return mGlobalActivityType;
    }

    public static void setGlobalActivityType(String activityType) {
        mGlobalActivityType = activityType;
    }

    public static String getGlobalSource() {
        return mGlobalSource;
    }

    public static String getGlobalJumpType() {
        return mGlobalJumpType;
    }
}
