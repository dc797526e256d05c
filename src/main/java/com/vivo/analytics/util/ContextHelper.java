package com.vivo.analytics.util;

import android.content.Context;

/** Keeps the application context for helpers that are reached without one. */
public final class ContextHelper {
    private static final ContextHelper INSTANCE = new ContextHelper();
    private volatile Context context;

    private ContextHelper() {
    }

    public static ContextHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
