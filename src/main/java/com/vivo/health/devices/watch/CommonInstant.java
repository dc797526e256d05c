package com.vivo.health.devices.watch;

import android.content.Context;

/**
 * The application context of the connection process, set when that process starts.
 */
public class CommonInstant {

    private static final CommonInstant INSTANCE = new CommonInstant();

    private volatile Context context;

    public static CommonInstant getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
