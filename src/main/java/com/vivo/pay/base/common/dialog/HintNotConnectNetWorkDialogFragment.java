/*
 * Gathers texts through chained setters, turns them into an AlertDialog in buildDialog() and shows
 * it with show(). Each button calls an overridable hook, onPositiveClick or onNegativeClick, so a
 * subclass adds behaviour without rebuilding the dialog. The AlertDialog closes itself after
 * either hook. Texts set after buildDialog() reach the dialog only when it is built again.
 */
package com.vivo.pay.base.common.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.utils.NetWorkUtil;

/**
 * Tells the user there is no network: a title, a text and two buttons, the positive one opening
 * the network settings. Set the texts, then buildDialog() and show().
 */
public class HintNotConnectNetWorkDialogFragment {

    private static final String TAG = "HintNotConnectNetWorkDialog";

    protected FragmentActivity activity;
    protected String titleText;
    protected String contentText;
    protected String positiveButtonText;
    protected String negativeButtonText;
    /**
     * Null until buildDialog() runs with an activity set; show() does nothing while it is null.
     */
    protected AlertDialog dialog;

    public HintNotConnectNetWorkDialogFragment setActivity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public HintNotConnectNetWorkDialogFragment setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * setTitle, setMessage, setPositiveButton and setNegativeButton only forward to the matching
     * Text setters.
     */
    public HintNotConnectNetWorkDialogFragment setTitle(String title) {
        return setTitleText(title);
    }

    public HintNotConnectNetWorkDialogFragment setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public HintNotConnectNetWorkDialogFragment setMessage(String message) {
        return setContentText(message);
    }

    public HintNotConnectNetWorkDialogFragment setPositiveButtonText(String text) {
        this.positiveButtonText = text;
        return this;
    }

    public HintNotConnectNetWorkDialogFragment setPositiveButton(String text) {
        return setPositiveButtonText(text);
    }

    public HintNotConnectNetWorkDialogFragment setNegativeButtonText(String text) {
        this.negativeButtonText = text;
        return this;
    }

    public HintNotConnectNetWorkDialogFragment setNegativeButton(String text) {
        return setNegativeButtonText(text);
    }

    /**
     * Builds the dialog from the texts set (does nothing without an activity).
     */
    public HintNotConnectNetWorkDialogFragment buildDialog() {
        if (activity == null) {
            return this;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null or empty title or text is left out, so the dialog gets no title or message for
        // it.
        if (!TextUtils.isEmpty(titleText)) {
            builder.setTitle(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            builder.setMessage(contentText);
        }
        // Null or empty text falls back to the platform OK string.
        builder.setPositiveButton(TextUtils.isEmpty(positiveButtonText)
                ? activity.getString(android.R.string.ok) : positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Calls the hook rather than doing the work here, so an override in a
                        // subclass runs on the click.
                        onPositiveClick();
                    }
                });
        // Null or empty text falls back to the platform Cancel string.
        builder.setNegativeButton(TextUtils.isEmpty(negativeButtonText)
                ? activity.getString(android.R.string.cancel) : negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onNegativeClick();
                    }
                });
        dialog = builder.create();
        return this;
    }

    /**
     * Shows the built dialog; a failure (the activity is gone) is only logged.
     */
    public HintNotConnectNetWorkDialogFragment show() {
        // Skipped when nothing was built or the activity is finishing, since a dialog cannot be
        // shown on a closing window.
        if (dialog == null || activity == null || activity.isFinishing()) {
            return this;
        }
        try {
            // Showing can still throw, e.g. a BadTokenException when the window token is already
            // gone; it is a RuntimeException and is caught.
            dialog.show();
        } catch (RuntimeException e) {
            Logger.e(TAG, "show failed: " + e.getMessage());
        }
        return this;
    }

    /**
     * The positive button opens the network settings.
     */
    protected void onPositiveClick() {
        // This is reached only through a built dialog, and buildDialog() builds nothing without an
        // activity, so activity is set here.
        NetWorkUtil.toNetworkSettings(activity);
    }

    /**
     * Empty hook: the button only closes the dialog unless a subclass overrides this.
     */
    protected void onNegativeClick() {
    }
}
