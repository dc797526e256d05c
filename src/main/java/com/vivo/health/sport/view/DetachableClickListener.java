/*
 * Wraps one dialog callback and forwards each event to it only while the matching field is set.
 * The three wrap factories each fill exactly one of the three fields, so a wrapper answers only
 * the event type it was built for. DetachClearer nulls all three fields when its window detaches,
 * after which each callback does nothing. Its listener field must be assigned before detachment,
 * since onWindowDetached dereferences it.
 */
package com.vivo.health.sport.view;

import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * 包装dialog的点击、取消、关闭监听，可将其解除引用
 */
public final class DetachableClickListener implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener {

    public static DetachableClickListener wrap(DialogInterface.OnClickListener listener) {
        return new DetachableClickListener(listener);
    }

    public static DetachableClickListener wrap(DialogInterface.OnDismissListener listener) {
        return new DetachableClickListener(listener);
    }

    public static DetachableClickListener wrap(DialogInterface.OnCancelListener listener) {
        return new DetachableClickListener(listener);
    }

    /**
     * Package-visible so DetachClearer can clear them on window detach, which drops
     * the reference to the wrapped listener.
     */
    DialogInterface.OnClickListener clickListener;
    DialogInterface.OnDismissListener dismissListener;
    DialogInterface.OnCancelListener cancelListener;

    private DetachableClickListener(DialogInterface.OnClickListener clickListener){
        this.clickListener = clickListener;
    }
    private DetachableClickListener(DialogInterface.OnDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }
    private DetachableClickListener(DialogInterface.OnCancelListener cancelListener){
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (clickListener != null) {
            this.clickListener.onClick(dialog, which);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            this.cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Attach events are ignored; only detachment matters, and it clears the wrapper's three fields
     * so each callback becomes a no-op.
     */
    static class DetachClearer implements ViewTreeObserver.OnWindowAttachListener {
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
}
