/*
 * Fragment that shows one WebView for a url passed through its arguments. WebAgentBuilder, reached
 * through with(), puts the url into a Bundle. onCreate reads it back and builds the WebView with
 * its clients and a JavaScript bridge. onCreateView returns that view and routes the url through
 * WebRouter. The webViewReady flag gates getWebView between onDestroyView and the next
 * onCreateView, and onDestroy destroys the view.
 */
package com.vivo.framework.browser;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.framework.browser.chromeclient.WebChromeClientImpl;
import com.vivo.framework.browser.client.WebViewClientImpl;
import com.vivo.framework.browser.config.WebViewConfigurator;
import com.vivo.framework.browser.cookie.CookiePreference;
import com.vivo.framework.browser.router.IUrlHandler;
import com.vivo.framework.browser.router.RouteEntity;
import com.vivo.framework.browser.router.WebRouter;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class WebAgent extends Fragment implements View.OnKeyListener, IWebViewInitializer, IUrlHandler {

    private final ReferenceQueue<WebView> referenceQueue = new ReferenceQueue<>();

    private WebView webView = null;
    private String url = null;
    /**
     * True while the fragment's view exists; getWebView returns null whenever it is false.
     */
    private boolean webViewReady = false;
    private IWebPageLoadListener pageLoadListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only set when the host implements IWebPageLoadListener. onAttach runs
        // before onCreate, so the listener is in place when createWebViewClient copies it.
        if (context instanceof IWebPageLoadListener) {
            setPageLoadListener((IWebPageLoadListener) context);
        }
    }

    /**
     * Initializes CookiePreference with the application context before any agent is built.
     */
    public static WebAgentBuilder with(@NonNull Context context) {
        CookiePreference.init(context.getApplicationContext());
        return new WebAgentBuilder();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After onDestroyView cleared the flag, a retained WebView is marked ready again so
        // getWebView returns it instead of null.
        if (webView != null) {
            webViewReady = true;
        }
        WebView view = getWebView();
        // getUrl throws NullPointerException when no url argument was supplied, so the agent must
        // be built with withUrl.
        bindUrlHandler(this);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(RouteEntity.URL.name());
        }

        initWebView();
    }

    private void initWebView() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        } else {

            // The only strong reference comes from get(); the null check covers a view that was
            // already collected.
            final WeakReference<WebView> weakReference = new WeakReference<>(new WebView(getContext()), referenceQueue);
            webView = weakReference.get();

            if (webView != null) {
                webView = configureWebView(webView);
                webView.setWebViewClient(createWebViewClient());
                webView.setWebChromeClient(createWebChromeClient());
                // Exposes a WebInterface to page scripts under the name returned by
                // WebViewConfigurator's getHost.
                webView.addJavascriptInterface(WebInterface.create(this), WebViewConfigurator.getInstance().getHost());
                webViewReady = true;
                webView.setOnKeyListener(this);
            }
        }

    }

    public String getUrl() {
        if (url == null) {
            throw new NullPointerException("Url is null!");
        } else {
            return url;
        }
    }

    public WebView configureWebView(WebView web) {
        return new WebViewCreator().configure(web);
    }

    public WebViewClient createWebViewClient() {
        WebViewClientImpl impl = new WebViewClientImpl(this);
        impl.setPageLoadListener(pageLoadListener);
        return impl;
    }

    public WebChromeClient createWebChromeClient() {
        return new WebChromeClientImpl();
    }


    public void setPageLoadListener(IWebPageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    public void bindUrlHandler(WebAgent agent) {
        if (getUrl() != null)
            WebRouter.getInstance().route(this, getUrl());
    }

    public static class WebAgentBuilder {

        private WebAgentBuilder() {

        }

        /**
         * Stores the url under RouteEntity.URL's name, the same key onCreate reads.
         */
        public WebAgent withUrl(String url) {
            final WebAgent agent = new WebAgent();
            final Bundle bundle = new Bundle();
            bundle.putString(RouteEntity.URL.name(), url);
            agent.setArguments(bundle);
            return agent;
        }

    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so a single back press consumes the down event and goes back
        // once when the page has history; otherwise false lets the host handle the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && getWebView().canGoBack()) {
                getWebView().goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * Throws when no WebView exists, for example after onDestroy; returns null while the view is
     * detached.
     */
    public WebView getWebView() {
        if (webView == null) {
            throw new NullPointerException("WebView is null!");
        }else if(webViewReady){
            return webView;
        }else{
            return null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webViewReady = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field makes any later getWebView call throw instead of returning a
            // destroyed view.
            webView = null;
        }
    }
}
