/*
 * Implements IAuthInterface for Alipay by building an OAuth URL and handing it to the Alipay SDK's
 * OpenAuthTask. It then turns the SDK result into onAuthSuccess for code 9000 or onAuthFailed for
 * any other code. Invalid arguments end the call after a warning log, without any callback.
 */
package com.vivo.health.main.bind.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alipay.sdk.app.OpenAuthTask;
import com.vivo.framework.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 支付宝 H5初期授权接口的实现类
 */
public class AlipayAuthImpl implements IAuthInterface {

    private static final String LOG_TAG = AlipayAuthImpl.class.getSimpleName();

    /**
     * Replaced on every doAuth2 call; only the task created in that same call reads it.
     */
    WeakReference<Activity> activityRef;//当前Activity上下文


    @Override
    public void doAuth2(Context context, int thirdType, Map<String, String> authInfoMap, IAuthCallback authCallback) {

        // A non-Activity context or a thirdType other than ALIPAY returns early, so the caller's
        // callback is never invoked.
        if (!(context instanceof Activity)) {
            LogUtils.w(LOG_TAG, "doAuth(), param 'context' MUST be Activity type for Alipay auth");
            return;
        }
        if (thirdType != AuthConfigConstants.ThirdType.ALIPAY) {
            LogUtils.w(LOG_TAG, "doAuth(), param 'thirdType' MUST be 'ThirdType.ALIPAY' for alipay auth'");
            return;
        }
        LogUtils.d(LOG_TAG, "doAuth(), begin alipay account auth");

        Map<String, String> params = new HashMap<>();
        params.put("auth_type", "PURE_OAUTH_SDK");
        params.put("app_id", "YOUR_ALIPAY_APP_ID");
        params.put("scope", "auth_user");
        params.put("state", "init");
        // Values are appended without URL encoding, and HashMap gives no fixed parameter order.
        String queryString = "https://authweb.alipay.com/auth" + "?" + buildQueryString(params);

        Map<String, String> authMap = new HashMap<>();
        authMap.put("url", queryString);
        LogUtils.d(LOG_TAG, "doAuth(), url param = " + queryString);

        activityRef = new WeakReference<Activity>((Activity) context);
        // get() cannot return null here, because context still holds a strong reference to the
        // same activity in this frame.
        OpenAuthTask task = new OpenAuthTask(activityRef.get());
        task.execute("vhealth", OpenAuthTask.BizType.AccountAuth,
                authMap, new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int retCode, String msg, Bundle data) {
                        // The bundle is logged through bundleToString, which masks auth_code.
                        LogUtils.d(LOG_TAG, "onResult(), receive alipay auth response, ret code = " + retCode + ", msg = " + msg
                                + ", data = " + bundleToString(data));

                        if (retCode == 9000) {
                            if (authCallback != null) {
                                LogUtils.d(LOG_TAG, "onAuthSuccess");
                                authCallback.onAuthSuccess(retCode, msg, data);
                            }
                        } else {
                            if (authCallback != null) {
                                LogUtils.d(LOG_TAG, "onAuthFailed");
                                // The SDK retCode is forwarded unchanged as errorCode, so the
                                // caller sees the original value.
                                authCallback.onAuthFailed(retCode, msg);
                            }
                        }
                    }
                }, true);
    }


    /**
     * Joins entries as key=value with '&' between them, comparing count against size to skip the
     * separator after the last entry. A map {a=1, b=2} yields a=1&b=2 in iteration order, and a
     * null or empty map yields an empty string.
     */
    private String buildQueryString(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return "";
        }

        StringBuilder queryString = new StringBuilder();
        int count = 0;
        int size = params.entrySet().size();
        for (Map.Entry<String, String> param : params.entrySet()) {
            queryString.append(param.getKey());
            queryString.append("=");
            queryString.append(param.getValue());
            if (count != size - 1) {
                queryString.append("&");
            }
            count++;
        }

        return queryString.toString();
    }


    /**
     * Renders each entry as key=>value followed by a newline, or returns the literal text null for
     * a missing bundle.
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }

        StringBuilder result = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            // the auth code is a credential and must not reach the log
            result.append(key).append("=>").append("auth_code".equals(key) ? "***" : bundle.get(key)).append("\n");
        }
        return result.toString();
    }

}
