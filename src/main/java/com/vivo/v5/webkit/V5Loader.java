package com.vivo.v5.webkit;

/**
 * Tells whether a V5 web core is in use. A core registers its providers through
 * WebViewProviderFactory; without one every call takes the system web view's path.
 */
public class V5Loader {
    public static boolean useV5() {
        return WebViewProviderFactory.hasCore();
    }
}
