/*
 * Custom WebView client that ties page loading to the wallet activity. It asks the user through
 * one reusable BottomDialog when a certificate error occurs. It filters bridge calls made from
 * pages outside the allowed set. It supplies the JavaScript bridge that pages call for login, copy
 * and full-screen requests. Callers set the account handler, the full-screen listener and the
 * load-error listener after construction, and these are read only when the matching event arrives.
 * The account getters give no values.
 */
package com.vivo.wallet.common.webjs.ui;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.vivo.ic.webview.BridgeUtils;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.utils.BaseConstants;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.webjs.jsinterface.AccountJs;
import com.vivo.wallet.common.webview.activity.UiBaseWebActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class HtmlWebClient extends HtmlWebViewClient {
    private static final String TAG = "HtmlWebClient";
    private BaseActivity mActivity;
    private CommonWebView mWebview;
    private AccountJs mAccoutJs;
    /**
     * Built lazily on the first SSL error and reused for every later error, so its button
     * listeners are created once.
     */
    BottomDialog mDialog;
    /**
     * Refreshed on each SSL error, so the listeners built once act on the newest handler rather
     * than the first.
     */
    private SslErrorHandler mSslHandler;
    private HtmlWebView.OnWebviewScreenChangedListener mWebFullScreenCallback;
    private static final String KEY_FULL_SCREEN = "full";
    private HtmlWebView.OnWebviewReceivedErrorListener mOnReceivedErrorCallback;

    public HtmlWebClient(BaseActivity activity, IBridge bridge, CommonWebView webview) {
        super(activity, bridge, webview);
        mActivity = activity;
        mWebview = webview;
    }

    public HtmlWebClient(UiBaseWebActivity activity, IBridge bridge, CommonWebView webview) {
        super(activity, bridge, webview);
        mActivity = activity;
        mWebview = webview;
    }

    public void setActivityContext(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // With no activity to host the dialog, the load is cancelled at once, so the user is never
        // asked.
        if (mActivity == null || mActivity.isFinishing()) {
            // No one can confirm the certificate error, so the load is refused
            handler.cancel();
            return;
        }
        mSslHandler = handler;
        // The id array must hold exactly three entries (message, positive label, negative label)
        // for initSoftDialog to fill the dialog.
        if (mDialog == null) {
            int[] idArray = {R.string.common_web_ssl_error_content, R.string.common_web_ssl_error_continue,
                    R.string.common_web_ssl_error_exit};
            initSoftDialog(mActivity, idArray, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            mSslHandler.cancel();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // Leaves the page through the activity's back handling instead of
                            // answering the handler directly.
                            mActivity.onBackPressed();
                        }
                    });
        }

        // Guards the show even though initSoftDialog always assigns mDialog on the branch above.
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void initSoftDialog(Context context, int[] mIdArray, View.OnClickListener positiveClickListener,
                                      View.OnClickListener navigativeClickListener) {
        // The field is set before initDialog runs because initDialog configures mDialog and not a
        // local; with an array length other than 3 an unconfigured dialog is left in place.
        mDialog = new BottomDialog(context);
        if (mIdArray.length == 3) {
            // A titleRes of -1 fails the greater-than-zero test in initDialog, so the SSL dialog
            // has no title.
            initDialog(context, -1, mIdArray[0], mIdArray[1],
                    mIdArray[2], 1, positiveClickListener, navigativeClickListener);
        }
    }

    public void initDialog(Context context, int titleRes, int messageRes, int positiveButtonRes, int negativeButtonRes,
                                  int leadItemType, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // Only positive resource ids set a title, so callers pass zero or a negative value to omit
        // it.
        if (titleRes > 0) {
            mDialog.setTitleLabel(titleRes);
        }
        mDialog.setLeadState(leadItemType).setMessageLabel(messageRes).
                setPositiveButton(positiveButtonRes, positiveListener).
                setNegativeButton(negativeButtonRes, negativeListener)
                .buildDialog();
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public CommonJsBridge buildJsInterface() {
        // A new bridge object is built on each call, and every method reads this client's fields
        // at call time, so handlers set later still take effect.
        return new CommonJsBridge() {
            @Override
            public void login(String callbackName, String data) {
                // The login request is dropped until setAccoutJs has supplied a handler, and only
                // the data argument is forwarded.
                if(mAccoutJs != null) {
                    mAccoutJs.login(data);
                }
            }

            @Override
            public void copy(String callbackName, String data) throws Exception {
                // The toast follows the parent copy; if that throws, no toast appears.
                super.copy(callbackName, data);
                ToastUtils.showShortToast(R.string.common_clip_success);
            }

            @Override
            public void share(String callbackName, String data) {

            }

            @Override
            public void webViewFull(String callbackName, String data) {
                if (TextUtils.isEmpty(callbackName) || mWebFullScreenCallback == null) {
                    return;
                }
                try {
                    // The JSON is read from the callbackName argument; for example {"full":"true"}
                    // yields the string "true" and full screen turns on, while any other value
                    // turns it off.
                    JSONObject jsonObject = new JSONObject(callbackName);
                    String isFull = jsonObject.getString(KEY_FULL_SCREEN);
                    if (String.valueOf(true).equals(isFull)) {
                        mWebFullScreenCallback.setFullScreen(true);
                    } else {
                        mWebFullScreenCallback.setFullScreen(false);
                    }
                } catch (Exception e) {
                    // A missing "full" key or text that is not valid JSON ends here, and
                    // full-screen state is left unchanged.
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
            }
        };
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The parent handles the error first; the listener, if any, is then told the code,
        // description and URL.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if(mOnReceivedErrorCallback != null){
            mOnReceivedErrorCallback.onReceivedError(errorCode, description, failingUrl);

        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String pageUrl = view.getUrl();
        // An empty page URL gives a null Uri, which is what the allow-list check then receives.
        Uri uri = !TextUtils.isEmpty(pageUrl) ? Uri.parse(pageUrl) : null;
        //危险Api收口，对非白名单页面发起的JsBridge调用进行拦截
        if( !URLUtil.isAssetUrl(pageUrl) && !Utils.isVivoUrl(uri) && !BaseConstants.isAllowAllUrl() && BridgeUtils.isJsBridge(url)){
            url = "";
        }

        // Every URL, blanked or not, still goes to the parent, so the non-bridge loading path is
        // unchanged.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public String getValueForCookies(HashMap<String, String> cookies) {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getImei() {
        return null;
    }

    @Override
    public String getOpenId() {
        return null;
    }

    @Override
    public String getUfsid() {
        return null;
    }

    public void setAccoutJs(AccountJs accoutJs) {
        mAccoutJs = accoutJs;
    }

    public void setWebFullScreenCallback(HtmlWebView.OnWebviewScreenChangedListener webFullScreenCallback) {
        mWebFullScreenCallback = webFullScreenCallback;
    }


    public void setOnReceivedErrorCallback(HtmlWebView.OnWebviewReceivedErrorListener onReceivedErrorCallback) {
        mOnReceivedErrorCallback = onReceivedErrorCallback;
    }

    @Override
    public String getElapsedtime() {
        return null;
    }

}
