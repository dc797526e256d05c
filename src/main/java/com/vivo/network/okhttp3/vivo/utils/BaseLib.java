package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;

/**
 * The application context the SDK was initialised with.
 */
public final class BaseLib {
    private static volatile Context context;

    private BaseLib() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** null before init. */
    public static Context getContext() {
        return context;
    }
}
