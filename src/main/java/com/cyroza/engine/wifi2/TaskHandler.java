/*
 * Receives a detection run's messages on the main looper and maps each message code to a hook.
 * Codes 2 (ARP), 3 (detect) and 4 (fingerprint) carry their result in arg1. Code 1 carries a
 * WifiState in obj, 0 is start, 5 is stop and 6 is close. Every code, known or not, is reported as
 * handled.
 */
package com.cyroza.engine.wifi2;

import android.os.Handler;
import android.os.Message;

import com.cyroza.engine.wifi.info.WifiState;

public abstract class TaskHandler implements Handler.Callback {
    private CompletionListener listener;

    protected abstract void onArpResult(int arpResult);

    protected abstract void onClose();

    protected abstract void onDetect(int detectResult);

    protected abstract void onFingerprint(int fingerprintResult);

    protected abstract void onResult(WifiState result);

    protected abstract void onStart();

    protected abstract void onStop();

    public abstract void bindTo(TaskHandler handler);

    final void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                onStart();
                return true;
            case 1:
                // A result message with no object is dropped without calling onResult.
                if (msg.obj != null) {
                    onResult((WifiState) msg.obj);
                }
                return true;
            case 2:
                onArpResult(msg.arg1);
                return true;
            case 3:
                onDetect(msg.arg1);
                return true;
            case 4:
                onFingerprint(msg.arg1);
                return true;
            case 5:
                onStop();
                notifyAndClear();
                return true;
            case 6:
                onClose();
                notifyAndClear();
                return true;
            default:
                return true;
        }
    }

    /**
     * The listener fires at most once, because it is cleared after the first stop or close; a
     * later 5 or 6 only calls the hook.
     */
    private void notifyAndClear() {
        if (this.listener != null) {
            this.listener.onComplete();
            this.listener = null;
        }
    }
}
