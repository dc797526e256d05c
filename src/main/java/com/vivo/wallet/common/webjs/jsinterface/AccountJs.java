/*
 * Exposes the system account to a web page: it registers a "getAccountInfo" JavaScript handler and
 * pushes account changes back to the page. Each answer is a Base64 JSON object with the login flag
 * and, when present, the account details, delivered through CommonWebView.callJs. Before each
 * answer the page URL's cookies are refreshed through SystemAccountCookieHelpers. login records
 * the page's callback name so that a later account change notifies the page.
 */
package com.vivo.wallet.common.webjs.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.wallet.common.webjs.systemaccount.SystemAccountCookieHelpers;
import com.vivo.wallet.common.webjs.systemaccount.SystemAccountInfo;
import com.vivo.wallet.common.webjs.systemaccount.SystemAccountManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountJs extends BaseJS {

    private static final String TAG = "AccountJs";
    private static final String JS_COMMAND_ACCOUNT_INFO = "getAccountInfo";
    private static final String JSON_KEY_ACCOUNT_INFO = "accountInfo";
    private static final String JSON_KEY_IS_LOGIN = "isLogin";
    private static final String FROM_DETAIL = "wallet_recharge";
    /**
     * JavaScript callback name saved by login and called by notifyAccountChanged; empty until
     * login is called with an Activity context.
     */
    private String mJsCallback;

    public AccountJs(Activity activity, CommonWebView webView, String pkgName) {
        super(activity, webView, pkgName);
    }

    @Override
    protected void initJSHander() {
        SystemAccountManager.getInstance(mContext).registerAccountChangeListener(
                new SystemAccountManager.OnAccountChangeListener() {
                    @Override
                    public void onAccountChange(boolean isLogin) {
                        notifyAccountChanged();
                    }
                });
        if (mWebView == null) {
            return;
        }
        mWebView.addJavaHandler(JS_COMMAND_ACCOUNT_INFO, new CallBack() {
            @Override
            public void onCallBack(String commandName, String callbackName) {
                getAccountInfo(callbackName);
            }
        });
    }

    /**
     * Asks SystemAccountManager to refresh the account, passing the context as an Activity only
     * when it is one, and answers the page's callback once the update arrives.
     */
    private void getAccountInfo(final String callbackName) {
        if (mWebView == null) {
            return;
        }
        SystemAccountManager.getInstance(mContext).updateAccountInfo(
                mContext instanceof Activity ? (Activity) mContext : null,
                new SystemAccountManager.OnInfoUpdateListener() {
                    @Override
                    public void onUpdated(SystemAccountInfo info) {
                        String base64 = getAccountJsonBase64(info);
                        SystemAccountCookieHelpers.packageUrlWithCookie(mContext, mWebView.getUrl(), mClientPkgName);
                        mWebView.callJs(callbackName, null, base64);
                    }
                });
    }

    /**
     * Only starts the login when the context is an Activity; otherwise the callback is not stored
     * and nothing happens.
     */
    public void login(String callback) {
        SystemAccountManager systemAccountManager = SystemAccountManager.getInstance(mContext);
        if (mContext instanceof Activity) {
            systemAccountManager.login((Activity) mContext, FROM_DETAIL);
            mJsCallback = callback;
        }
    }

    private void notifyAccountChanged() {
        if (mWebView == null) {
            return;
        }
        SystemAccountCookieHelpers.packageUrlWithCookie(mContext, mWebView.getUrl(), mClientPkgName);
        if (!TextUtils.isEmpty(mJsCallback)) {
            SystemAccountManager systemAccountManager = SystemAccountManager.getInstance(mContext);
            SystemAccountInfo info = systemAccountManager.getAccountInfo();
            String base64 = getAccountJsonBase64(info);
            mWebView.callJs(mJsCallback, null, base64);
        }
    }

    /**
     * Builds {"isLogin":true,"accountInfo":{...}}, leaving out accountInfo when info is null. If a
     * put fails, the object built so far is still encoded.
     */
    private String getAccountJsonBase64(SystemAccountInfo info) {
        SystemAccountManager systemAccountManager = SystemAccountManager.getInstance(mContext);
        boolean isLogin = systemAccountManager.isLogin();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_KEY_IS_LOGIN, isLogin);
            if (info != null) {
                jsonObject.put(JSON_KEY_ACCOUNT_INFO, info.toJsonObject());
            }
        } catch (JSONException e) {
            VLog.w(TAG, "get account info err." + e);
        }
        String base64JsonStr = Base64.encodeToString(
                jsonObject.toString().getBytes(),
                Base64.DEFAULT).replaceAll("\n", "");
        return base64JsonStr;
    }

    /**
     * Should be called when the page is destroyed so SystemAccountManager stops calling back into
     * this object.
     */
    public void onDestroy() {
        SystemAccountManager.getInstance(mContext).unregisterAccountChangeListener();
    }

}
