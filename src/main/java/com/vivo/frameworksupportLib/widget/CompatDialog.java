/*
 * Holds an AlertDialog and dispatches its button clicks through DefaultClickListener. On a click,
 * that listener stores the clicked id in selectedButton and dismisses the held dialog if it is
 * showing. It then calls the positive, negative or neutral listener for ids 0, 1 or 2. Any other
 * id does nothing beyond the dismiss.
 */
package com.vivo.frameworksupportLib.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class CompatDialog {


    private int selectedButton;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    private AlertDialog dialog;

    /**
     * A no-op until the AlertDialog field is set.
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
            // Dismissal happens before the callback, so the dialog still closes when the callback
            // for that id is null.
            if (CompatDialog.this.dialog != null && CompatDialog.this.dialog.isShowing()) {
                CompatDialog.this.dialog.dismiss();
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
