/*
 * A Handler that passes each message to handleTargetMessage together with a weakly held target.
 * Messages that arrive after the target has been collected are dropped.
 */
package com.vivo.skin.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class BaseHandler<T> extends Handler {
    public WeakReference<T> targetRef = null;

    public BaseHandler() {
    }

    /**
     * Runs on the given looper and holds the target weakly.
     */
    public BaseHandler(T target, Looper looper) {
        super(looper);
        targetRef = new WeakReference<>(target);
    }

    public abstract void handleTargetMessage(T target, Message msg);

    @Override
    public void handleMessage(Message msg) {
        // Reads targetRef on every message, which is set only by the two-argument constructor.
        T target = this.targetRef.get();
        if (target != null) {
            this.handleTargetMessage(target, msg);
        }
    }
}
