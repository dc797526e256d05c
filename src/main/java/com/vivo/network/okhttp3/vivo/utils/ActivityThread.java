package com.vivo.network.okhttp3.vivo.utils;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * The process's Application, read from the framework's ActivityThread; the context given to BaseLib
 * when that is not reachable.
 */
public final class ActivityThread {
    private ActivityThread() {
    }

    public static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            Application application = (Application) method.invoke(null);
            if (application != null) {
                return application;
            }
        } catch (Exception e) {
            LogUtils.w("ActivityThread", "currentApplication: " + e);
        }
        return BaseLib.getContext();
    }
}
