/*
 * Shows toasts from any thread. Every public overload resolves the text, from a string resource
 * when given an id, and routes to the private showToast, which uses the application context and
 * posts to the main thread when called elsewhere.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.framework.CommonInit;

/**
 * Toasts from any thread; they are shown on the main thread with the application context.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String text) {
        showToast(CommonInit.application, text, false);
    }

    public static void showToast(String text, boolean longDuration) {
        showToast(CommonInit.application, text, longDuration);
    }

    public static void showToast(int resId) {
        showToast(CommonInit.application.getString(resId), false);
    }

    public static void showToast(int resId, boolean longDuration) {
        showToast(CommonInit.application.getString(resId), longDuration);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, false);
    }

    private static void showToast(Context context, String text, boolean longDuration) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may finish
        // before the toast is shown.
        final Context appContext = context.getApplicationContext();
        final int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // Off the main thread the toast is posted through MAIN to the main looper, since
        // Toast.makeText needs a thread with a looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(appContext, text, duration).show());
        }
    }
}
