/*
 * Exposes @JavascriptInterface methods that page script calls directly on an object;
 * registerHandler registers nothing. Every bridge method with a body first checks isTrustedPage
 * and returns early, or returns null, when it is false. That check asks the activity held through
 * mWeakActivity and answers false once the activity is gone. The methods cover clipboard copy, key
 * signing, closing the activity, toasts and the loading dialog, status-bar and title-scroll
 * settings, a risk-grade event on the EventBus, and passing reporting data on to DataReportUtils.
 */
package com.vivo.wallet.common.webview.webviewinterface;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.unionsdk.Wave;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.event.UserInfoTriggerEvent;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.StatusBarHelper;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.utils.JsonParser;
import com.vivo.wallet.common.webview.activity.BaseWebActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Js Object 接口
 */
public class ObjectJsInterface extends BaseInterface {
    private static final String TAG = "ObjectJsInterface";
    private static final String HTTP_SUCCESS = "200";
    /**
     * Held weakly so the bridge does not keep the activity reachable; get() can return null after
     * collection, which is why each use checks it again.
     */
    private WeakReference<BaseWebActivity> mWeakActivity;

    public ObjectJsInterface(BaseWebActivity context, CommonWebView webView) {
        super(context, webView);
        mWeakActivity = new WeakReference<>(context);
    }

    @Override
    protected void registerHandler() {

    }

    /** Whether the page now shown may use these methods; see BaseWebActivity.isTrustedPage. */
    private boolean isTrustedPage() {
        // A null reference or a collected activity counts as not allowed, so every gated method
        // does nothing once the activity is gone.
        BaseWebActivity activity = mWeakActivity == null ? null : mWeakActivity.get();
        return activity != null && activity.isTrustedPage();
    }

    @JavascriptInterface
    public void clipboard(String text) {
        if (!isTrustedPage()) {
            return;
        }
        // 复制内容至剪切板
        ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null != mClipboardManager) {
            // The clip has a null label and plain-text content, and the success toast shows only
            // when the clipboard service was obtained.
            ClipData mClipData = ClipData.newPlainText(null, text);
            mClipboardManager.setPrimaryClip(mClipData);
            ToastUtils.showShortToast(R.string.common_clip_success);
        }
    }

    @JavascriptInterface
    public String signKey(String[] keys) {
        if (!isTrustedPage()) {
            return null;
        }
        // A null or empty key array returns null without any signing call. Otherwise the keys are
        // copied into an ArrayList and Wave.getM2's result is returned unchanged.
        if (null != keys && keys.length > 0) {
            ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(keys));
            String key = Wave.getM2(arrayList);
            return key;
        }
        return null;
    }

    // 关闭 Activity
    @JavascriptInterface
    public void finish(String flag) {
        if (!isTrustedPage()) {
            return;
        }
        if (mContext != null) {
            mContext.finish();
            // Boolean.parseBoolean is true only for "true" in any letter case, so null, "false"
            // and "1" all give false. overridePendingTransition(0, 0) must then come right after
            // finish to turn off the exit animation.
            boolean animationFlag = Boolean.parseBoolean(flag);
            if (!animationFlag) {
                mContext.overridePendingTransition(0, 0);
            }
        }
    }

    @JavascriptInterface
    public void finish() {
        if (!isTrustedPage()) {
            return;
        }
        if (mContext != null) {
            mContext.finish();
        }
    }

    @JavascriptInterface
    public void toast(String data) {
        if (!isTrustedPage()) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ToastUtils.showLongToast(data);
    }

    @JavascriptInterface
    public void updateRiskGrade(String riskGrade) {
        if (!isTrustedPage()) {
            return;
        }
        UserInfoTriggerEvent event = new UserInfoTriggerEvent(UserInfoTriggerEvent.Source.UPDATE_RISK_GRADE);
        event.setRiskGrade(riskGrade);
        EventBus.getDefault().post(event);
    }

    @JavascriptInterface
    public void reload() {
        if (!isTrustedPage()) {
            return;
        }
        if (mWeakActivity != null && mWeakActivity.get() != null) {
            mWeakActivity.get().reloadOriginalUrl();
        }
    }

    @JavascriptInterface
    public void showLoadingDialog() {
        if (!isTrustedPage()) {
            return;
        }
        if (mContext != null) {
            mContext.showLoadingDialog();
        }
    }

    @JavascriptInterface
    public void hideLoadingDialog() {
        if (!isTrustedPage()) {
            return;
        }
        if (mContext != null) {
            mContext.hideLoadingDialog();
        }
    }

    @JavascriptInterface
    public void updateUserInfo() {

    }

    @JavascriptInterface
    public void setStatusBarTextColor(final String light) {
        if (!isTrustedPage()) {
            return;
        }
        // @JavascriptInterface methods run on a WebView background thread, so the window change is
        // posted to run on the view's UI thread; light is parsed as in finish(String).
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                boolean onLight = Boolean.parseBoolean(light);
                StatusBarHelper.setStatusBarTextColor(mContext.getWindow(), onLight);
            }
        });
    }

    @JavascriptInterface
    public void setTitleShowMinHeight(String data) {
        if (!isTrustedPage()) {
            return;
        }
        try {
            // A non-integer such as "12.5" or null throws NumberFormatException, which is logged
            // and leaves the height unchanged; "120" sets 120.
            int height = Integer.parseInt(data);
            if (mWeakActivity != null && mWeakActivity.get() != null) {
                mWeakActivity.get().setMinScrollHeight(height);
            }
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage());
        }
    }

    @JavascriptInterface
    public void setTitleShowMaxHeight(String data) {
        if (!isTrustedPage()) {
            return;
        }
        try {
            int height = Integer.parseInt(data);
            if (mWeakActivity != null && mWeakActivity.get() != null) {
                mWeakActivity.get().setMaxScrollHeight(height);
            }
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage());
        }
    }

    @JavascriptInterface
    public void setIsNeedDynamicHeight(String data) {
        if (!isTrustedPage()) {
            return;
        }
        try {
            // parseBoolean never throws, so any value other than "true" in any letter case sets
            // false.
            boolean isNeedDynamicHeight = Boolean.parseBoolean(data);
            if (mWeakActivity != null && mWeakActivity.get() != null) {
                mWeakActivity.get().setIsNeedDynamicHeight(isNeedDynamicHeight);
            }
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage());
        }
    }

    @JavascriptInterface
    public void dealErrorCode(String httpStatus, String extraStatus) {

    }

    @JavascriptInterface
    public void h5PerformParamsReport(String params) {
        if (!isTrustedPage()) {
            return;
        }
        if (TextUtils.isEmpty(params) || mWeakActivity == null || mWeakActivity.get() == null) {
            return;
        }
        // When the map is non-null, status and errorCode are forced to "1" and "200", overwriting
        // any page values, and totalTime comes from WebViewLoadTotalTime, which is null if that
        // key is missing. When the map is null, the report goes out with an empty totalTime and a
        // null map.
        Map<String, String> paramMap = JsonParser.jsonToStringMap(params);
        String totalTime = "";
        if (null != paramMap) {
            paramMap.put("status", "1");
            paramMap.put("errorCode", HTTP_SUCCESS);
            totalTime = paramMap.get("WebViewLoadTotalTime");
        }
        DataReportUtils.singleReport("00002|033", mWeakActivity.get().getStartTime(), totalTime, paramMap);
    }

    @JavascriptInterface
    public void traceReport(String eventId, String params, String logLevel) {
        if (!isTrustedPage()) {
            return;
        }
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(logLevel)) {
            return;
        }

        Map<String, String> paramMap = JsonParser.jsonToStringMap(params);
        // A non-numeric logLevel such as "debug" leaves level at -1 and the report is still sent,
        // while "3" sends level 3.
        int level = -1;
        try {
            level = Integer.parseInt(logLevel);
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage());
        }
        DataReportUtils.traceReport(eventId, paramMap, level);
    }

    @JavascriptInterface
    public void singleReport(String eventId, String param1, String param2, String params) {
        if (!isTrustedPage()) {
            return;
        }
        // eventId and both positional parameters must be non-empty; params may be empty and is
        // passed straight to jsonToStringMap.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(param1) || TextUtils.isEmpty(param2)) {
            return;
        }

        Map<String, String> paramMap = JsonParser.jsonToStringMap(params);
        DataReportUtils.singleReport(eventId, param1, param2, paramMap);
    }
}
