/*
 * Shows one web article whose URL comes from the intent extra "htmlUrl", and reports how long it
 * stayed on screen. WebViewClient callbacks never touch views themselves; they post message 0
 * (page finished) or 1 (main-frame error) to MyHandler. MyHandler then picks between the loaded
 * WebView and the failure view. The pageReady flag carries an error from message 1 into the next
 * message 0 and is reset there. Tapping the failure view reloads the same URL. onResume and
 * onPause bracket each visible span for the tracker.
 */
package com.vivo.skin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.health.utils.ResourceUtils;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.skin.R;
import com.vivo.skin.tracker.SkinTracker;

public class ArticleShowActivity extends BaseBlurActivity {
    public static final String TAG = "ArticleShowActivity";

    public WebView webView;
    public ProgressBar progressBar;
    public View loadFailedView;

    public String htmlUrl;
    public MyHandler handler;
    /**
     * Starts true, becomes false on an error message, and is read and reset to true by the next
     * finished message. A failed load therefore shows the failure view only if its error message
     * is handled before its finished message.
     */
    public boolean pageReady;
    public long resumeTime;
    public long pauseTime;
    public static final String PAGE_TITLE = ResourceUtils.getString(R.string.skin_article_detail_page);

    public ArticleShowActivity() {
        pageReady = true;
    }
    /**
     * After onDestroy the handler is null, so callbacks that arrive late are dropped instead of
     * updating destroyed views.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);

            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);

            // Only main-frame errors count, so a failed image or script inside an otherwise loaded
            // page does not switch to the failure view.
            if (handler != null && webResourceRequest.isForMainFrame()) {
                handler.sendEmptyMessage(1);
            }
        }
    };
    private void initTitleView() {
        getHealthTitle().setTitle(R.string.artical_detail);
        getHealthTitle().setNavigationOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_artical_show;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = findViewById(R.id.progress_bar);
        loadFailedView = findViewById(R.id.load_failed_atmosphere);
        // Retry path: the previous finished message already reset pageReady to true, so the reload
        // starts clean and is judged only by its own callbacks.
        loadFailedView.setOnClickListener(v -> {

                loadFailedView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(htmlUrl);

        });
        initTitleView();
        // The handler is created before loadUrl so the first callbacks find it non-null.
        handler = new MyHandler();
        if (getIntent() != null) {
            htmlUrl = getIntent().getStringExtra("htmlUrl");
            webView = findViewById(R.id.webview);
            WebSettings webSettings = webView.getSettings();
            // 设置支持js
            webSettings.setJavaScriptEnabled(true);
            // 允许js自动打开窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置 缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // 开启 DOM storage API 功能
            webSettings.setDomStorageEnabled(true);
            // 开启 database storage API 功能
            webSettings.setDatabaseEnabled(true);
            webSettings.setUseWideViewPort(true); // 使用宽视口
            webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
            //缓存模式如下：
            //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
            //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
            //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
            //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAllowFileAccess(false);// 禁止访问文件
            webView.setWebViewClient(webViewClient);
            webView.loadUrl(htmlUrl);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null clears every pending message, so none is delivered after the views are
            // gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Built with the no-argument Handler constructor inside onCreate, so messages are handled on
     * the main thread where the views can be changed.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtils.e(TAG, "onPageFinished");
                    // Example: an error message followed by a finished message leaves pageReady
                    // false here, so the progress bar is hidden and the failure view is shown. The
                    // flag is then set back to true.
                    if (pageReady) {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        loadFailedView.setVisibility(View.VISIBLE);
                    }
                    pageReady = true;
                    break;
                case 1:
                    LogUtils.e(TAG, "onReceivedError");
                    pageReady = false;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
        // The duration is in milliseconds: resume at 1000 and pause at 6000 reports 5000. The
        // keyword and id extras are read on each pause.
        SkinTracker.exposeArticle(PAGE_TITLE,(pauseTime - resumeTime), getIntent().getStringExtra("keyword"), getIntent().getStringExtra("id"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on every resume so each visible span is measured separately.
        resumeTime = System.currentTimeMillis();

    }
}
