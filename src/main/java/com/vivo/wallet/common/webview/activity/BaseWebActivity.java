/*
 * Hosts a web page inside a title-bar activity and bridges it to native code. onCreate builds the
 * JavaScript interfaces, wires the WebView callbacks and title-bar clicks, then takes the start
 * URL from the launching intent and passes it to loadUrl. loadUrl attaches cookies before loading,
 * or sends non-web schemes to other apps. Load state shared across callbacks (mLoadFailed,
 * mLastLoadSuccessIndex, mPageUrl, mFinalUrl) drives back navigation, the offline fallback page
 * and title updates. Activity results and bus events become excuteCallJs callbacks, so the page
 * learns the outcome of native flows.
 */
package com.vivo.wallet.common.webview.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.wallet.common.event.BindCardEvent;
import com.vivo.wallet.common.event.UserInfoGotEvent;
import com.vivo.wallet.common.event.UserInfoTriggerEvent;
import com.vivo.wallet.common.event.WalletLogonEvent;
import com.vivo.wallet.common.fragment.PayWayDialogFragment;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.ClickUtils;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.systemaccount.SystemAccountCookieHelpers;
import com.vivo.wallet.common.webjs.ui.HtmlWebView;
import com.vivo.wallet.common.webjs.utils.JsonParser;
import com.vivo.wallet.common.webjs.utils.RequestParams;
import com.vivo.wallet.common.webjs.utils.UrlHelpers;
import com.vivo.wallet.common.webview.webviewinterface.CommonJsInterface;
import com.vivo.wallet.common.webview.webviewinterface.ComponentJsInterface;
import com.vivo.wallet.common.webview.webviewinterface.DialogJsInterface;
import com.vivo.wallet.common.webview.webviewinterface.ObjectJsInterface;
import com.vivo.wallet.common.webview.webviewinterface.ToolsJsInterface;
import com.vivo.wallet.common.webview.webviewinterface.UserJsInterface;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/nfccommon/base_web_activity")
public class BaseWebActivity extends UiBaseWebActivity implements WebCallBack, PayWayDialogFragment.OnSelectBankCardListener,
        HtmlWebView.OnWebviewReceivedErrorListener, HtmlWebView.OnWebviewScreenChangedListener,
        HtmlWebView.OnWebviewScrollChangedListener {

    private static final String TAG = "BaseWebActivity";
    /**
     * Wall-clock start of the activity as a millisecond string; onReceivedError parses it back
     * with Long.parseLong to report elapsed time.
     */
    private String mStartTime;
    private DialogJsInterface mDialogJsInterface;
    private CommonJsInterface mCommonJsInterface;
    private ToolsJsInterface mToolJsInterface;
    private UserJsInterface mUserJsInterface;
    private ComponentJsInterface mComponentJsInterface;
    private ObjectJsInterface mObjectJsInterface;

    /**
     * Starts true so back handling treats the activity as failed until loadUrl runs; loadUrl
     * clears it, and it is set again when the offline page is shown or an error is received.
     */
    protected boolean mLoadFailed = true;
    /**
     * History index of the last page that finished while no failure was flagged; -1 until then.
     * goBackToCorrectPage measures its offset from this.
     */
    private int mLastLoadSuccessIndex = -1;

    /**
     * URL of the last finished page, used for the desktop guide view on resume and on page finish.
     */
    protected String mFinalUrl;
    /**
     * URL of the page currently loading, written in onPageStarted; volatile so a read from another
     * thread sees the latest write.
     */
    private volatile String mPageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the error report's elapsed time includes setup.
        mStartTime = AppUtils.getInstance().currentTimeMillis();
        super.onCreate(savedInstanceState);
        // The interfaces need mWebView, which this class uses only after super.onCreate has
        // returned.
        mDialogJsInterface = new DialogJsInterface(this, mWebView);
        mCommonJsInterface = new CommonJsInterface(this, mWebView);
        mUserJsInterface = new UserJsInterface(this, mWebView);
        mToolJsInterface = new ToolsJsInterface(this, mWebView);
        mComponentJsInterface = new ComponentJsInterface(this, mWebView);
        mObjectJsInterface = new ObjectJsInterface(this, mWebView);
        // The same ObjectJsInterface instance is exposed under three global names, so pages using
        // any of them reach one object.
        mWebView.addJavascriptInterface(mObjectJsInterface, "vivopay");
        mWebView.addJavascriptInterface(mObjectJsInterface, "vivoaccount");
        mWebView.addJavascriptInterface(mObjectJsInterface, "AppWebClient");
        // Subclass hook: it runs after the standard interfaces are added and before listeners are
        // set.
        addExtraJsInterface();
        initListener();

        Intent intent = getIntent();
        if (intent != null) {
            if (getIntent().getData() != null) {
                Uri uri = getIntent().getData();
                // Only a data URI whose host contains the package-name string supplies web_url; a
                // data URI with any other host leaves mWebUrl as it was.
                if (uri.getHost() != null && uri.getHost().contains("com.vivo.wallet")) {
                    WLog.d(TAG, "webview webUrl is " + getIntent().getData().toString());

                    mWebUrl = uri.getQueryParameter("web_url");
                }
            } else {
                // Without a data URI the URL comes from the web_url extra, which is UTF-decoded
                // first.
                mWebUrl = RequestParams.decodeUTF(intent.getStringExtra("web_url"));
            }
            mTitle = intent.getStringExtra("title");
            mMsgId = intent.getStringExtra("com.vivo.health.ikey.msgid");
            mSceneType = intent.getStringExtra("com.vivo.health.ikey.sceneType");
            mCupsNo = intent.getStringExtra("com.vivo.health.ikey.cupsNo");
            mSourceType = intent.getStringExtra("j_type");
            mSink = intent.getStringExtra("sink");
        }
        // An empty validated URL means there is nothing to show, so the activity closes instead of
        // loading.
        mOriginUrl = UrlHelpers.getValidUrl(mWebUrl);
        if (TextUtils.isEmpty(mOriginUrl)) {
            finish();
        } else {
            loadUrl(mOriginUrl);
        }
    }

    /**
     * Empty by default; subclasses override it to register their own JavaScript interfaces on
     * mWebView.
     */
    public void addExtraJsInterface() {
    }


    @Override
    public void onResume() {

        if (mWebView != null) {
            // The page is told it is resuming before super.onResume runs.
            mWebView.requestJs("onResume", null, null);
        }
        super.onResume();
        setDesktopGuideFloatView(mFinalUrl);
        if (mUserJsInterface != null) {
            // The page is refreshed on account changes each time the activity returns to the
            // foreground.
            mUserJsInterface.notifyAccountChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Request 204 is answered by the contact query only; every other request code goes through
        // the generic result map below.
        if (requestCode == 204 && mToolJsInterface != null) {
            mToolJsInterface.queryContact(requestCode, intent);
        } else {
            Map<String, Object> map = null;
            if (intent != null) {
                // The result extras become the callback payload. requestCode is added only when
                // there is no intent, or the extras give no map.
                map = JsonParser.getMapFromBundle(intent.getExtras());
            }
            if (map == null) {
                map = new ArrayMap<>();
                map.put("requestCode", requestCode);
            }
            // 100: result of the face verification flow
            if (requestCode == 100) {
                // For face verification, success needs RESULT_OK plus an intent carrying the flow
                // and record ids. Cancel marks the user as giving up, and any other code fails
                // without that flag.
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        map.put("faceFlowNo", intent.getStringExtra("flowid"));
                        map.put("faceRecordNo", intent.getStringExtra("faceRecordNo"));
                        map.put("isUserGiveUp", false);
                        excuteCallJs(requestCode, true, null, map);
                    } else {
                        map.put("isUserGiveUp", false);
                        excuteCallJs(requestCode, false, null, map);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    map.put("isUserGiveUp", true);
                    excuteCallJs(requestCode, false, null, map);
                } else {
                    map.put("isUserGiveUp", false);
                    excuteCallJs(requestCode, false, null, map);
                }
            } else if (resultCode != RESULT_CANCELED) {
                // Any result other than RESULT_CANCELED counts as success here and also posts a
                // FINANCIAL_PURCHASE trigger. This activity's own subscribers ignore that source:
                // userInfoUpdateResult returns early, and onUploadIDCard handles only
                // UPLOAD_ID_FILE_SUCCESS.
                excuteCallJs(requestCode, true, null, map);
                EventBus.getDefault().post(new UserInfoTriggerEvent(UserInfoTriggerEvent.Source.FINANCIAL_PURCHASE));
            } else {
                excuteCallJs(requestCode, false, null, map);
            }
        }
        if (mWebView != null) {
            // The WebView gets every result after the page callback, including request 204.
            mWebView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        // Teardown order: hide the dialog, detach the context, pull the view out of its parent,
        // release tool resources, then destroy. Nulling mWebView makes the null checks in posted
        // runnables and callbacks stop early afterwards.
        super.onDestroy();
        if (mWebView != null) {
            hideLoadingDialog();
            mWebView.setActivityContext(null);
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeAllViews();
            }
            if (mToolJsInterface != null) {
                mToolJsInterface.uninitResources();
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Returns false only for http/https URLs, letting the WebView load them after cookies are
     * packaged. Every other scheme is consumed (returns true) and, at most, handed to an external
     * activity.
     */
    public boolean shouldOverrideUrlLoading(final String url) {
        if (URLUtil.isNetworkUrl(url)) {
            SystemAccountCookieHelpers.packageUrlWithCookie(BaseWebActivity.this, url, "com.vivo.wallet.common", mMsgId, mSceneType, mCupsNo);
            return false;
        }
        Intent parseUri = null;
        try {
            // A non-intent URL such as a tel: link parses to a view intent for that URI. A
            // malformed one leaves parseUri null, so nothing is started.
            parseUri = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            WLog.d(TAG, "Bad URI " + url + ": " + e.getMessage());
        }
        if (parseUri != null) {
            // Adding BROWSABLE and clearing the component and selector limit resolution to
            // activities that accept links from a browser, rather than a target named in the URL.
            parseUri.addCategory(Intent.CATEGORY_BROWSABLE);
            parseUri.setComponent(null);
            parseUri.setSelector(null);
            // The intent starts only when some activity resolves it; startActivityIfNeeded with
            // request code -1 expects no result, and a failure is only logged.
            if (getPackageManager().resolveActivity(parseUri, 0) != null) {
                try {
                    startActivityIfNeeded(parseUri, -1);
                } catch (Exception e) {
                    WLog.i(TAG, "cannot start activity");
                }
            }
        }
        return true;
    }

    /**
     * 加载url
     *
     * @param url
     */
    protected void loadUrl(final String url) {
        if (!TextUtils.isEmpty(url) && null != mWebView) {
            Uri parse = Uri.parse(url);
            // sink is re-read from each URL, so the title-bar style and the scroll-fade check
            // follow the page being loaded.
            mSink = parse.getQueryParameter("sink");
            handleStatusBarAndTitle();
            startProgressBar();
            // Cleared before the posted load. For the offline page the runnable sets it back to
            // true, which is how onReceivedError's call ends up flagged as failed.
            mLoadFailed = false;
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    // The runnable can run after onDestroy has nulled mWebView, so it stops then.
                    if (BaseWebActivity.this.mWebView == null) {
                        return;
                    }
                    // Cookies are packaged for every URL except the bundled offline page.
                    if (!url.equals("file:///android_asset/offline.html")) {
                        SystemAccountCookieHelpers.packageUrlWithCookie(
                                BaseWebActivity.this, url,
                                "com.vivo.wallet.common",
                                BaseWebActivity.this.mMsgId,
                                BaseWebActivity.this.mSceneType,
                                BaseWebActivity.this.mCupsNo);
                        // Strings URLUtil does not accept as valid URLs (custom schemes) go
                        // through shouldOverrideUrlLoading, so they may open another app rather
                        // than load here.
                        if (URLUtil.isValidUrl(url)) {
                            BaseWebActivity.this.mWebView.loadUrl(url);
                        } else {
                            BaseWebActivity.this.shouldOverrideUrlLoading(url);
                        }
                    } else {
                        mLoadFailed = true;
                        WLog.d(TAG, "Web activity loadUrl, but net is invalid.");
                        BaseWebActivity.this.mWebView.loadUrl("file:///android_asset/offline.html");
                    }
                }
            });
        }
    }

    public void reloadOriginalUrl() {
        // Posted to the UI thread so callers on any thread can trigger a reload of the URL
        // resolved in onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && !TextUtils.isEmpty(mOriginUrl)) {
                    loadUrl(mOriginUrl);
                }
            }
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return shouldOverrideUrlLoading(url);
    }

    @Override
    public boolean shouldHandleUrl(String url) {
        // Always false: this activity claims no URLs through this callback; routing happens in
        // shouldOverrideUrlLoading.
        return false;
    }

    @Override
    public void onProgressChanged(int i) {
        setProgressBarProgress(i);
    }


    @Override
    public void onReceivedTitle(String title) {
        // A title the page has set explicitly (isH5SetTitle) wins over the document title.
        if (!isH5SetTitle) {
            setTitle(title);
        }
    }

    @Override
    public boolean onVideoStart(String url) {
        return false;
    }

    @Override
    public void onGoBack() {
    }

    @Override
    public void onBackToLastEmptyPage() {
    }

    @Override
    public void onReceiverdError(String url) {
    }

    /**
     * Returns the same millisecond string recorded at the start of onCreate.
     */
    public String getStartTime() {
        return mStartTime;
    }

    private void initListener() {
        // This activity registers itself as the WebView's page, error, screen and scroll listener,
        // so the callbacks below fire only after this call.
        mWebView.setWebCallBack(this);
        mWebView.setOnWebviewScreenChangedListener(this);
        mWebView.setOnWebviewReceivedErrorListener(this);
        mWebView.setOnWebviewScrollChangedListener(this);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Repeated taps within ClickUtils' window for the same view id are dropped.
                if (ClickUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                // A true result means onBackBtnPressed handled the back. The activity still closes
                // then if the load has failed, because the true came from the page's own handler
                // or a history step while the offline page was shown. A false result always runs
                // the page's back action and closes.
                if (onBackBtnPressed("onTopBack")) {
                    if (mLoadFailed) {
                        if (isRequestJsExist(mLeftImageLayout.getId())) {
                            excuteRequestJs(mLeftImageLayout.getId(), null);
                        }
                        finish();
                    }
                } else {
                    if (isRequestJsExist(mLeftImageLayout.getId())) {
                        excuteRequestJs(mLeftImageLayout.getId(), null);
                    }
                    finish();
                }
            }
        };
        // The left image and the overlay back button share one handler, so both go through the
        // same back logic.
        mLeftImageLayout.setOnClickListener(onClickListener);
        mBackBtnOver.setOnClickListener(onClickListener);
        // The text buttons only forward taps to a page-registered action; with none registered a
        // tap does nothing.
        mLeftTextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRequestJsExist(v.getId())) {
                    excuteRequestJs(v.getId(), null);
                }
            }
        });
        mRightTextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRequestJsExist(v.getId())) {
                    excuteRequestJs(v.getId(), null);
                }
            }
        });
        mTextOverRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (BaseWebActivity.this.isRequestJsExist(v.getId())) {
                    BaseWebActivity.this.excuteRequestJs(v.getId(), null);
                }
            }
        });
        mRightImageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With an action list present this handler does nothing. Without one, the tap runs
                // the page action if registered and otherwise closes the activity.
                if (mActionNameList == null || mActionNameList.size() <= 0) {
                    if (isRequestJsExist(v.getId())) {
                        excuteRequestJs(v.getId(), null);
                    } else {
                        finish();
                    }
                }
            }
        });
        // The normal title and the overlay title both trigger the action registered for
        // mTitleTextAbove's id.
        View.OnClickListener aboveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRequestJsExist(mTitleTextAbove.getId())) {
                    excuteRequestJs(mTitleTextAbove.getId(), null);
                }
            }
        };
        mTitleTextAbove.setOnClickListener(aboveListener);
        mTitleTextViewOver.setOnClickListener(aboveListener);
    }

    /**
     * Returns true when back was consumed without closing. The page's own handler gets backType
     * first; it can suppress native handling by setting isNeedExcuteNativeMethod to false in the
     * left button's action params, which defaults to true. Otherwise the history correction is
     * tried, then a plain WebView back.
     */
    public boolean onBackBtnPressed(String backType) {
        boolean isExcuteNativeMethod = true;
        if (isActionParamsExist(mLeftImageLayout.getId())) {
            try {
                JSONObject json = new JSONObject(
                        mActionParamsMap.get(mLeftImageLayout.getId()));
                // A missing key or unparsable params leaves the default true, so native back still
                // runs.
                isExcuteNativeMethod = json.optBoolean(
                        "isNeedExcuteNativeMethod", true);
            } catch (Exception e) {
                WLog.e(TAG, e.getMessage());
            }
        }
        if (isRequestJsExist(mLeftImageLayout.getId())) {
            JSONObject materialParams = new JSONObject();
            try {
                materialParams.put("backType", backType);
            } catch (Exception e) {
                WLog.e(TAG, e.getMessage());
            }
            excuteRequestJs(mLeftImageLayout.getId(), materialParams.toString());

            if (!isExcuteNativeMethod) {
                return true;
            }
        }

        // After a history correction, false is returned while the load is marked failed, so
        // callers close the activity instead of staying on a broken page.
        if (goBackToCorrectPage()) {
            if (mLoadFailed) {
                return false;
            } else {
                return true;
            }
        } else {
            if (null != mWebView && mWebView.canGoBack()) {

                // Cookies are packaged for the previous history entry before goBack, matching what
                // loadUrl does before each load.
                getCurrentIndexWithCookie(true);

                mWebView.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Returns early only when back was consumed and the page is not in a failed state.
        // Everything else runs the page's back action and closes.
        boolean isExcuteNativeMethod = onBackBtnPressed("onBackPressed");
        if (isExcuteNativeMethod && !mLoadFailed) {
            return;
        }
        if (isRequestJsExist(mLeftImageLayout.getId())) {
            excuteRequestJs(mLeftImageLayout.getId(), null);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * 检测是否需要后退到正确的地址
     *
     * @return
     */
    private boolean goBackToCorrectPage() {
        if (mWebView == null) {
            return false;
        }

        int currentIndex = getCurrentIndexWithCookie(false);
        // Negative when the current entry is past the last good page. For example, last success at
        // index 2 and current index 4 gives -2; with no successful load yet (-1) at index 0 it
        // gives -1.
        int correctOffset = mLastLoadSuccessIndex - currentIndex;

        return mWebView.goBackToCorrectPage(correctOffset);

    }

    /**
     * Returns the current history index, or -1 when there is no WebView or history list. With pack
     * set and an earlier entry present, that entry's URL gets cookies packaged first.
     */
    private int getCurrentIndexWithCookie(boolean pack) {
        if (mWebView == null) {
            return -1;
        }

        WebBackForwardList backForwardList = mWebView.copyBackForwardList();
        if (backForwardList != null) {
            int currentIndex = backForwardList.getCurrentIndex();
            if (currentIndex > 0 && pack) {
                WebHistoryItem previousItem = backForwardList.getItemAtIndex(currentIndex - 1);
                String historyUrl = previousItem == null ? null : previousItem.getUrl();
                if (!TextUtils.isEmpty(historyUrl)) {
                    SystemAccountCookieHelpers.packageUrlWithCookie(
                            BaseWebActivity.this, historyUrl,
                            "com.vivo.wallet.common", mMsgId, mSceneType, mCupsNo);
                }
            }
            return currentIndex;
        }
        return -1;
    }

    @Override
    public void onPageStarted(String loadUrl) {
        // Stored before the page runs any script, so isTrustedPage checks the URL being loaded
        // rather than the previous one.
        mPageUrl = loadUrl;
        startProgressBar();
    }

    /** Whether the page now shown may use the js interfaces; see Utils.isTrustedPageUrl. */
    public boolean isTrustedPage() {
        return Utils.isTrustedPageUrl(mPageUrl);
    }

    @Override
    public void onPageFinished(String loadUrl) {
        mFinalUrl = loadUrl;
        WLog.i(TAG, "onPageFinished() mFinalUrl: " + mFinalUrl);

        // Records the history index only for loads not flagged as failed, so the offline page
        // never becomes the back-navigation target.
        if (!mLoadFailed) {
            mLastLoadSuccessIndex = getCurrentIndexWithCookie(false);
        }

        mProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Float.MIN_VALUE is the smallest positive float, so the bar is hidden 500 ms
                // later only if it is still visible at all.
                if (mProgressBar.getAlpha() > Float.MIN_VALUE) {
                    hideProgressBar();
                }
            }
        }, 500);

        if (!isH5SetTitle) {
            setTitle(mWebView.getTitle());
        }
        setDesktopGuideFloatView(mFinalUrl);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // Full screen hides every title bar; leaving it restores the normal bar above the content.
        if (fullScreen) {
            setNoTitleBar();
        } else {
            setAboveTitleBarShow();
        }
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (!mIsNeedDynamicHeight) {
            return;
        }
        // The scroll fade applies only when dynamic height is enabled and sink is "1" or "2"; a
        // zero or negative range between the two heights disables it.
        if (!"1".equals(mSink) && !"2".equals(mSink)) {
            return;
        }
        mDistance = mMaxScrollHeight - mMinScrollHeight;
        if (mDistance <= 0) {
            return;
        }
        if (mRlOverTitle != null && mRlOverTitle.getBackground() != null) {
            setOverTitleBarShow();
            // Background alpha follows scrollY from 0 at mMinScrollHeight to 255 at
            // mMaxScrollHeight, and the two checks below clamp it outside that range. With min 100
            // and max 300, scrollY 100 gives 0, and 300 or more gives 255.
            if (scrollY >= mMinScrollHeight && scrollY <= mMaxScrollHeight) {
                float a = (scrollY - mMinScrollHeight) / mDistance;
                float paramsA = 255.0f * a;
                mRlOverTitle.getBackground().setAlpha((int) paramsA);
            }
            if (scrollY >= mMaxScrollHeight) {
                mRlOverTitle.getBackground().setAlpha(255);
            }
            if (scrollY <= mMinScrollHeight) {
                mRlOverTitle.getBackground().setAlpha(0);
            }
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", "0");
        params.put("errorCode", String.valueOf(errorCode));
        params.put("url", failingUrl);
        // Elapsed time is measured from activity creation, not from the failing load.
        String endTime = String.valueOf(System.currentTimeMillis() - Long.parseLong(mStartTime));
        DataReportUtils.singleReport("00002|033", mStartTime, endTime, params);
        mLoadFailed = true;
        // Shows the bundled offline page; loadUrl's runnable keeps mLoadFailed true for it. The
        // bar is filled to its max so it reads as finished.
        loadUrl("file:///android_asset/offline.html");
        setProgressBarProgress(mProgressBar.getMax());
    }

    @Override
    public void onSelectBankCard(PayType selectPayType) {
        // A null selection reports failure to the page's getBankCardList callback; otherwise the
        // chosen pay type is sent as JSON.
        if (selectPayType == null) {
            excuteCallJs("getBankCardList", false, null, null);
        } else {
            excuteCallJs("getBankCardList", true, JsonParser.getJsonStrFromObject(selectPayType), null);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoUpdateResult(UserInfoTriggerEvent userInfoTriggerEvent) {
        WLog.d(TAG, "userInfoUpdateResult");
        if (userInfoTriggerEvent == null) {
            return;
        }
        String status = null;
        if (UserInfoTriggerEvent.Source.UPLOAD_ID_FILE_SUCCESS == userInfoTriggerEvent.getSource()) {
            status = "3";
        } else if (UserInfoTriggerEvent.Source.OPEN_ACCOUNT == userInfoTriggerEvent.getSource()) {
            status = "2";
        } else if (UserInfoTriggerEvent.Source.UPDATE_RISK_GRADE == userInfoTriggerEvent.getSource()) {
            status = "4";
        } else {
            return;
        }

        if (mUserJsInterface != null) {
            mUserJsInterface.userInfoUpdateCallback(status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoGotResult(UserInfoGotEvent userInfoGotEvent) {
        if (mUserJsInterface != null) {
            // Any UserInfoGotEvent is reported to the page as status "1".
            mUserJsInterface.userInfoUpdateCallback("1");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void walletLogonSuccess(WalletLogonEvent walletLogonEvent) {
        if (mWebView != null) {
            // After logon, cookies are packaged for the current page URL, the same call made
            // before each load.
            SystemAccountCookieHelpers.packageUrlWithCookie(BaseWebActivity.this, mWebView.getUrl(), "com.vivo.wallet.common", mMsgId, mSceneType, mCupsNo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadIDCard(UserInfoTriggerEvent userInfoTriggerEvent) {
        if (userInfoTriggerEvent == null) {
            excuteCallJs(-100, false, null, null);
        } else {
            if (userInfoTriggerEvent.getSource() == UserInfoTriggerEvent.Source.UPLOAD_ID_FILE_SUCCESS) {
                JSONObject result = new JSONObject();
                try {
                    if ("-1".equals(userInfoTriggerEvent.getUploadStatus())) {
                        result.put("isUserGiveUp", true);
                        excuteCallJs(-100, false, result.toString(), null);
                    } else {
                        result.put("ocrRecordNo", userInfoTriggerEvent.getOcrRecordNo());
                        result.put("isUserGiveUp", false);
                        excuteCallJs(-100, true, result.toString(), null);
                    }
                } catch (Exception e) {
                    WLog.e(TAG, e.getMessage());
                    excuteCallJs(-100, false, null, null);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindCardEvent(BindCardEvent bindCardEvent) {
        if (bindCardEvent == null) {
            excuteCallJs(-101, false, null, null);
        } else {
            if (bindCardEvent.isSuccess()) {
                excuteCallJs(-101, true, null, null);
                if ("points_tiecard".equals(DataReportUtils.getGlobalActivityType())) {
                    WLog.d(TAG, "the global activity_type is:" + DataReportUtils.getGlobalActivityType());
                    finish();
                }
            } else {
                excuteCallJs(-101, false, null, null);
            }
        }
    }

    /**
     * Always true for this class and any subclass that does not override it.
     */
    public boolean isWebActivity() {
        return true;
    }
}
