package com.evmerel.account.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, shared by the account screens and presenters.
 */
public class MainThreadHandler extends Handler {

    private static volatile MainThreadHandler sInstance;

    private MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public static MainThreadHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainThreadHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainThreadHandler();
                }
            }
        }
        return sInstance;
    }
}
