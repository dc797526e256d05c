/*
 * Wraps an AlertDialog in the same way as the bottom dialog. Each DefaultClickListener records its
 * own option index in clickWhich, dismisses the dialog if it is showing, and calls the option 0, 1
 * or 2 listener. BackKeyBlocker is a key listener that consumes the back key, so while it is
 * installed the back key cannot close a dialog.
 */
package com.vivo.frameworksupport.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class CompatDialog {

    private DialogInterface.OnClickListener option0Listener, option1Listener, option2Listener;
    private AlertDialog dialog;
    private int clickWhich;

    /**
     * Ignored while dialog is null, so it must be called after the dialog exists.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    class DefaultClickListener implements DialogInterface.OnClickListener {

        private int which;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The stored index, not the which argument, is recorded here and chooses the listener
            // below.
            clickWhich = this.which;
            if (CompatDialog.this.dialog != null && CompatDialog.this.dialog.isShowing()) {
                CompatDialog.this.dialog.dismiss();
            }
            // Indices outside 0 to 2 fall through, leaving only the record and the dismissal.
            switch (this.which) {
                case 0:
                    if (option0Listener != null) {
                        option0Listener.onClick(dialog, which);
                    }
                    break;
                case 1:
                    if (option1Listener != null) {
                        option1Listener.onClick(dialog, which);
                    }
                    break;
                case 2:
                    if (option2Listener != null) {
                        option2Listener.onClick(dialog, which);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true for both the press and the release of the back key, which stops the default
     * cancel behaviour. Every other key returns false and is handled normally.
     */
    static class BackKeyBlocker implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        }
    }
}
