package com.vivo.health.sport.view;

import android.view.ViewTreeObserver;

/**
 * Clears all three delegates of listener when the window detaches.
 */
class DetachableClickListener$1 implements ViewTreeObserver.OnWindowAttachListener {
    /**
     * Must be set before the window detaches.
     */
    DetachableClickListener listener;

    @Override
    public void onWindowAttached() {
    }

    @Override
    public void onWindowDetached() {
        listener.clickListener = null;
        listener.cancelListener = null;
        listener.dismissListener = null;
    }
}
