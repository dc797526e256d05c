/*
 * Collects an activity and optional texts through chained setters, turns them into an AlertDialog
 * in buildDialog() and shows it in show(); show() needs a built dialog, so texts set after
 * buildDialog() only take effect on a later buildDialog().
 */
package com.vivo.pay.base.common.dialog;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;

/**
 * Explains why the card issuer needs the phone number: a title, the text and one button that
 * closes it. Set the texts, then buildDialog() and show().
 */
public class PhoneNumberDialogFragment {

    private static final String TAG = "PhoneNumberDialog";

    private FragmentActivity activity;
    private String titleText;
    private String contentText;
    private String positiveButtonText;
    private AlertDialog dialog;

    public PhoneNumberDialogFragment setActivity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public PhoneNumberDialogFragment setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public PhoneNumberDialogFragment setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public PhoneNumberDialogFragment setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }

    public PhoneNumberDialogFragment buildDialog() {
        // With no activity no dialog is built, so a later show() does nothing.
        if (activity == null) {
            return this;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(titleText)) {
            builder.setTitle(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            builder.setMessage(contentText);
        }
        // An empty or null button text falls back to the platform's OK string; the null listener
        // means the button only closes the dialog.
        builder.setPositiveButton(TextUtils.isEmpty(positiveButtonText)
                ? activity.getString(android.R.string.ok) : positiveButtonText, null);
        dialog = builder.create();
        return this;
    }

    public void show() {
        // A finishing activity gets no dialog, and any runtime error from dialog.show() is logged
        // instead of reaching the caller.
        if (dialog == null || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            Logger.e(TAG, "show failed: " + e.getMessage());
        }
    }
}
