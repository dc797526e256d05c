package com.vivo.ic.webview;

/**
 * Serves the bridge calls of a page.
 */
public interface IBridge {

    /**
     * Runs the Java handler handlerName with the page's data; the answer goes to the page
     * function callbackName. False when no handler took the call.
     */
    boolean execute(String handlerName, String data, String callbackName);
}
