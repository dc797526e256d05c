/*
 * Handler that holds its target only through a weak reference: it drops messages once the target
 * has been collected and otherwise passes each message and the target to onMessageReceived, which
 * subclasses override.
 */
package com.vivo.framework.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Description:  消息处理器帮助类，避免内存泄漏
 */

public class StaticHandler<T> extends Handler {
    protected WeakReference<T> weakRef;

    protected void onMessageReceived(Message msg, T ref) {

    }

    @Override
    public void handleMessage(Message msg) {
        // A subclass must assign weakRef before the first message arrives, or this line throws
        // NullPointerException.
        T ref = weakRef.get();
        if (ref == null) {
            LogUtils.d("StaticHandler", "ref.get is null.");
            return;
        }
        onMessageReceived(msg,ref);
        super.handleMessage(msg);
    }
}
