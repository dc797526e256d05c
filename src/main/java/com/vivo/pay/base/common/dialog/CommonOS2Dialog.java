/*
 * Collects texts and flags in fields through chained setters and turns them into an AlertDialog
 * only in build(); show() builds on first use. The button handlers read the listener field when
 * clicked, so a listener set after build() still hears them. The other setters, except
 * setCancelable, change nothing until build() runs again.
 */
package com.vivo.pay.base.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A message dialog in the system style: title, message and up to two buttons (one with
 * setSingleButton), built with chained setters and build() (or create()). The buttons report to
 * the OnDialogInteractionListener; the dialog closes itself on a button.
 */
public class CommonOS2Dialog {

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private boolean singleButton;
    /**
     * Cancelable unless set otherwise, so back closes the dialog without either listener method
     * being called.
     */
    private boolean cancelable = true;
    private OnDialogInteractionListener listener;
    /**
     * Null until build(); each build() replaces it with a new AlertDialog.
     */
    private AlertDialog dialog;

    public CommonOS2Dialog(Context context) {
        this.context = context;
    }

    public CommonOS2Dialog setTitle(int titleRes) {
        return setTitleRes(titleRes);
    }

    public CommonOS2Dialog setTitleRes(int titleRes) {
        // The resource is resolved at once, so the context must be valid when the setter is
        // called, not only at build time.
        this.title = context.getText(titleRes);
        return this;
    }

    public CommonOS2Dialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * The int overload takes a string resource id; the CharSequence overload takes the text
     * itself.
     */
    public CommonOS2Dialog setPositiveButton(int textRes) {
        return setPositiveButtonRes(textRes);
    }

    public CommonOS2Dialog setPositiveButton(CharSequence text) {
        return setPositiveButtonText(text);
    }

    public CommonOS2Dialog setPositiveButtonRes(int textRes) {
        this.positiveText = context.getText(textRes);
        return this;
    }

    public CommonOS2Dialog setPositiveButtonText(CharSequence text) {
        this.positiveText = text;
        return this;
    }

    public CommonOS2Dialog setNegativeButton(int textRes) {
        return setNegativeButtonRes(textRes);
    }

    public CommonOS2Dialog setNegativeButtonRes(int textRes) {
        this.negativeText = context.getText(textRes);
        return this;
    }

    /**
     * Only the positive button shows.
     */
    public CommonOS2Dialog setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    public CommonOS2Dialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            // Unlike the other setters, this also reaches a dialog that is already built.
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public CommonOS2Dialog setOnDialogInteractionListener(OnDialogInteractionListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonOS2Dialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // A null positive text falls back to the platform OK string; an empty one is kept as it
        // is.
        builder.setPositiveButton(positiveText != null ? positiveText : context.getText(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.positiveButtonListener();
                        }
                    }
                });
        // With singleButton set, no negative button is added, so negativeButtonListener is never
        // called.
        if (!singleButton) {
            // A null negative text falls back to the platform Cancel string.
            builder.setNegativeButton(negativeText != null ? negativeText : context.getText(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.negativeButtonListener();
                            }
                        }
                    });
        }
        dialog = builder.create();
        return this;
    }

    public CommonOS2Dialog create() {
        return build();
    }

    /**
     * Shows the dialog, building it first if that has not been done.
     */
    public void show() {
        // The lazy build lets show() work alone; a dialog built before later setter calls is shown
        // as it was built.
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        // Guarded, so calling it before show() or twice does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnDialogInteractionListener {
        void positiveButtonListener();

        void negativeButtonListener();

        void neutralButtonListener();
    }
}
