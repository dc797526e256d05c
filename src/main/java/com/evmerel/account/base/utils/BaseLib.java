package com.evmerel.account.base.utils;

import android.content.Context;

/**
 * Holds the application context of the account SDK. BBKAccountManager.init sets it before any
 * account screen, request or store is used.
 */
public class BaseLib {

    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
