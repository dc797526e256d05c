/*
 * Gender variant of the base dialog. It supplies no content view, so the dialog shows only its
 * title and buttons. Confirm passes the gender field, which GenderOptionListener writes, to
 * changeListener.
 */
package com.vivo.health.mine.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.health.mine.R;

/**
 *
 * gender select dialog
 */
public class PersonalInfoGenderDialog extends PersonalInfoBaseDialog {
    String[] options;
    String gender;

    private DialogInterface.OnClickListener optionListener;

    @Override
    public int getTitleResId() {
        return R.string.mine_gender;
    }

    @Override
    public View createContentView(Context context) {
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (changeListener != null) {
            changeListener.onChanged(gender);
        }
    }

    @Override
    public void release() {
        optionListener = null;
        super.release();
    }

    protected PersonalInfoGenderDialog() {
        // Passes no change listener, so confirm reports nothing unless changeListener is assigned
        // afterwards.
        super(null);
    }
}
