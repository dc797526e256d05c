/*
 * Writes the option at index which into the gender dialog's gender; the dialog field must be set
 * before any click.
 */
package com.vivo.health.mine.dialog;

import android.content.DialogInterface;

class GenderOptionListener implements DialogInterface.OnClickListener {
    PersonalInfoGenderDialog dialog;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.gender = this.dialog.options[which];
    }
}
