/*
 * Shows a web page inside a host BaseActivity, starting from the URL in the "h5_link" launch
 * parameter. onCreate reads the launch parameters, builds the views, registers this object under
 * three JavaScript names and calls loadUrl. loadUrl posts each load to the main thread and falls
 * back to the bundled offline page when there is no network. The HtmlWebView callbacks keep the
 * progress bar, the title bar and the back-history bookkeeping (mLoadFailed,
 * mLastLoadSuccessIndex) up to date, and onBackPressed relies on that bookkeeping. Page-callable
 * methods first check the current page URL with isTrustedPage and post UI work through mHandler.
 * EventBus events carry user-info changes to the page through CommonJs, and the notice waits for
 * onResume while the screen is in the background.
 */
package com.vivo.wallet.common.webjs;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.NotCompatiblityHandler;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.unionsdk.Wave;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.DesktopGuideFloatView;
import com.vivo.wallet.common.event.UserInfoGotEvent;
import com.vivo.wallet.common.event.UserInfoTriggerEvent;
import com.vivo.wallet.common.event.WalletLogonEvent;
import com.vivo.wallet.common.model.BaseStationInfo;
import com.vivo.wallet.common.threadpool.ThreadPool;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.BaseConstants;
import com.vivo.wallet.common.utils.ClickUtils;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.NetworkUnit;
import com.vivo.wallet.common.utils.StatusBarHelper;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.jsinterface.AccountJs;
import com.vivo.wallet.common.webjs.jsinterface.CommonJs;
import com.vivo.wallet.common.webjs.jsinterface.NumberJS;
import com.vivo.wallet.common.webjs.systemaccount.SystemAccountCookieHelpers;
import com.vivo.wallet.common.webjs.ui.HtmlWebChrome;
import com.vivo.wallet.common.webjs.ui.HtmlWebClient;
import com.vivo.wallet.common.webjs.ui.HtmlWebView;
import com.vivo.wallet.common.webjs.ui.JsInterface;
import com.vivo.wallet.common.webjs.utils.Helpers;
import com.vivo.wallet.common.webjs.utils.JsonParser;
import com.vivo.wallet.common.webjs.utils.PayWebActivityManager;
import com.vivo.wallet.common.webjs.utils.RequestParams;
import com.vivo.wallet.common.webjs.utils.UrlHelpers;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the WebView's callback target in four roles: page lifecycle through WebCallBack, load
 * errors, full-screen switching and scrolling. It also supplies the JsInterface methods that pages
 * call.
 */
public class CommonWebActivity extends FakeActivity implements WebCallBack,
        HtmlWebView.OnWebviewReceivedErrorListener, HtmlWebView.OnWebviewScreenChangedListener,
        HtmlWebView.OnWebviewScrollChangedListener, JsInterface {
    public static final String TAG = "CommonWebActivity";

    public final static String HTTP_SUCCESS = "200";
    /**
     * Used both as the delay before the progress bar fades after a page finishes and, minus 50, as
     * the 450 ms length of the fade itself.
     */
    public static final long DURATION = 500;
    public static final float MAXPROGRESS = 1.0f;
    public static final float MINPROGRESS = 0.0f;
    public static final String SINGLE_REPORT = "2";
    public static final String TRACE_REPORT = "1";
    private static final String JS_INTERFACE_PAY = "vivopay";
    private static final String JS_INTERFACE_ACCOUNT = "vivoaccount";
    private static final String JS_INTERFACE_NAME = "AppWebClient";
    /**
     * These thresholds are static, so a value a page sets through setTitleShowMinHeight or
     * setTitleShowMaxHeight stays in force for every later instance in the process.
     */
    public static float sMaxScrollHeight = 1000.0f;
    public static float sMinScrollHeight = 500.0f;
    /**
     * Stays false until a page calls setIsNeedDynamicHeight. While it is false, onScrollChanged
     * ignores scrolling.
     */
    public static boolean sIsNeedDynamicHeight = false;
    protected HtmlWebView mWebView;
    protected ProgressBar mProgressBar;
    public String mProtocolId;
    public String mBusinessType;
    public String mUpdateType;
    private String mSink;
    private NumberJS mNumberJS;
    private AccountJs mAccountJs;
    private String mMsgId;
    private String mCupsNo;
    private String mSceneType;
    private String mStartTime;
    private String mOriginUrl;
    private String mContractNo;
    private CommonJs mCommonJs;
    private int mStatusBarHeight;
    private boolean mForcePortrait;
    private DesktopGuideFloatView mDesktopGuideFloatView;
    /**
     * Keyed by page URL. onReceivedTitle stores only titles that are null or contain multi-byte
     * characters, and reads the title back from this map.
     */
    private HashMap<String, String> mTitleMap = new HashMap<String, String>();
    private String mUrlTypeId = "";
    /**
     * History index of the last page that finished loading while mLoadFailed was false. It stays
     * -1 until such a page finishes, and goBackToCorrectPage measures its back step from it.
     */
    private int mLastLoadSuccessIndex = -1;
    private Handler mHandler;
    /**
     * Starts true so that the back button closes the screen if no load has succeeded yet. loadUrl
     * clears it, and the offline fallback path and onReceivedError set it again.
     */
    private boolean mLoadFailed = true;
    /**
     * Volatile because onPageStarted writes it on the UI thread while page-callable methods read
     * it from the JavaScript bridge thread in isTrustedPage.
     */
    private volatile String mPageUrl;
    /**
     * Set when a user-info event arrives while the screen is in the background, so that onResume
     * can deliver the pending update type to the page.
     */
    public boolean mIsNeedUpdateH5 = false;

    private long mEntryTime = System.currentTimeMillis();  //入口时间


    /**
     * The Handler is bound to the host's main looper, so every runnable posted from the JavaScript
     * bridge thread runs on the UI thread. "forcePortrait" defaults to false when it is missing or
     * cannot be parsed.
     */
    public CommonWebActivity(BaseActivity activity, Map<String, String> params) {
        super(activity, params);
        mHandler = new Handler(activity.getMainLooper());
        mForcePortrait = Helpers.stringToBoolean(mParams.get("forcePortrait"), false);
    }

    @Override
    public void onCreate() {
        // Recorded before super.onCreate as a millisecond string. onReceivedError parses it with
        // Long.parseLong to compute the failure interval.
        mStartTime = AppUtils.getInstance().currentTimeMillis();
        super.onCreate();
        // Registered here and unregistered in onDestroy. While registered, this instance also
        // receives the UserInfoTriggerEvent it posts itself from updateRiskGrade.
        EventBus.getDefault().register(this);
        setWebContentView();
        setupView();
        mMsgId = mParams.get("com.vivo.health.ikey.msgid");
        mSceneType = mParams.get("com.vivo.health.ikey.sceneType");
        mCupsNo = mParams.get("com.vivo.health.ikey.cupsNo");
        mSink = mParams.get("sink");
        mStatusBarHeight = Helpers.getStatusBarHeight(mThat);
        mProtocolId = mParams.get("protocolId");
        mBusinessType = mParams.get("KEY_BUSINESS_TYPE");
        // The link is URL-decoded and then checked. If either step yields nothing, the screen
        // closes before any JavaScript interface or WebView setting is installed.
        mOriginUrl = UrlHelpers.getValidUrl(RequestParams.decodeUTF(mParams.get("h5_link")));
        if (TextUtils.isEmpty(mOriginUrl)) {
            finish();
            return;
        }
        VLog.i(TAG, "load url :" + mOriginUrl);
        // The same object is exposed under all three names, so a page can reach every
        // @JavascriptInterface method here through any of them.
        mWebView.addJavascriptInterface(this, JS_INTERFACE_PAY);
        mWebView.addJavascriptInterface(this, JS_INTERFACE_ACCOUNT);
        mWebView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        // These helpers must exist before setupWebSettings, because it hands mAccountJs to the web
        // client.
        mNumberJS = new NumberJS(mThat, mWebView, mClientPkgName);
        mAccountJs = new AccountJs(mThat, mWebView, mClientPkgName);
        mCommonJs = new CommonJs(mThat, mWebView, mClientPkgName, mOriginUrl);
        setupWebSettings();
        //首次打开时删除cookie，存在2个及以上webview时不删除
        if (!PayWebActivityManager.getInstance().hasTwoOrMoreWebActivity()) {
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {

                }
            });
        }
        if (!TextUtils.isEmpty(mOriginUrl)) {
            loadUrl(mOriginUrl);
        }
    }


    /**
     * Must run before setupView. It inflates the layout that setupView then searches, and it wires
     * both back controls to the same logic.
     */
    private void setWebContentView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.common_webview_web_layer);
        StatusBarHelper.setStatusBarColor(mThat, mThat.getResources().getColor(R.color.common_white), true);
        //统一标题点击效果，eg:返回、关闭
        RelativeLayout titleLeftBtnLayout = (RelativeLayout) findViewByIdName(R.id.titleLeftBtn_layout);
        mBackBtnOver = (ImageView) findViewByIdName(R.id.title_over_back);
        if (titleLeftBtnLayout == null) {
            return;
        }
        titleLeftBtnLayout.setVisibility(View.VISIBLE);
        // Only the left back area is used as a control, so the close button is kept in the layout
        // but hidden.
        mCloseBtn.setVisibility(View.INVISIBLE);
        titleLeftBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                // If onBackPressed reports that it did not navigate, the screen closes. The screen
                // also closes after the call whenever mLoadFailed is set, so a failed or offline
                // page never stays on screen after a back press.
                boolean goBack = CommonWebActivity.this.onBackPressed();
                if (!goBack) {
                    mThat.finish();
                }
                if (mLoadFailed) {
                    mThat.finish();
                }
            }
        });
        mBackBtnOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                boolean goBack = CommonWebActivity.this.onBackPressed();
                if (!goBack) {
                    mThat.finish();
                }
                if (mLoadFailed) {
                    mThat.finish();
                }
            }
        });
    }

    /**
     * define your own layout here.
     */
    private void setupView() {
        // These lookups fill mWebView and mProgressBar, which the rest of onCreate and every later
        // callback use without a layout lookup.
        mWebView = (HtmlWebView) findViewByIdName(R.id.web_layer_web);
        mProgressBar = (ProgressBar) findViewByIdName(R.id.web_layer_progress_bar);
        mDesktopGuideFloatView = (DesktopGuideFloatView) findViewByIdName(R.id.desktop_guide_float_view_include);
    }

    /**
     * Runs on every resume with the original link. The guide view is shown only for the two
     * recharge prefixes, and it is set to GONE for any other URL.
     */
    private void setDesktopGuideFloatView(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            WLog.i(TAG, "setDesktopGuideFloatView() loadUrl is empty");
            return;
        }
        if (!originUrl.startsWith("https://recharge.example")
                && !originUrl.startsWith(BaseConstants.getServerApiDomain() + "/finance_fortune/recharge/telfee")) {
            mDesktopGuideFloatView.setVisibility(View.GONE);
        } else {
            // The mobile-recharge constant and the server's telfee path both map to source "6".
            // The fixed recharge host maps to "5" only when neither of those matches, so the order
            // of the checks decides the source.
            if (originUrl.startsWith(BaseConstants.mMobileRechargeUrl)
                    || originUrl.startsWith(BaseConstants.getServerApiDomain() + "/finance_fortune/recharge/telfee")) {
                mDesktopGuideFloatView.setSource("6");
            } else if (originUrl.startsWith("https://recharge.example")) {
                mDesktopGuideFloatView.setSource("5");
            }
            mDesktopGuideFloatView.showGuideFloatView();
            mDesktopGuideFloatView.reportWhenShow();
        }
    }

    /**
     * Connects the web client and chrome client to this object. Through those clients, page events
     * reach onPageStarted, onReceivedError, setFullScreen and the other callbacks here.
     */
    private void setupWebSettings() {
        HtmlWebClient htmlWebClient = new HtmlWebClient(mThat, mWebView, mWebView);
        HtmlWebChrome htmlWebChromeClient = new HtmlWebChrome(mThat);
        mWebView.setWebViewClient(htmlWebClient);
        mWebView.setWebChromeClient(htmlWebChromeClient);
        mWebView.setOnWebviewScrollChangedListener(this);
        mWebView.setWebCallBack(this);
        mWebView.setActivityContext(mThat);
        mWebView.enableCookie(false);
        mWebView.setNotCompatiblityHandler(mNotCompatiblityHandler);
        htmlWebClient.setWebFullScreenCallback(this);
        htmlWebClient.setOnReceivedErrorCallback(this);
        htmlWebClient.setAccoutJs(mAccountJs);

        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");

        settings.setAppCachePath(mThat.getCacheDir().getAbsolutePath());//缓存路径
        settings.setAppCacheEnabled(true);//开启缓存功能

        // Both file-URL access settings exist only from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //禁止file协议跨域访问
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * The title bar and progress bar are reset, and mLoadFailed is cleared, on the calling thread.
     * The actual load is posted, so it runs on the UI thread even when reload() calls this from
     * JavaScript.
     */
    protected void loadUrl(final String url) {
        handleStausBarAndTitle(url);
        resetProgressBar();
        mLoadFailed = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    return;
                }
                // A missing network and a request for the offline page itself both take the
                // fallback branch. That branch keeps mLoadFailed true for the offline page.
                if (NetworkUnit.isNetConnected(mThat) && !url.equals("file:///android_asset/offline.html")) {
                    if (!URLUtil.isValidUrl(url)) {
                        // A URL that URLUtil does not accept, such as an intent: link, is not
                        // loaded. It is handed to the external-intent handling instead.
                        shouldOverrideUrlLoading(url);
                    } else {
                        SystemAccountCookieHelpers.packageUrlWithCookie(mThat, url, mClientPkgName, mMsgId, mSceneType, mCupsNo);
                        mWebView.loadUrl(url);
                    }
                } else {
                    mLoadFailed = true;
                    VLog.d(TAG, "Web activity loadUrl, but net is invalid.");
                    mWebView.loadUrl("file:///android_asset/offline.html");
                }
            }
        });
    }

    /**
     * Re-reads sink, contractNo and url_type_id from the URL and then sets the status bar and
     * title bar for the sink mode. "1" makes the status bar full screen with a transparent title
     * bar pushed down by the status-bar height. "2" keeps the normal status bar with a transparent
     * title bar. "3" makes the status bar full screen with no title bar. An empty sink or "0"
     * shows the title bar above the page on a white status bar. Any other value leaves the bars as
     * they were.
     */
    private void handleStausBarAndTitle(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // This replaces the mSink value that onCreate read from the launch parameters. From here
        // on, mSink reflects only the URL's own "sink" query value, which is null when absent and
        // falls into the empty branch.
        getUrlParams(url);
        // The padding is reset from the dimension resources on every load, before sink "1" adds
        // the status-bar height. Without the reset, the offset would grow by the status-bar height
        // on each load.
        int paddingLeft = (int) mThat.getResources().getDimension(R.dimen.common_back_width);
        int paddingTop = (int) mThat.getResources().getDimension(R.dimen.common_cashier_title_over_padding_top);
        int paddingBottom = (int) mThat.getResources().getDimension(R.dimen.common_cashier_title_over_padding_bottom);
        mTitleTextViewOver.setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom);
        if ("1".equals(mSink)) {
            StatusBarHelper.setStatusBarFullScreen(mThat);
            //导航栏透明
            setTransParentTitleBar();
            mTitleTextViewOver.setPadding(mTitleTextViewOver.getPaddingLeft(), mTitleTextViewOver.getPaddingTop() + mStatusBarHeight,
                    mTitleTextViewOver.getPaddingRight(), mTitleTextViewOver.getPaddingBottom());
        } else if ("2".equals(mSink)) {
            StatusBarHelper.setStatusBarNormal(mThat);
            setTransParentTitleBar();
        } else if ("3".equals(mSink)) {
            StatusBarHelper.setStatusBarFullScreen(mThat);
            setNoTitleBar();
        } else if (TextUtils.isEmpty(mSink) || "0".equals(mSink)) {
            setAboveTitleBarShow();
            StatusBarHelper.setStatusBarNormal(mThat);
            StatusBarHelper.setStatusBarColor(mThat, mThat.getResources().getColor(R.color.common_white), true);
        }
        // The FAQ page hides the title bar whatever its sink value.
        if (url.contains("https://faq.example/faqstatic/index.html?appCode=")) {
            setNoTitleBar();
        }
    }

    /***
     * 解析跳转过来的url
     *
     * @param url
     */
    private void getUrlParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            // Each field is overwritten, with null when the parameter is absent.
            // Uri.getQueryParameter throws for opaque URIs such as "mailto:x", and the catch only
            // logs that case.
            mSink = uri.getQueryParameter("sink");
            mContractNo = uri.getQueryParameter("contractNo");
            mUrlTypeId = uri.getQueryParameter("url_type_id");
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Reloads the original link, not the current page.
     */
    private void goHome() {
        if (!TextUtils.isEmpty(mOriginUrl)) {
            loadUrl(mOriginUrl);
        }
    }

    /**
     * Restores full opacity and starts at 10, so the bar shows at once before the first progress
     * callback arrives.
     */
    private void resetProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setAlpha(MAXPROGRESS);
        mProgressBar.setProgress(10);
    }

    private void hideProgressBar() {
        // Fades opacity from 1 to 0 over 450 ms. Visibility is left unchanged, and
        // resetProgressBar restores alpha on the next load.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mProgressBar, "alpha", MAXPROGRESS, MINPROGRESS).setDuration(DURATION - 50);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * Reset Cookie attributes,
     * maybe from account login and cookie logout status to cookie login status
     */
    private void resetCookieWhenGoBack() {
        if (mWebView == null) {
            return;
        }
        WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
        if (webBackForwardList != null) {
            // The cookie is prepared for the entry at currentIndex - 1, the page that goBack is
            // about to show. At index 0 there is nothing behind, so nothing is done.
            int currentIndex = webBackForwardList.getCurrentIndex();
            if (currentIndex > 0) {
                currentIndex--;
                WebHistoryItem previousItem = webBackForwardList.getItemAtIndex(currentIndex);
                String url = (previousItem == null ? null : previousItem.getUrl());
                if (!TextUtils.isEmpty(url)) {
                    SystemAccountCookieHelpers.packageUrlWithCookie(mThat, url, mClientPkgName, mMsgId, mSceneType, mCupsNo);
                }
            }
        }
    }

    @Override
    protected void lockScreenOrientation() {
        // Forced portrait is requested only when the current orientation differs. Otherwise the
        // base class's orientation handling applies.
        if (mForcePortrait) {
            if (mThat.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mThat.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            super.lockScreenOrientation();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Runs in three steps. The first asks HtmlWebView to jump back to the last successful
        // page; if that happens, the result is true only if the current load has not failed, and
        // the click handler closes the screen otherwise. If the jump does not happen, a plain
        // one-step back is tried with the cookie of the previous page prepared first. The result
        // is false when there is no history to go back to.
        backReport();
        boolean isG = goBackToCorrectPage();
        if (isG) {
            return !mLoadFailed;
        }
        if (mWebView != null && mWebView.canGoBack()) {
            resetCookieWhenGoBack();
            mWebView.goBack();
            return true;
        }
        return false;
    }

    private boolean goBackToCorrectPage() {
        if (mWebView == null) {
            return false;
        }
        // The step is negative, and its size is how far the current entry is past the last
        // successful one. With the current index at 4 and mLastLoadSuccessIndex at 2, the step is
        // -2. Before any success, index 0 gives -1.
        int historySize = getCurrentWebHistoryItemIndex(false);
        int stepSize = -1 * (historySize - mLastLoadSuccessIndex);
        if (mWebView.goBackToCorrectPage(stepSize)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the current back-forward index, or -1 without a WebView or list. With resetCookie
     * set, it also prepares the cookie for the previous entry, as resetCookieWhenGoBack does.
     */
    private int getCurrentWebHistoryItemIndex(boolean resetCookie) {
        if (mWebView == null) {
            return -1;
        }
        WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
        if (webBackForwardList != null) {
            int currentIndex = webBackForwardList.getCurrentIndex();
            if (resetCookie && currentIndex > 0) {
                WebHistoryItem previousItem = webBackForwardList.getItemAtIndex(currentIndex - 1);
                String url = (previousItem == null ? null : previousItem.getUrl());
                if (!TextUtils.isEmpty(url)) {
                    SystemAccountCookieHelpers.packageUrlWithCookie(mThat, url, mClientPkgName, mMsgId, mSceneType, mCupsNo);
                }
            }
            return currentIndex;
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeReport();
        VLog.d(TAG, "onResume");
        // Delivers an update type that an EventBus handler stored while the screen was in the
        // background, then clears the flag so it is sent only once.
        if (mIsNeedUpdateH5 && mCommonJs != null) {
            VLog.d(TAG, "onResume returnUserInfoUpdateResult");
            mIsNeedUpdateH5 = false;
            mCommonJs.returnUserInfoUpdateResult(mUpdateType);
        }
        setDesktopGuideFloatView(mOriginUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops EventBus handlers from running against a WebView that is being
        // destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            // Called while mWebView is still non-null, because hideLoadingDialog only posts its
            // work when both mWebView and mCommonJs are set.
            hideLoadingDialog();
            mWebView.setActivityContext(null);
            // The WebView is detached from its parent before destroy(). Nulling the field at the
            // end makes runnables already posted by loadUrl or showLoadingDialog do nothing.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeAllViews();
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            if (mCommonJs != null) {
                mCommonJs.uninitResources();
            }
            mWebView = null;
        }
        if (mAccountJs != null) {
            mAccountJs.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to NumberJS, whatever its request code. Request code 100 with
        // RESULT_OK is also passed to CommonJs as a face-verify result, using the "flowid" extra
        // or null when there is no data. The WebView receives the result last.
        if (mNumberJS != null) {
            mNumberJS.queryContact(requestCode, data);
        }
        if (mCommonJs != null) {
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                mCommonJs.returnFaceVerifyResult(data == null ? null : data.getStringExtra("flowid"));
            }
        }
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPageStarted(String url) {
        // Updated at the start of each load, so isTrustedPage judges the page being loaded and not
        // the one just left.
        mPageUrl = url;
        //重置进度条
        resetProgressBar();
    }

    @Override
    public void onPageFinished(final String url) {
        // Refreshes sink, contract number and URL type from the finished URL, because redirects or
        // in-page navigation may differ from the requested URL.
        getUrlParams(url);
        // Only a page that finished without a failure becomes the target for goBackToCorrectPage.
        if (!mLoadFailed) {
            mLastLoadSuccessIndex = getCurrentWebHistoryItemIndex(false);
        }
        // The fade starts DURATION after the page finishes and only if the bar is still visible.
        // Float.MIN_VALUE is the smallest positive float, so this means an alpha above zero.
        mProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar.getAlpha() > Float.MIN_VALUE) {
                    hideProgressBar();
                }
            }
        }, DURATION);

        VLog.d(TAG, "onPageFinished, title = " + mWebView.getTitle());
        if (!TextUtils.isEmpty(mUrlTypeId) && (mUrlTypeId.startsWith("1300011") || mUrlTypeId.startsWith("1300010"))) {
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("flowid", DataReportUtils.getFlowid());
            dataMap.put("page_show_time", AppUtils.getInstance().currentTimeMillis());
            dataMap.put("contract_num", mContractNo);
            dataMap.put("selfloan_protocol", mWebView.getTitle());
        }
        if (!TextUtils.isEmpty(mUrlTypeId) && (mUrlTypeId.equals("100009002") || mUrlTypeId.equals("100009003"))) {
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("flowid", DataReportUtils.getFlowid());
            dataMap.put("page_show_time", AppUtils.getInstance().currentTimeMillis());
            dataMap.put("business_type", mBusinessType);
            dataMap.put("bindcard_protocol", mWebView.getTitle());
        }
        setTitle(mWebView.getTitle());
        WLog.d(TAG, "onPageFinished, title = " + mWebView.getTitle());
        setTitle(mWebView.getTitle());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return shouldOverrideUrlLoading(url);
    }

    /**
     * http and https links get their cookie prepared and return false, so the WebView loads them
     * itself. Any other scheme is never loaded in the WebView: the method returns true whether or
     * not an external app could be started.
     */
    public boolean shouldOverrideUrlLoading(String url) {

        getUrlParams(url);
        if (URLUtil.isNetworkUrl(url)) {
            SystemAccountCookieHelpers.packageUrlWithCookie(mThat, url, mClientPkgName, mMsgId, mSceneType, mCupsNo);
            return false;
        }
        Intent intent = null;
        try {
            // A string that fails intent-URI parsing is logged and leaves intent null. The method
            // then still returns true, so the link is dropped.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            VLog.d(TAG, "Bad URI " + url + ": " + ex.getMessage());
        }
        if (intent != null) {
            // The parsed intent is narrowed before launch. It may only reach browsable activities,
            // it cannot name a component or a selector (the selector exists only from API 15), and
            // its URI-permission grant flags are removed.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            // An external app is started only when some activity resolves the intent. A launch
            // that still throws is logged and ignored.
            if (mThat.getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    mThat.startActivityIfNeeded(intent, -1);
                } catch (Exception e) {
                    VLog.i(TAG, "cannot start activity");
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public void onGoBack() {

    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("status", "0");   //0 失败 1 成功
        dataMap.put("errorCode", String.valueOf(errorCode));
        dataMap.put("url", failingUrl);
        // The interval is the time since mStartTime was recorded in onCreate, in milliseconds, and
        // not the time since this particular load began.
        String interval = String.valueOf((System.currentTimeMillis() - Long.parseLong(mStartTime)));
        VLog.d(TAG, "h5 loadFailed Duration:" + interval + " errorCode:" + errorCode + " description:" + description);
        DataReportUtils.singleReport("00002|033", mStartTime, interval, dataMap);
        // loadUrl clears this flag again at once, but its posted runnable sets it back to true
        // because the target is the offline page. So mLoadFailed is true once the offline page is
        // shown.
        mLoadFailed = true;
        loadUrl("file:///android_asset/offline.html");
        mProgressBar.setProgress(mProgressBar.getMax());
    }

    @Override
    public void onReceiverdError(String failingUrl) {
    }

    @Override
    public void onProgressChanged(int newProgress) {
        mProgressBar.setProgress(newProgress);
        if (newProgress < mProgressBar.getMax()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onVideoStart(String url) {
        return false;
    }

    @Override
    public boolean shouldHandleUrl(String url) {
        return false;
    }

    @Override
    public void onReceivedTitle(String title) {
        // getBytes uses the platform default charset, so a title is stored only when it is null or
        // has a character that needs more than one byte. "Pay" has 3 chars and 3 bytes and is not
        // stored, while a one-character Chinese title takes 3 bytes in UTF-8 and is stored.
        boolean isIllegalTitle = (title == null || title.length() != title.getBytes().length);
        if (isIllegalTitle) {
            mTitleMap.put(mWebView.getUrl(), title);
        }
        // The title is looked up by the current URL. A URL that never had a title stored shows
        // null.
        setTitle(mTitleMap.get(mWebView.getUrl()));
    }

    @Override
    public void onBackToLastEmptyPage() {
        mThat.finish();
    }

    @Override
    @JavascriptInterface
    public void clipboard(String text) {
        // Returns without doing anything unless the current page URL passes isTrustedPage.
        if (!isTrustedPage()) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) mThat.getSystemService(
                Context.CLIPBOARD_SERVICE);

        if (cm != null) {
            // The clip is stored with a null label. The success toast appears only when the
            // clipboard service is available.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
            ToastUtils.showShortToast(R.string.common_clip_success);
        }
    }

    @JavascriptInterface
    public void finish(String animated) {
        // A null mThat or a page that fails the URL check ends the call without closing the
        // screen.
        if (mThat == null || !isTrustedPage()) {
            return;
        }
        VLog.d(TAG, "finish time:" + AppUtils.getInstance().getNowTime());
        mThat.finish();
        //不需要切入动画
        if (!Boolean.parseBoolean(animated)) {
            mThat.overridePendingTransition(0, 0);
        }
    }

    @Override
    @JavascriptInterface
    public void finish() {
        // The screen's own calls come on the main thread; a page's come on the js bridge thread.
        if (mThat == null || (Looper.myLooper() != Looper.getMainLooper() && !isTrustedPage())) {
            return;
        }
        VLog.d(TAG, "finish time:" + AppUtils.getInstance().getNowTime());
        mThat.finish();
    }

    /** Whether the page now shown may use the js interfaces; see Utils.isTrustedPageUrl. */
    private boolean isTrustedPage() {
        // Uses the URL recorded in onPageStarted, so the result can change as soon as a new page
        // starts loading.
        return Utils.isTrustedPageUrl(mPageUrl);
    }

    @Override
    public String signKey(String[] params) {
        // Copies the array into a list for Wave.getM2. A null or empty array returns null without
        // calling it.
        String signKey = null;
        if (params != null && params.length > 0) {
            List<String> values = new ArrayList<String>(Arrays.asList(params));
            signKey = Wave.getM2(values);
        }
        return signKey;
    }

    @Override
    @JavascriptInterface
    public void toast(String body) {
        if (!isTrustedPage()) {
            return;
        }
        // An empty or null body shows no toast.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        ToastUtils.showLongToast(body);
    }

    @JavascriptInterface
    public void h5PerformParamsReport(String originParam) {
        if (!isTrustedPage()) {
            return;
        }
        VLog.d(TAG, "h5PerformParamsReport" + originParam);
        // When the JSON yields a map, status "1", error code "200" and the page's
        // WebViewLoadTotalTime are added as the success counterpart of onReceivedError. If the
        // parser returns null, the report is still sent with an empty interval and null
        // parameters.
        if (!TextUtils.isEmpty(originParam)) {
            Map<String, String> params = JsonParser.jsonToStringMap(originParam);
            String interval = "";
            if (params != null) {
                params.put("status", "1");
                params.put("errorCode", "200");
                interval = params.get("WebViewLoadTotalTime");
            }

            DataReportUtils.singleReport("00002|033", mStartTime, interval, params);
        }
    }

    @JavascriptInterface
    public void updateRiskGrade(String riskGrade) {
        if (!isTrustedPage()) {
            return;
        }
        // The event is posted to every registered subscriber, including this instance, whose
        // userInfoUpdateResult maps this source to update type "4".
        UserInfoTriggerEvent event = new UserInfoTriggerEvent(UserInfoTriggerEvent.Source.UPDATE_RISK_GRADE);
        event.setRiskGrade(riskGrade);
        EventBus.getDefault().post(event);
    }

    @Override
    @JavascriptInterface
    public void reload() {
        if (!isTrustedPage()) {
            return;
        }
        // Posted to the main thread because it reaches WebView.loadUrl through goHome and loadUrl.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                goHome();
            }
        });
    }

    @JavascriptInterface
    public void showAccountUpdateDialog() {

    }

    @JavascriptInterface
    public void updateUserInfo() {

    }

    @JavascriptInterface
    public void dealErrorCode(String errorCode, String errorMsg) {

    }

    @JavascriptInterface
    public void showLoadingDialog() {
        if (!isTrustedPage()) {
            return;
        }
        //由于js接口问题。需要运行在主线程。
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Checked at run time because the screen may have been destroyed between posting
                // and running.
                if (mWebView != null && mCommonJs != null) {
                    mCommonJs.showLoadingDialog();
                }
            }
        });
    }

    @JavascriptInterface
    public void hideLoadingDialog() {
        // Unlike the other page-callable methods, this one has no URL check. onDestroy also calls
        // it, and it posts only while mWebView and mCommonJs are both set.
        if (mWebView != null && mCommonJs != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCommonJs.hideLoadingDialog();
                }
            });
        }
    }

    @JavascriptInterface
    public void setStatusBarTextColor(final String isBlackColor) {
        if (!isTrustedPage()) {
            return;
        }
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Only "true", in any letter case, selects black status-bar text. Any other value
                // selects the other colour.
                final boolean changeBlack = Boolean.parseBoolean(isBlackColor);
                StatusBarHelper.setStatusBarTextColor(mThat.getWindow(), changeBlack);
            }
        });
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        VLog.d(TAG, "setFullSereen");
        if (mTitleBarViewAbove == null || mWebView == null) {
            return;
        }
        if (isFullScreen) {
            setNoTitleBar();
        } else {
            setAboveTitleBarShow();
        }
    }

    @JavascriptInterface
    public void setTitleShowMinHeight(String originParam) {
        if (!isTrustedPage()) {
            return;
        }
        try {
            // A value that is not an integer, such as "12.5" or null, throws inside parseInt. The
            // exception is caught and the current threshold is kept.
            sMinScrollHeight = Integer.parseInt(originParam);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
    }

    @JavascriptInterface
    public void setTitleShowMaxHeight(String originParam) {
        if (!isTrustedPage()) {
            return;
        }
        try {
            sMaxScrollHeight = Integer.parseInt(originParam);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
    }

    @JavascriptInterface
    public void setIsNeedDynamicHeight(String originParam) {
        if (!isTrustedPage()) {
            return;
        }
        try {
            // Boolean.parseBoolean does not throw. Null or any text other than "true" turns
            // dynamic title fading off.
            sIsNeedDynamicHeight = Boolean.parseBoolean(originParam);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
    }

    @JavascriptInterface
    public void traceReport(String eventId, String extParam, String type) {
        if (!isTrustedPage()) {
            return;
        }
        // Returns without reporting if the event id or the type is empty.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(type)) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params = JsonParser.jsonToStringMap(extParam);
        // If type is not an integer, the parse fails and -1 is passed as the detail type. The
        // constants SINGLE_REPORT "2" and TRACE_REPORT "1" are the expected strings.
        int detailType = -1;
        try {
            detailType = Integer.parseInt(type);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        DataReportUtils.traceReport(eventId, params, detailType);

    }

    @JavascriptInterface
    public void singleReport(String eventId, String startTime, String endTime, String extParam) {
        if (!isTrustedPage()) {
            return;
        }
        // Returns without reporting if the event id, start time or end time is empty.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params = JsonParser.jsonToStringMap(extParam);
        DataReportUtils.singleReport(eventId, startTime, endTime, params);

    }

    @Override
    protected int selectTheme() {
        return 0;
    }


    @Override
    public void onScrollChanged(int l, int t, int old1, int oldt) {
        // Runs only after a page enables it, and only in the transparent title modes "1" and "2".
        // Between the two thresholds the title fades in, at or above the maximum it is fully
        // opaque, and at or below the minimum the transparent title bar is restored.
        if (sIsNeedDynamicHeight) {
            if ("1".equals(mSink) || "2".equals(mSink)) {
                if (t >= sMinScrollHeight && t <= sMaxScrollHeight) {
                    // The offset is divided by the minimum threshold and not by the width of the
                    // band. With the defaults 500 and 1000, t = 750 gives (750 - 500) / 500 = 0.5
                    // and t = 1000 gives 1.0. At t = 500 the alpha is 0, and the later check also
                    // switches back to the transparent bar.
                    float progress = (t - sMinScrollHeight) / sMinScrollHeight;
                    setOverTitleBarShow();
                    mTitleTextViewOver.setAlpha(progress);
                    VLog.d(TAG, "progress:" + progress + "t:" + t);
                }
                if (t >= sMaxScrollHeight) {
                    mTitleTextViewOver.setAlpha(1.0f);
                }
                if (t <= sMinScrollHeight) {
                    setTransParentTitleBar();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoUpdateResult(UserInfoTriggerEvent event) {
        VLog.d(TAG, "userInfoUpdateResult");
        if (event == null) {
            return;
        }
        mIsNeedUpdateH5 = true;
        if (mCommonJs != null) {

            if (UserInfoTriggerEvent.Source.UPLOAD_ID_FILE_SUCCESS == event.getSource()) {
                mUpdateType = "3";
            } else if (UserInfoTriggerEvent.Source.OPEN_ACCOUNT == event.getSource()) {
                mUpdateType = "2";
            } else if (UserInfoTriggerEvent.Source.UPDATE_RISK_GRADE == event.getSource()) {
                mUpdateType = "4";
            } else {
                mIsNeedUpdateH5 = false;
                return;
            }
            //前台时立即通知，否则在onResume中通知
            if (mThat.mIsForeground) {
                mIsNeedUpdateH5 = false;
                VLog.d(TAG, "userInfoUpdateResult returnUserInfoUpdateResult");
                mCommonJs.returnUserInfoUpdateResult(mUpdateType);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoGotResult(UserInfoGotEvent event) {
        VLog.d(TAG, "userInfoGotResult");

        // Always sets update type "1" and marks it pending. It is delivered at once when the host
        // is in the foreground, otherwise in onResume.
        mIsNeedUpdateH5 = true;
        mUpdateType = "1";
        //前台时立即通知，否则在onResume中通知
        if (mThat.mIsForeground) {
            mIsNeedUpdateH5 = false;
            VLog.d(TAG, "userInfoGotResult returnUserInfoUpdateResult");
            mCommonJs.returnUserInfoUpdateResult(mUpdateType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void walletLogonSuccess(WalletLogonEvent event) {
        // After a wallet login, the cookie is prepared again for the URL currently shown. After
        // onDestroy the WebView is null and nothing happens.
        if (mWebView != null) {
            //登陆成功后重新向cookie中添加字段
            SystemAccountCookieHelpers.packageUrlWithCookie(mThat, mWebView.getUrl(), mClientPkgName, mMsgId, mSceneType, mCupsNo);
        }
    }

    /**
     * Created as a field initializer, so it already exists when setupWebSettings passes it to the
     * WebView during onCreate.
     */
    private NotCompatiblityHandler mNotCompatiblityHandler = new NotCompatiblityHandler() {
        @Override
        public void catchNotCompatiblityByLocal(String javaHandler, Exception e) {
            VLog.w(TAG, "catchNotCompatiblityByLocal handler is " + javaHandler);

        }

        @Override
        public void catchNotCompatiblityByWeb(String javaHandler, String jsHandler) {
            VLog.w(TAG, "catchNotCompatiblityByWeb javaHandler " + javaHandler);

            if (TextUtils.isEmpty(jsHandler) || mWebView == null) {
                return;
            }
            // Calls the page's named function without arguments. For a jsHandler of "onFail", the
            // WebView loads "javascript:onFail()".
            mWebView.loadUrl("javascript:" + jsHandler + "()");

        }
    };


    /**
     * back info report.
     */
    private void backReport() {

        // The page-specific entries depend on mUrlTypeId as last parsed from a URL. Prefix
        // "1300010" adds the protocol id. Prefixes "1300010" and "1300011" add the contract number
        // and page title. Prefix "100009001" adds the business type, and the exact ids "100009002"
        // and "100009003" add the business type and the title.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("flowid", DataReportUtils.getFlowid());
        dataMap.put("page_close_time", AppUtils.getInstance().currentTimeMillis());
        dataMap.put("duration_time", String.valueOf(System.currentTimeMillis() - mEntryTime));
        if (!TextUtils.isEmpty(mUrlTypeId) && mUrlTypeId.startsWith("1300010")) {
            dataMap.put("id", mProtocolId);
        }
        if (!TextUtils.isEmpty(mUrlTypeId) && (mUrlTypeId.startsWith("1300011") || mUrlTypeId.startsWith("1300010"))) {
            dataMap.put("contract_num", mContractNo);
            dataMap.put("selfloan_protocol", mWebView.getTitle());
        }
        if (!TextUtils.isEmpty(mUrlTypeId) && mUrlTypeId.startsWith("100009001")) {
            dataMap.put("business_type", mBusinessType);
        }
        if (!TextUtils.isEmpty(mUrlTypeId) && (mUrlTypeId.equals("100009002") || mUrlTypeId.equals("100009003"))) {
            dataMap.put("business_type", mBusinessType);
            dataMap.put("bindcard_protocol", mWebView.getTitle());
        }
    }

    /**
     * full resume info report.
     */
    private void resumeReport() {

        // Unlike backReport, the "100009001" check here is an exact match. Only the exact id
        // "130001003" starts the background task.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("flowid", DataReportUtils.getFlowid());
        dataMap.put("page_show_time", AppUtils.getInstance().currentTimeMillis());
        if (!TextUtils.isEmpty(mUrlTypeId) && mUrlTypeId.startsWith("1300010")) {
            dataMap.put("id", mProtocolId);
        }

        if (!TextUtils.isEmpty(mUrlTypeId) && mUrlTypeId.equals("100009001")) {
            dataMap.put("business_type", mBusinessType);
        }

        if (!TextUtils.isEmpty(mUrlTypeId) && mUrlTypeId.equals("130001003")) {
            // Runs on the shared thread pool rather than the UI thread, because it gathers device,
            // location and base-station data.
            ThreadPool.THREADPOOLEXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("flowid", DataReportUtils.getFlowid());
                    dataMap.put("IMSI", AppUtils.getInstance().getImei());
                    dataMap.put("page_show_time", AppUtils.getInstance().currentTimeMillis());

                    String[] locationGroup = AppUtils.getInstance().getLngAndLat();
                    if (locationGroup != null && locationGroup.length > 1) {
                        dataMap.put("GPS_x", locationGroup[0]);
                        dataMap.put("GPS_y", locationGroup[1]);
                    }
                    dataMap.put("detail_location", AppUtils.getInstance().getAddressInJson());
                    dataMap.put("WiFiMAC", AppUtils.getInstance().getMacAddress());
                    dataMap.put("BTMAC", AppUtils.getInstance().getBtMacAddress());
                    List<BaseStationInfo> stationInfoList = AppUtils.getBaseStationInfo(AppUtils.getInstance().getApplicationContext());
                    if (stationInfoList != null && stationInfoList.size() > 0) {
                        dataMap.put("base_station", new Gson().toJson(stationInfoList));
                    }
                    dataMap.put("app_list", AppUtils.getThirdPartyAppInfo());

                }
            });
        }
    }

}
