/*
 * Wraps an AlertDialog and routes its button clicks through one inner listener type. Each
 * DefaultClickListener carries a button id. On a click it stores that id in selectedButton,
 * dismisses the wrapped dialog if it is showing, and then forwards the click to the positive,
 * negative or neutral callback for ids 0, 1 or 2.
 */
package com.vivo.frameworksupportLib.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;

/***
 * 转发dialog类
 */
public class CompatBottomDialog {
    private int selectedButton;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    private AlertDialog dialog;


    /**
     * Does nothing while no AlertDialog is held.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    class DefaultClickListener implements DialogInterface.OnClickListener {

        private int buttonId;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            selectedButton = buttonId;
            // The onClick parameter named dialog shadows the field, so the outer instance is
            // qualified explicitly.
            if (CompatBottomDialog.this.dialog != null && CompatBottomDialog.this.dialog.isShowing()) {
                CompatBottomDialog.this.dialog.dismiss();
            }
            switch (buttonId) {
                case 0:
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, which);
                    }
                    break;
                case 1:
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, which);
                    }
                    break;
                case 2:
                    if (neutralListener != null) {
                        neutralListener.onClick(dialog, which);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
