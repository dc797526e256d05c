/*
 * Bridges page scripts to EventManager handlers for the WebAgent's WebView.
 */
package com.vivo.framework.browser;

import android.webkit.JavascriptInterface;

import com.vivo.framework.browser.event.EventManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WebInterface {

    private final WebAgent webAgent;

    public WebInterface(WebAgent webAgent) {
        this.webAgent = webAgent;
    }

    static WebInterface create(WebAgent webAgent) {
        return new WebInterface(webAgent);
    }

    /**
     * Parses raw as JSON and reads its required "action" string. It passes the WebView and the
     * unparsed text to that action's handler and returns the result. Malformed JSON or a missing
     * action throws JSONException.
     */
    @JavascriptInterface
    public String event(String raw) throws JSONException {
        final JSONObject jsonObject = new JSONObject(raw);
        final String action = jsonObject.getString("action");
        return EventManager.getInstance().getEvent(action).handle(webAgent.getWebView(), raw);
    }

}
