package com.vivo.pay.base;

import android.app.Application;

/**
 * Base of the wallet's own Application class (VivoPayApplication, used when the wallet runs as its
 * own app); it keeps the running instance.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        sInstance = null;
    }
}
