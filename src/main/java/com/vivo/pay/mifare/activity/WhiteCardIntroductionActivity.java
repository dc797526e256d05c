/*
 * Shows a card introduction web page in an HtmlWebView with an open button that starts
 * CreationInitializeActivity. The card source extra is required; without it the page toasts and
 * finishes before any receiver or web view is set up. A local broadcast receiver closes the page
 * when either APDU action arrives. The page address starts as a fixed URL and is replaced when
 * onCardSourceFetched delivers one. Every load goes through loadUrl, which posts to the
 * main-looper handler and falls back to a bundled offline page when there is no network. Web
 * callbacks drive the loading dialog and swap a failed page for the offline one.
 */
package com.vivo.pay.mifare.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.alibaba.android.arouter.utils.TextUtils;
import com.vivo.ic.webview.NotCompatiblityHandler;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.http.entities.MifareCardSource;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.bean.CreationInitParams;
import com.vivo.pay.mifare.utils.CardSourceConfigFetcher;
import com.vivo.pay.mifare.utils.Utils;
import com.vivo.wallet.common.utils.NetworkUnit;
import com.vivo.wallet.common.webjs.jsinterface.CommonJs;
import com.vivo.wallet.common.webjs.ui.HtmlWebChrome;
import com.vivo.wallet.common.webjs.ui.HtmlWebView;

/**
 * 白卡简介页面
 */
public class WhiteCardIntroductionActivity extends BaseLoadingActivity implements View.OnClickListener,
        WebCallBack, CardSourceConfigFetcher.FetchResultListener {
    private static final String TAG = "WhiteCardIntroductionActivity";

    /**
     * Only checked for presence and logged; the open button always sends card source "3".
     */
    private String mCardSource;

    /**
     * Optional; a null or empty title falls back to the default white-card title string.
     */
    private String title;

    /**
     * Starts as the fixed page set in onCreate and is replaced by hUrl in onCardSourceFetched.
     * reloadPage reloads whichever value is current.
     */
    private String url;
    private HtmlWebView webView;
    private Button openButton;
    private CommonJs commonJs;
    /**
     * Bound to the main looper so loadUrl can be called from the JavaScript bridge thread and
     * still touch the WebView on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private MifareApduReceiver apduReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Logger.d(TAG, "onCreate");

        setContentView(R.layout.activity_white_card_introduction);

        Intent intent = getIntent();
        if (intent != null) {
            mCardSource = intent.getStringExtra("extra.cardSource");
            Logger.d(TAG, "mCardSource from app " + mCardSource);
            title = intent.getStringExtra("extra.title");
        }

        if (title != null && title.length() > 0) {
            Utils.initToolbar(this, title);
        } else {
            Utils.initToolbar(this, getString(R.string.activity_title_white_card));
        }

        // Returning right after finish() leaves apduReceiver and webView null, so onDestroy skips
        // their cleanup.
        if (TextUtils.isEmpty(mCardSource)) {
            Utils.showToast(WhiteCardIntroductionActivity.this, R.string.params_error);
            Logger.e(TAG, "card source is null, finish activity");
            finish();
            return;
        }

        apduReceiver = new MifareApduReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.apdu.success");
        intentFilter.addAction("action.adpu.fail");
        // Only broadcasts sent through this app's LocalBroadcastManager arrive here; the receiver
        // is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(apduReceiver, intentFilter);
        url = "https://topic.vivo.com.cn/finance/TP5vfod3rpxfg0/index.html";
        initViews();
    }

    /**
     * Can run more than once (from onCreate and from onCardSourceFetched), and each run builds a
     * new CommonJs and reconfigures the same web view.
     */
    private void initViews() {
        webView = (HtmlWebView) findViewById(R.id.web_view);
        openButton = (Button) findViewById(R.id.btn_open);
        openButton.setOnClickListener(this);
        if(TextUtils.isEmpty(url)){
            finish();
            return;
        }
        Logger.d(TAG, "load url :" + url);
        commonJs = new CommonJs(this, webView, "com.vivo.pay.mifare", url);
        configureWebView();
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    private void configureWebView() {
        HtmlWebChrome outHtmlWebChrome = new HtmlWebChrome(this);
        webView.setWebChromeClient(outHtmlWebChrome);
        webView.setWebCallBack(this);
        webView.enableCookie(false);
        webView.setNotCompatiblityHandler(notCompatibilityHandler);
        WebSettings webSettings = webView.getSettings();
        //设置编码方式
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置缓存路径
        webSettings.setAppCachePath(WhiteCardIntroductionActivity.this.getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        // These two setters exist only from API 16, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 16) {
            //设置是否允许webview使用File协议,防止文件盗取
            webSettings.setAllowFileAccessFromFileURLs(false);
            // 设置是否允许跨域访问
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    @Override
    public void onDestroy() {
        // The web view is detached from its parent before destroy() and nulled afterwards, so a
        // loadUrl runnable still queued on the handler finds null and returns.
        super.onDestroy();
        if (apduReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(apduReceiver);
        }
        if (null != webView) {
            dismissLoading();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeAllViews();
            }
            webView.removeAllViews();
            webView.destroy();
            if (null != commonJs) {
                commonJs.uninitResources();
            }
            webView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageShow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK forwards the "flowid" extra as the face-verify
        // token, and null data gives a null token. Every result is also passed on to the web view.
        if (commonJs != null && requestCode == 100 && resultCode == RESULT_OK) {
            //人脸验证结果
            String token = data == null ? null : data.getStringExtra("flowid");
            commonJs.returnFaceVerifyResult(token);
        }
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Creation always starts with card source "3", the phone number from Utils.getPhoneNum and
        // an empty uid. Request code 0 is not handled here beyond forwarding to the web view.
        if (v == openButton) {
            Intent intent = new Intent(this, CreationInitializeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            CreationInitParams mCreationInitParams = new CreationInitParams();
            mCreationInitParams.cardSource = "3";
            MifareBean bean = new MifareBean();
            bean.mob_num = Utils.getPhoneNum(this);
            bean.uid = "";
            mCreationInitParams.bean = bean;
            intent.putExtra("extra.CreationInitParams", mCreationInitParams);
            startActivityForResult(intent, 0);

            reportOpenClick();
        }
    }

    @Override
    public void onCardSourceFetched(MifareCardSource mifareCardSource) {
        // Replacing url and rerunning initViews loads the fetched page in place of the fixed one.
        url = mifareCardSource.hUrl;
        initViews();
    }

    @Override
    public void onFetchFailed(String errorMsg) {
        // The failure message is shown as a long toast and the page closes.
        Utils.showLongToast(this, errorMsg);
        finish();
    }

    @Override
    public void onPageStarted(String url) {
        // 显示加载动画
        showLoading(WhiteCardIntroductionActivity.this.getString(R.string.loading));
    }

    @Override
    public void onPageFinished(String url) {
        // 关闭加载动画
        dismissLoading();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return shouldInterceptUrl(url);
    }

    /**
     * Always false, so shouldOverrideUrlLoading lets the WebView load every link itself, and
     * loadUrl's invalid-URL branch ends up loading nothing.
     */
    public boolean shouldInterceptUrl(String url) {
        return false;
    }

    @Override
    public void onReceiverdError(String url) {
        // 先把WebView stopLoading，然后再clearView，否则先clearView, 在低端机会出现白屏
        try {
            webView.stopLoading();
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        }
        try {
            webView.clearView();
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        }

        // 防止错误页面再次reload
        webView.loadUrl("about:blank");

        // After the blank page clears the failed one, the bundled offline page is shown with a
        // timeout toast.
        webView.loadUrl("file:///android_asset/offline.html");
        Utils.showToast(this, getString(R.string.white_card_introduction_loading_time_out));
    }

    /**
     * Back navigation, progress and title events from the web container are ignored.
     */
    @Override
    public void onBackToLastEmptyPage() {

    }

    @Override
    public void onGoBack() {

    }

    @Override
    public void onProgressChanged(int i) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public boolean onVideoStart(String url) {
        return false;
    }

    @Override
    public boolean shouldHandleUrl(String url) {
        return false;
    }

    /**
     * Called from page JavaScript off the UI thread; reloadPage goes through loadUrl, which posts
     * the work to the main handler.
     */
    @JavascriptInterface
    public void reload() {
        reloadPage();
    }

    private void reloadPage(){
        if (!TextUtils.isEmpty(this.url)) {
            this.loadUrl(this.url);
        }
    }

    protected void loadUrl(final String url) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (WhiteCardIntroductionActivity.this.webView == null) {
                    return;
                }

                // With network up and a non-offline URL, a valid URL is loaded, while an invalid
                // one goes to shouldInterceptUrl and nothing loads. Otherwise the offline page is
                // loaded, so reloading the offline page while online still shows the offline page.
                if (NetworkUnit.isNetConnected(WhiteCardIntroductionActivity.this) && !url.equals("file:///android_asset/offline.html")) {
                    if (!URLUtil.isValidUrl(url)) {
                        WhiteCardIntroductionActivity.this.shouldInterceptUrl(url);
                        return;
                    }
                    WhiteCardIntroductionActivity.this.webView.loadUrl(url);
                    Logger.d(TAG, "loadUrl, url = " + url);
                } else {
                    Logger.d(TAG, "Web activity loadUrl, but net is invalid.");
                    WhiteCardIntroductionActivity.this.webView.loadUrl("file:///android_asset/offline.html");
                }
            }
        });
    }

    /**
     * H5 容器的兼容性回调
     */
    private NotCompatiblityHandler notCompatibilityHandler = new NotCompatiblityHandler() {
        @Override
        public void catchNotCompatiblityByLocal(String javaHandler, Exception e) {
            Logger.d(TAG, "catchNotCompatiblityByLocal handler is " + javaHandler);
        }

        @Override
        public void catchNotCompatiblityByWeb(String javaHandler, String jsHandler) {
            Logger.d(TAG, "catchNotCompatiblityByWeb javaHandler " + javaHandler);
            // The handler name is called as a no-argument JavaScript function, so "onFallback"
            // becomes "javascript:onFallback()".
            if (TextUtils.isEmpty(jsHandler) || webView == null) {
                return;
            }
            webView.loadUrl("javascript:"+jsHandler+"()");
        }
    };

    /**
     * Sent on every onResume with no extra fields.
     */
    private void reportPageShow() {
        VivoDataReportUtil.traceReport("A89|25|1|7" , null , 1);
    }

    private void reportOpenClick() {
        VivoDataReportUtil.traceReport("A89|25|2|10" , null , 2);
    }

    /**
     * Either registered action closes the page; the action is logged but not otherwise checked.
     */
    class MifareApduReceiver extends BroadcastReceiver {
        private MifareApduReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "onReceive: " + intent.getAction());
            finish();
        }
    }

}
