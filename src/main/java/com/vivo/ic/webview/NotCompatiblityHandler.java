package com.vivo.ic.webview;

/**
 * Hears bridge calls that could not be served: a Java handler that failed, or a handler the page
 * asked for that the app does not have (jsHandler is the page function waiting for the answer).
 */
public interface NotCompatiblityHandler {

    void catchNotCompatiblityByLocal(String javaHandler, Exception e);

    void catchNotCompatiblityByWeb(String javaHandler, String jsHandler);
}
