/*
 * Fallback handler that answers every event with the same fixed notice string, ignoring its
 * arguments.
 */
package com.vivo.framework.browser.event;

import android.webkit.WebView;

/**
 * 对于未定义的Event Handle, 在此统一提示
 */
public class UnknownEvent implements Event {

    @Override
    public String handle(WebView webView, String s) {
        return "Notice! Undefine Js Event!!";
    }
}
