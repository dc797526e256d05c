package com.vivo.health.physical.business.sleep.view.dialog;

import android.app.Dialog;

/**
 * Base of the sleep music dialogs: it holds the dialog shown and the listener told of a new choice.
 */
public class SleepMusicInfoBaseDialog {

    /** Told of the row chosen in the dialog. */
    public interface OnSleepInfoChange {
        void onChange(int position);
    }

    protected Dialog dialog;
    protected OnSleepInfoChange sleepInfoChangeListener;

    public SleepMusicInfoBaseDialog(OnSleepInfoChange onSleepInfoChange) {
        this.sleepInfoChangeListener = onSleepInfoChange;
    }

    /** Closes the dialog shown, if any. */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
