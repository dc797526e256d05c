/*
 * Shows short or long toasts from any thread by posting the work to a main-looper Handler. The
 * String overloads show the text, and the int overloads pass a string resource id.
 */
package com.vivo.wallet.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showShortToast(final String msg) {
        // Null or empty text posts nothing.
        if (!TextUtils.isEmpty(msg)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The application context is fetched when the posted runnable runs on the main
                    // thread, not at call time.
                    Toast.makeText(AppUtils.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * There is no emptiness check here; the id is resolved only when the toast is built on the
     * main thread.
     */
    public static void showShortToast(final int msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static void showLongToast(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppUtils.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void showLongToast(final int msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
