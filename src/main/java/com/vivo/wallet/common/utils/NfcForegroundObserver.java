/*
 * Sends NFC tag intents to a FragmentActivity while it is in the foreground by following its
 * lifecycle. setForeground registers an observer; onResume enables foreground dispatch and onPause
 * disables it. The PendingIntent targets the same activity class with SINGLE_TOP, so a running top
 * instance gets the intent, and the null filters and tech lists let every tag through.
 */
package com.vivo.wallet.common.utils;

import android.app.PendingIntent;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.support.v4.app.FragmentActivity;

public class NfcForegroundObserver implements LifecycleObserver {
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    private FragmentActivity mActivity;

    private NfcForegroundObserver(FragmentActivity activity, NfcAdapter nfcAdapter) {
        this.mActivity = activity;
        this.mNfcAdapter = nfcAdapter;
        Intent intent = new Intent(this.mActivity, this.mActivity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.mPendingIntent = PendingIntent.getActivity(this.mActivity, 0, intent, 0);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        this.mNfcAdapter.enableForegroundDispatch(this.mActivity, this.mPendingIntent, null, null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        this.mNfcAdapter.disableForegroundDispatch(this.mActivity);
    }


    /**
     * Does nothing for a null activity or a device without an NFC adapter; each call adds one more
     * observer.
     */
    public static void setForeground(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter != null) {
            NfcForegroundObserver observer = new NfcForegroundObserver(activity, nfcAdapter);
            activity.getLifecycle().addObserver(observer);
        }
    }

}
