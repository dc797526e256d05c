package com.vivo.aisdk.fbe;

import android.content.Context;

/** The application context the SDK works with, set when the SDK is initialised. */
public final class FbeCompat {
    private static volatile Context sContext;

    private FbeCompat() {
    }

    public static void setGlobalContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getGlobalContext() {
        return sContext;
    }
}
