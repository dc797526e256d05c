package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/** Dialog of the widget library, built by {@link VDialogBuilder}. */
public class VDialog extends Dialog {
    public VDialog(Context context) {
        super(context);
    }

    /** Whether back and outside taps may close the dialog. */
    public void setDialogDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }
}
