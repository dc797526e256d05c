/*
 * Gates URL loading on a domain allowlist. checkUrlDomain uses the SDK's configured domain list,
 * or two built-in suffixes when that list is null or empty, and loadUrl loads into either
 * supported WebView type only after that check passes.
 */
package com.vivo.webviewsdk.utils;

import android.text.TextUtils;
import android.view.View;

import com.vivo.v5.webkit.WebView;
import com.vivo.webviewsdk.OperationWebViewSDK;

import java.util.Arrays;

public class JSInterfaceUtils {

    public static String cachedUrl;

    /**
     * 域名检验。
     */
    public static boolean checkUrlDomain(String inputUrl) {
        Logit.d("JSInterfaceUtils", "checkUrlDomain inputUrl " + inputUrl);
        if (TextUtils.isEmpty(inputUrl)) {
            return false;
        }
        String[] array = OperationWebViewSDK.getInstance().getDomainList();
        if (array != null && array.length != 0) {
            return DomainCheck.checkDomain(inputUrl, Arrays.asList(array));
        } else {
            return DomainCheck.checkDomain(inputUrl,
                    Arrays.asList(".vendor-cn.example", ".vendor.example"));
        }
    }

    public static void loadUrl(View view, String url) {
        // The check is made on cachedUrl, which must be set beforehand; url itself is loaded as
        // given, and other view types are ignored.
        if (view != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(cachedUrl)) {
            if (view instanceof WebView && checkUrlDomain(cachedUrl)) {
                ((WebView) view).loadUrl(url);
            } else if (view instanceof android.webkit.WebView && checkUrlDomain(cachedUrl)) {
                ((android.webkit.WebView) view).loadUrl(url);
            }
        }
    }
}
