/*
 * Reads a page's bridge address into the handler name, the JSON data and the name of the callback
 * function.
 */
package com.vivo.ic.webview;

import android.net.Uri;

/**
 * The bridge address a page opens to call Java: vivobridge://&lt;handler&gt;?data=&lt;json&gt;&amp;callback=&lt;function&gt;.
 */
public class BridgeUtils {

    public static final String SCHEME = "vivobridge";
    private static final String PARAM_DATA = "data";
    private static final String PARAM_CALLBACK = "callback";

    public static boolean isJsBridge(String url) {
        return url != null && url.startsWith(SCHEME + "://");
    }

    static String getHandlerName(String url) {
        return Uri.parse(url).getHost();
    }

    static String getData(String url) {
        return Uri.parse(url).getQueryParameter(PARAM_DATA);
    }

    static String getCallbackName(String url) {
        return Uri.parse(url).getQueryParameter(PARAM_CALLBACK);
    }
}
