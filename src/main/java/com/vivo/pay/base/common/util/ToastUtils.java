/*
 * Every public method ends in the private show(), which takes the context from CommonNfcUtils,
 * wraps Toast.makeText in a Runnable and either runs it at once on the main thread or posts it to
 * a main-looper Handler from any other thread.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts of the wallet pages, shown on the main thread whatever thread asks for them.
 */
public class ToastUtils {

    private static final String TAG = "ToastUtils";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * Without a context the resource id cannot be turned into text, so nothing is shown.
     */
    public static void showShortToast(int resId) {
        Context context = CommonNfcUtils.getContext();
        if (context != null) {
            show(context.getText(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLongToast(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Like showShortToast; empty text shows nothing and a failure to show is only logged.
     */
    public static void showShortToastSafe(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(final CharSequence text, final int duration) {
        final Context context = CommonNfcUtils.getContext();
        // A missing context or null text returns without a toast; an empty text from
        // showShortToast or showLongToast still reaches Toast.makeText.
        if (context == null || text == null) {
            return;
        }
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, text, duration).show();
                } catch (Exception e) {
                    Logger.e(TAG, "show toast failed: " + e.getMessage());
                }
            }
        };
        // On the main thread the toast is shown directly instead of waiting behind messages
        // already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            MAIN_HANDLER.post(toast);
        }
    }
}
