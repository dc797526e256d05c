/*
 * Extends the no-network dialog so that both buttons also reach an OnButtonClickListener. The
 * setters are declared again with this type as the return, so a chain can end in build().
 */
package com.vivo.pay.base.common.dialog;

import android.support.v4.app.FragmentActivity;

/**
 * The no-network dialog with a listener that hears which button was pressed (the positive one
 * still opens the network settings). Set the listener and texts, then build() and show().
 */
public class HintNetWorkDialogFragment extends HintNotConnectNetWorkDialogFragment {

    private OnButtonClickListener buttonClickListener;

    public HintNetWorkDialogFragment setButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
        return this;
    }

    /**
     * These overrides only narrow the return type. setTitleText, setMessage, setPositiveButton and
     * setNegativeButton are not overridden, so a chain through them returns the base type, which
     * has no build().
     */
    @Override
    public HintNetWorkDialogFragment setActivity(FragmentActivity activity) {
        super.setActivity(activity);
        return this;
    }

    @Override
    public HintNetWorkDialogFragment setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public HintNetWorkDialogFragment setContentText(String contentText) {
        super.setContentText(contentText);
        return this;
    }

    @Override
    public HintNetWorkDialogFragment setNegativeButtonText(String text) {
        super.setNegativeButtonText(text);
        return this;
    }

    @Override
    public HintNetWorkDialogFragment setPositiveButtonText(String text) {
        super.setPositiveButtonText(text);
        return this;
    }

    public HintNetWorkDialogFragment build() {
        buildDialog();
        return this;
    }

    @Override
    protected void onPositiveClick() {
        // The settings screen is opened first, then the listener is told.
        super.onPositiveClick();
        if (buttonClickListener != null) {
            buttonClickListener.onPositiveClick();
        }
    }

    @Override
    protected void onNegativeClick() {
        // The base negative action does nothing, so only the listener is called here; the
        // AlertDialog itself closes on the click.
        if (buttonClickListener != null) {
            buttonClickListener.onNegativeClick();
        }
    }

    public interface OnButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
