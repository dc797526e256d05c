/*
 * Applies fixed settings to a WebView: cookie acceptance, hidden scrollbars, a drawing cache,
 * suppressed long presses, JavaScript, an extended user agent and no zooming.
 */
package com.vivo.framework.browser;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vivo.framework.browser.config.WebViewConfigurator;

class WebViewCreator {

    @SuppressLint("SetJavaScriptEnabled")
    WebView configure(WebView web) {
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);//允许接受 Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The third-party cookie setting takes a WebView argument and is only called on
            // Lollipop or later.
            cookieManager.setAcceptThirdPartyCookies(web, true);//允许从第三方获取Cookie
        }
        cookieManager.setAcceptFileSchemeCookies(true);//允许接受文件Cookie


        web.setHorizontalScrollBarEnabled(false);//水平不显示
        web.setVerticalScrollBarEnabled(false); //垂直不显示

        web.setDrawingCacheEnabled(true);//开启绘制缓存
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //禁用长按事件
                return true;
            }
        });

        //设置webview相关配置项
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);//支持javascript

        // The configurator's title, when set, is appended to the default user agent with no
        // separator.
        if (WebViewConfigurator.getInstance().getTitle() != null) {
            settings.setUserAgentString(settings.getUserAgentString()+ WebViewConfigurator.getInstance().getTitle());
        }

        settings.setBuiltInZoomControls(false);//不显示缩放按钮
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);//禁用缩放

        return web;
    }

}
