/*
 * Tracks whether the security-key component has been set up, as a flag in the wallet's
 * preferences, and sets it up on a pool thread. downloadSecKey calls SecurityKeyCipher.getInstance
 * until one call returns without throwing, then stores the flag and reports success.
 * isSecKeyDownloaded only reads that flag, so it stays false until some setup attempt has
 * succeeded.
 */
package com.vivo.pay.base.seckey;

import android.content.Context;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.eseapplet.utils.IEseAppletDownloadCallback;
import com.vivo.pay.base.util.DefaultThreadCachePool;
import com.vivo.seckeysdk.SecurityKeyCipher;

/**
 * The security-key component that encrypts the wallet's requests: whether it is in place, and
 * setting it up (with retries). Results use the applet download codes: 1 success, 4 failure.
 */
public class SecSdkManager {

    private static final String TAG = "SecSdkManager";

    private static final String SP_KEY_SECKEY_DOWNLOADED = "seckey_downloaded";

    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILED = 4;

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final SecSdkManager INSTANCE = new SecSdkManager();

    private SecSdkManager() {
    }

    public static SecSdkManager getInstance() {
        return INSTANCE;
    }

    private VivoSharedPreferencesHelper prefs() {
        return VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
    }

    public boolean isSecKeyDownloaded() {
        // The default is FALSE, so a device where no setup has succeeded reads as not downloaded.
        return (Boolean) prefs().get(SP_KEY_SECKEY_DOWNLOADED, Boolean.FALSE);
    }

    /**
     * Sets the key up off the calling thread, trying again up to retryTimes more times; the
     * callback gets the result.
     */
    public void downloadSecKey(final IEseAppletDownloadCallback callback, final int retryTimes) {
        DefaultThreadCachePool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
                // Sent with the failure when the context is null and no attempt runs; otherwise it
                // is replaced by the message of the last failed attempt.
                String message = "no context";
                // A retryTimes of 2 gives attempts 0, 1 and 2, three tries in all, and a negative
                // value still gives one try; a null context skips the loop.
                for (int attempt = 0; attempt <= Math.max(0, retryTimes) && context != null; attempt++) {
                    try {
                        SecurityKeyCipher.getInstance(context, null);
                        prefs().put(SP_KEY_SECKEY_DOWNLOADED, Boolean.TRUE);
                        Logger.d(TAG, "downloadSecKey: done after " + (attempt + 1) + " attempt(s)");
                        if (callback != null) {
                            callback.onResult(RESULT_SUCCESS, "Succeed");
                        }
                        // Returning here keeps the failure callback below from also firing.
                        return;
                    } catch (Exception e) {
                        message = e.getMessage();
                        Logger.e(TAG, "downloadSecKey attempt " + (attempt + 1) + " failed: " + message);
                    }
                }
                if (callback != null) {
                    callback.onResult(RESULT_FAILED, message);
                }
            }
        });
    }
}
