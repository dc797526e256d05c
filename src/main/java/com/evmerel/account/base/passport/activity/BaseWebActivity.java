/*
 * Hosts a CommonWebView page for the account screens: subclasses give the address through
 * getLoadUrl, init builds the views, and refreshView, run from onCreateEnd, wires the client and
 * callback and starts the load. refreshView relies on the views init creates in onActivityCreate,
 * so that hook has to run first. The nested CommonWebClient supplies cookie parameters and
 * identity values to the web client, and reaches back to the activity through a weak reference for
 * extra cookies and certificate errors. Page events return through the WebCallBack methods, which
 * drive the progress bar, the error page and the web view's visibility. A static count of live
 * instances, shared by every subclass, decides when the last one destroyed clears all cookies.
 */
package com.evmerel.account.base.passport.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.base.AccountManagerProxy;
import com.evmerel.account.base.identifier.IdentifierManagerHelper;
import com.evmerel.account.base.listener.UrlHelpers;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.evmerel.account.base.passport.widget.WebProgressBar;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.AndroidBug5497Workaround;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.Utils;
import com.vivo.bbkaccountlib.R;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.md5.Wave;
import com.vivo.utils.VALog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses must implement getLoadUrl and may override the hooks below (onGoBack,
 * shouldHandleUrl, onPageStarted and others), which by default do nothing or return false.
 */
abstract public class BaseWebActivity extends BaseWhiteActivity implements WebCallBack {
    private static final String TAG = "BaseWebActivity";

    protected CommonWebView mWebView;
    protected RelativeLayout mWebviewLayout;
    protected WebProgressBar mWebProgressBar;
    protected CommonWebClient mCommonWebClient;
    protected RelativeLayout mLayoutErrorPage;
    protected TextView mRetryBtn;

    /**
     * Keys that getExtraCookies removes from the cookie map and that getValueForCookies reads to
     * build its signature input; used unless the SIGNATURE_PARAMS_Q rule applies.
     */
    public static final String[] SIGNATURE_PARAMS = new String[]{
            "vvc_model",
            "vvc_elapsedtime",
            "vvc_imei", "vvc_u",
            "vvc_openid",
            "vvc_r"
    };

    /**
     * Longer key set with three extra identifier keys, chosen instead of SIGNATURE_PARAMS when
     * Utils.isAboveAndroidP() is true and the build is not overseas.
     */
    public static final String[] SIGNATURE_PARAMS_Q = new String[]{
            "vvc_model",
            "vvc_elapsedtime",
            "vvc_imei", "vvc_u",
            "vvc_openid",
            "vvc_r",
            "vvc_oaid",
            "vvc_aaid",
            "vvc_vaid"
    };

    /**
     * Count of web activities created and not yet destroyed. It is static, so every subclass
     * shares it: onActivityCreate adds one and onDestroy takes one away.
     */
    private static int sWebActivityCount = 0;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        sWebActivityCount++;
        setContentView(R.layout.accountsdk_activity_common_web);
        // init looks up webview_layout and the error views in this layout, so it must come after
        // setContentView.
        init();
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        // refreshView uses the web view and error page that init created, so it can only run after
        // onActivityCreate.
        refreshView();
        AndroidBug5497Workaround.assistActivity(this);

        // Registered after the load has been issued; whatever the page sends with
        // operationBeforeFinish goes unchanged to operationBeforeFinishByH5, which subclasses
        // override.
        addJavaHandler("operationBeforeFinish", new CallBack() {
            @Override
            public void onCallBack(String jsonData, String extendStr) {
                operationBeforeFinishByH5(jsonData, extendStr);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        //离开页面时收起软键盘
        hideInputMode();
    }

    /**
     * H5 调用 operationBeforeFinish 时的回调，子类可重写
     */
    protected void operationBeforeFinishByH5(String json, String extendStr) {
        VALog.i(TAG, "---------operationBeforeFinishByH5()-------------");
    }

    protected void init() {
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so page content is not
        // left under it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWebviewLayout = (RelativeLayout) findViewById(R.id.webview_layout);
        // The web view is built in code and added to the placeholder layout so that it fills it,
        // rather than being inflated from XML.
        mWebView = new CommonWebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        mWebviewLayout.addView(mWebView, layoutParams);

        mWebProgressBar = (WebProgressBar) findViewById(R.id.web_progress);
        mLayoutErrorPage = (RelativeLayout) findViewById(R.id.layout_error_page);
        mRetryBtn = (TextView) findViewById(R.id.comm_retry_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry acts only with a connected network; otherwise the tap does nothing and the
                // error page stays up.
                if (NetUtil.isNetConnected(BaseLib.getContext())) {
                    mLayoutErrorPage.setVisibility(View.GONE);
                    mWebView.reload();
                    // The view stays hidden until onPageFinished makes it visible again, so the
                    // reloading page is not shown half drawn.
                    mWebView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void refreshView() {
        // Starts with the error page hidden; onReceiverdError is what shows it.
        mLayoutErrorPage.setVisibility(View.GONE);
        mWebView.enableCookie(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // The activity serves as context and as the target of the client's weak reference;
        // mWebView serves as both the bridge and the view.
        mCommonWebClient = new CommonWebClient(this, mWebView, mWebView);
        mWebView.setWebViewClient(mCommonWebClient);

        mWebView.setWebCallBack(this);
        // getLoadUrl is called twice here, once to load and once to log, so an implementation
        // whose value changes between calls would log an address other than the one loaded.
        mWebView.loadUrl(getLoadUrl());
        mWebView.requestFocus();
        mWebView.forceLayout();
        VALog.d(TAG, "webview loadurl: " + getLoadUrl());
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first, and the activity closes only once the web view has no
        // earlier page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the web view; super is not called here.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the increment in onActivityCreate.
        sWebActivityCount--;
        //最后一个web页面退出时移除cookie
        if (sWebActivityCount <= 0) {
            // Every cookie in the process-wide CookieManager is removed, not just this page's.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            // Clamped to 0 so the shared count cannot stay negative.
            sWebActivityCount = 0;
        }
        if (mWebView != null) {
            // The web view is detached from its parent before its children are removed and it is
            // destroyed.
            ViewParent parent = mWebView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            // destroy runs only on API 23 (M) and above; on older versions the view is just
            // detached and emptied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mWebView.destroy();
            }
        }
    }

    /**
     * Does nothing while mWebView is null; callJs below follows the same rule.
     */
    public void addJavaHandler(String handlerName, CallBack jsCall) {
        if (mWebView != null) {
            mWebView.addJavaHandler(handlerName, jsCall);
        }
    }

    public void callJs(String handlerName, CallBack backMethod, String resultData) {
        if (mWebView != null) {
            mWebView.callJs(handlerName, backMethod, resultData);
        }
    }

    /**
     * Address that refreshView loads; each subclass supplies its own.
     */
    public abstract String getLoadUrl();

    public void onGoBack() {

    }

    public void onBackToLastEmptyPage() {

    }

    public boolean shouldHandleUrl(String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedTitle(String title) {

    }

    public void onPageStarted(String url) {

    }


    /**
     * Shows a certificate error with continue and leave choices. Every choice calls cancel(), so the
     * load never goes on past the error. Leave or cancelling the dialog also finishes the activity.
     */
    private void onReceivedSslError(final SslErrorHandler handler, final WebView view) {
        AccountAlertDialog alertDialog = new AccountAlertDialog(this);
        alertDialog.setTitle(getResources().getString(R.string.accountsdk_vivo_account_web_ssl_error_title));
        alertDialog.setMessage(getResources()
                .getString(R.string.accountsdk_vivo_account_web_ssl_error_content));
        alertDialog.setPositiveButton(getResources()
                        .getString(R.string.accountsdk_vivo_account_web_ssl_error_continue),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        VALog.d(TAG, "PositiveButton");
                        handleSSLErrorCancel(handler, view);
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton(getResources()
                        .getString(R.string.accountsdk_vivo_account_web_ssl_error_exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        VALog.d(TAG, "NegativeButton");
                        handleSSLErrorCancel(handler, view);
                        dialog.dismiss();
                        finish();
                    }
                });

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                VALog.d(TAG, "onCancel");
                handleSSLErrorCancel(handler, view);
                finish();
            }
        });
        alertDialog.show();
    }

    private void handleSSLErrorCancel(final SslErrorHandler handler, final WebView view) {
        // handler may be null, in which case the dialog choices only close the dialog or the
        // activity.
        if (handler != null) {
            handler.cancel();
        }
    }

    /**
     * Puts the params from appendFromDetailParams and UrlHelpers.appendCommonParams into one map,
     * then renames every key with the vvc_ prefix and encodes the result.
     */
    public Map<String, String> addExtraCookies() {
        HashMap<String, String> map = new HashMap<String, String>();
        appendFromDetailParams(map);
        UrlHelpers.appendCommonParams(map);
        return convertVVCParamsCookies(map);
    }

    /**
     * Returns null for a null map. Otherwise a key such as u becomes vvc_u, which matches a name
     * in SIGNATURE_PARAMS, and getExtraCookies later strips such names if the encoding keeps the
     * keys.
     */
    private HashMap<String, String> convertVVCParamsCookies(HashMap<String, String> paramsMap) {
        if (paramsMap == null) {
            return null;
        }
        HashMap<String, String> resultMap = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            resultMap.put("vvc_" + key, value);
        }
        return UrlHelpers.getEncodedParams(resultMap);
    }

    @Override
    public void onPageFinished(String url) {
        // Shows the view again once a load completes, undoing the hiding done by the retry button.
        if(mWebView.getVisibility() != View.VISIBLE) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    //接收失败的回调， 显示失败页面。
    @Override
    public void onReceiverdError(String error) {
        // Skipped while the activity is finishing, so a closing screen does not show the error
        // layout.
        if (!isFinishing()) {
            mLayoutErrorPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (mWebProgressBar != null) {
            mWebProgressBar.startProgress(newProgress);
        }
    }

    public boolean onVideoStart(String videoUrl) {
        return false;
    }

    /**
     * A static nested class holding the activity only through a WeakReference, so the client alone
     * does not keep the activity reachable.
     */
    static class CommonWebClient extends HtmlWebViewClient {

        private WeakReference<BaseWebActivity> mActivityWeakReference;

        private CommonWebView mWebView;

        CommonWebClient(Context context, IBridge mIBridge, CommonWebView webView) {
            // The bridge's login, share and webViewFull callbacks are empty, so those page
            // requests do nothing here.
            super(context, mIBridge, webView, new CommonJsBridge() {
                @Override
                public void login(String result, String resultData) {
                }

                @Override
                public void share(String result, String resultData) {
                }

                @Override
                public void webViewFull(String result, String resultData) {
                }
            });
            // With a context that is not a BaseWebActivity the reference stays null, and the SSL
            // and cookie callbacks below return early.
            if (context instanceof BaseWebActivity) {
                mActivityWeakReference = new WeakReference<BaseWebActivity>((BaseWebActivity) context);
            }
            mWebView = webView;
        }

        /**
         * isDestroyed needs API 17, hence the NewApi suppression.
         */
        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // With no live activity no dialog is shown and nothing is done with the handler.
            if (mActivityWeakReference == null) {
                return;
            }
            BaseWebActivity activity = mActivityWeakReference.get();
            if (activity != null && !activity.isDestroyed()) {
                activity.onReceivedSslError(handler, view);
            }
        }

        /**
         * Starts from the activity's cookies, or from an empty map when the activity is finishing
         * or gone, and removes every key in the active signature list. For example, under
         * SIGNATURE_PARAMS_Q a map holding vvc_model, vvc_oaid and vvc_x comes out as just vvc_x.
         */
        @Override
        public Map<String, String> getExtraCookies() {
            // With no activity reference the result is null, not an empty map.
            if (mActivityWeakReference == null) {
                return null;
            }

            Map<String, String> paramsMap = null;
            BaseWebActivity activity = mActivityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                paramsMap = activity.addExtraCookies();
            }
            if (paramsMap == null) {
                paramsMap = new HashMap<String, String>();
            }

            String[] paramsArray = SIGNATURE_PARAMS;
            // Same choice as in getValueForCookies: the longer list applies above Android P and
            // outside overseas builds.
            if (Utils.isAboveAndroidP() && !AccountSystemProperties.getInstance().isOverseas()) {
                paramsArray = SIGNATURE_PARAMS_Q;
            }
            int length = paramsArray.length;
            for (int i = 0; i < length; i++) {
                paramsMap.remove(paramsArray[i]);
            }

            return paramsMap;
        }

        @Override
        public boolean isLogin() {
            // Reports logged in whatever the account state is.
            return true;
        }

        @Override
        public String getOpenId() {
            return AccountManagerProxy.getInstance().getOpenid();
        }

        @Override
        public String getToken() {
            return AccountManagerProxy.getInstance().getvivoToken();
        }

        @Override
        public String getUfsid() {
            return IdentifierManagerHelper.getInstance().getEMMC();
        }

        @Override
        public String getUserName() {
            return AccountManagerProxy.getInstance().getUserName(true);
        }

        /**
         * Builds a map with exactly the active signature keys, copying non-empty values from
         * paramsMap and putting an empty string for absent or empty ones. For example, with
         * SIGNATURE_PARAMS and an input of {vvc_model: X, vvc_r: ""}, six keys go on, all empty
         * except vvc_model. The map then passes through FunctionUtils.getParamsList to
         * Wave.getM2ForPost.
         */
        @Override
        public String getValueForCookies(HashMap<String, String> paramsMap) {
            String r = null;
            try {
                HashMap<String, String> paramMap = new HashMap<>();
                String[] paramsArray = SIGNATURE_PARAMS;
                if (Utils.isAboveAndroidP() && !AccountSystemProperties.getInstance().isOverseas()) {
                    paramsArray = SIGNATURE_PARAMS_Q;
                }
                int length = paramsArray.length;
                for (int i = 0; i < length; i++) {
                    String tempKey = paramsArray[i];
                    if (paramsMap.containsKey(tempKey) && !TextUtils.isEmpty(paramsMap.get(tempKey))) {
                        paramMap.put(tempKey, paramsMap.get(tempKey));
                    } else {
                        paramMap.put(tempKey, "");
                    }
                }
                r = Wave.getM2ForPost(BaseLib.getContext(), FunctionUtils.getParamsList(paramMap));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return r;
        }

        @Override
        public String getElapsedtime() {
            // Milliseconds since boot, counting deep sleep, as a decimal string.
            return String.valueOf(SystemClock.elapsedRealtime());
        }

        @Override
        public String getImei() {
            return IdentifierManagerHelper.getInstance().getImei();
        }

        /**
         * Overseas builds return empty strings for the three extra identifiers, matching the
         * shorter SIGNATURE_PARAMS list chosen there.
         */
        public String getOaid() {
            return AccountSystemProperties.getInstance().isOverseas() ? "" : IdentifierManagerHelper.getInstance().getOAID();
        }

        public String getVaid() {
            return AccountSystemProperties.getInstance().isOverseas() ? "" : IdentifierManagerHelper.getInstance().getVAID();
        }

        public String getAaid() {
            return AccountSystemProperties.getInstance().isOverseas() ? "" : IdentifierManagerHelper.getInstance().getAAID();
        }
    }
}
