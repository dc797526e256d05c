/*
 * Forwards a CommonWebView's loading progress and page titles to its WebCallBack, and runs a
 * page's file chooser through the system picker. The pending answer is stored in the view until
 * the screen passes the picker's result to CommonWebView.onActivityResult.
 */
package com.vivo.ic.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of a CommonWebView: passes progress and title to the view's WebCallBack and lets a
 * page pick files through the system picker, whose result the screen hands to
 * CommonWebView.onActivityResult.
 */
public class HtmlWebChromeClient extends WebChromeClient {

    protected Context mContext;

    public HtmlWebChromeClient(Context context) {
        mContext = context;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The pending answer needs a CommonWebView to hold it, and only an Activity can start the
        // picker for a result. Returning false tells the WebView that this client will not answer
        // the page.
        if (!(view instanceof CommonWebView) || !(mContext instanceof Activity)) {
            return false;
        }
        try {
            ((Activity) mContext).startActivityForResult(fileChooserParams.createIntent(),
                    CommonWebView.REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // No app on the phone can pick files.
            return false;
        }
        ((CommonWebView) view).setFilePathCallback(filePathCallback);
        return true;
    }

    /**
     * Any other WebView has no WebCallBack, so its events go nowhere.
     */
    private static WebCallBack callBack(WebView view) {
        return view instanceof CommonWebView ? ((CommonWebView) view).getWebCallBack() : null;
    }
}
