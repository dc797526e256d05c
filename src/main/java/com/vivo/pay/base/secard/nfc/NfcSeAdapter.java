/*
 * Provides a single, lazily created instance that can be given an Android Context.
 */
package com.vivo.pay.base.secard.nfc;

import android.content.Context;

public class NfcSeAdapter {

    /**
     * Static, so each setContext call replaces the one context shared class-wide.
     */
    private static Context context;
    private boolean initialized = false;

    private NfcSeAdapter() {
    }

    public void setContext(Context ctx) {
        context = ctx;
    }

    public static NfcSeAdapter get() {
        return MySingletonHandler.instance;
    }

    static class MySingletonHandler {
        private static NfcSeAdapter instance = new NfcSeAdapter();

        private MySingletonHandler() {
        }
    }
}
