/*
 * Wraps another fingerprint callback and reposts every result to the main thread's Looper, so
 * fingerprint work can report from any thread while the wrapped listener runs on the UI thread.
 * Each method posts a new runnable, so delivery is asynchronous. If the wrapped callback is null,
 * the event is dropped without error.
 */
package com.vivo.wallet.common.fingerprint;

import android.os.Handler;
import android.os.Looper;

public class UIOnFingerPrintCallback implements OpenFingerPrintCallback {
    private OnFingerPrintCallback mOnFingerPrintCallback;
    public UIOnFingerPrintCallback(OnFingerPrintCallback callback){
        mOnFingerPrintCallback = callback;
    }
    @Override
    public void onFailed(final FaileResult result, final int errorCode, final String errorMsg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mOnFingerPrintCallback != null) {
                    mOnFingerPrintCallback.onFailed(result, errorCode, errorMsg);
                }
            }
        });

    }

    @Override
    public void onSuccess(final byte[] token) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mOnFingerPrintCallback != null) {
                    mOnFingerPrintCallback.onSuccess(token);
                }
            }
        });
    }

    @Override
    public void onAuthenticationSucceeded() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The wrapped callback may implement only the base interface, so this notice is
                // forwarded only when it also implements OpenFingerPrintCallback.
                if (mOnFingerPrintCallback != null && mOnFingerPrintCallback instanceof OpenFingerPrintCallback) {
                    ((OpenFingerPrintCallback) mOnFingerPrintCallback).onAuthenticationSucceeded();
                }
            }
        });
    }
}
