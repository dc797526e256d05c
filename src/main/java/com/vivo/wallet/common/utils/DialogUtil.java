/*
 * Wraps two BottomDialog instances per DialogUtil object, one for two-button dialogs and one for
 * single-button dialogs. Each is created lazily from the Context of its first call and reused
 * afterwards. The array helpers expect exactly TIPLENGTH entries, ordered message, positive label,
 * negative label, and do nothing for any other length. Callers keep the DialogUtil they showed
 * with and call dismiss on it from button listeners to close whichever dialog is open.
 */
package com.vivo.wallet.common.utils;

import android.content.Context;
import android.view.View;

import com.vivo.wallet.common.component.BottomDialog;

public class DialogUtil {
    /**
     * Two-button dialog; later calls rebuild its labels and listeners on this same object, and the
     * Context passed to later calls is ignored.
     */
    private BottomDialog mDialog;
    private BottomDialog mSingleDialog;

    /**
     * Required array length: message, positive text, negative text.
     */
    public static final int TIPLENGTH = 3;
    /**
     * Passed as the title id when no title is given; BottomDialog receives it as-is.
     */
    public static final int NOTITLESTRING = -1;
    public static final String TAG = "DialogUtil";

    public void showHardDialog(Context context, String[] strings, View.OnClickListener positive, View.OnClickListener negative) {
        // Example: {message, retry, forget} is shown, while a two-entry array shows nothing and
        // raises no error.
        if (strings.length == TIPLENGTH) {
            // An empty title string stands for no title, with lead state 2 as in the other hard
            // variants.
            showDialog(context, "", strings[0], strings[1], strings[2], 2, positive, negative);
        }
    }

    public void showHardDialog(Context context, int[] stringIds, View.OnClickListener positive, View.OnClickListener negative) {
        if (stringIds.length == TIPLENGTH) {
            showDialog(context, NOTITLESTRING, stringIds[0], stringIds[1], stringIds[2], 2, positive, negative);
        }
    }

    public void showHardTitleDialog(Context context, int titleId, int[] stringIds, View.OnClickListener positive, View.OnClickListener negative) {
        if (stringIds.length == TIPLENGTH) {
            showDialog(context, titleId, stringIds[0], stringIds[1], stringIds[2], 2, positive, negative);
        }
    }

    /**
     * Same as the untitled int form, except that it uses lead state 1 instead of 2.
     */
    public void showSoftDialog(Context context, int[] stringIds, View.OnClickListener positive, View.OnClickListener negative) {
        if (stringIds.length == TIPLENGTH) {
            showDialog(context, NOTITLESTRING, stringIds[0], stringIds[1], stringIds[2], 1, positive, negative);
        }
    }

    public void showDialog(Context context, int messageId, int positive, int negative, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        showDialog(context, NOTITLESTRING, messageId, positive, negative, 2, positiveListener, negativeListener);
    }

    /**
     * Every field is set on the shared dialog before each show, so a reused dialog never keeps an
     * old message or listener; unlike the String form, this calls show even when already showing.
     */
    public void showDialog(Context context, int titleId, int messageId, int positive, int negative, int state, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        if (mDialog == null) {
            mDialog = new BottomDialog(context);
        }
        mDialog.setTitleLabel(titleId);
        mDialog.setLeadState(state).setMessageLabel(messageId)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .buildDialog();
        // Outside taps do not close it; the buttons close it through dismiss.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void showDialog(Context context, String title, String message, String positive, String negative, int state, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        if (mDialog == null) {
            mDialog = new BottomDialog(context);
        }
        mDialog.setLeadState(state).setTitleLabel(title)
                .setMessageLabel(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .buildDialog();
        mDialog.setCanceledOnTouchOutside(false);
        // Skips show when the reused dialog is already visible, so a second call only rebuilds it.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Passes 0 as the title id.
     */
    public void showSigleDialog(Context context, int message, int buttonStr, View.OnClickListener listener) {
        showSigleDialog(context, 0, message, buttonStr, listener);
    }

    /**
     * Passes 0 for both the title and the button id.
     */
    public void showSigleDialog(Context context, int message, View.OnClickListener listener) {
        showSigleDialog(context, 0, message, 0, listener);
    }

    /**
     * Single-button counterpart on mSingleDialog, kept apart from mDialog so both can exist at
     * once; dismiss closes either.
     */
    public void showSigleDialog(Context context, int title, int message, int buttonId, View.OnClickListener listener) {
        if (mSingleDialog == null) {
            mSingleDialog = new BottomDialog(context);
        }

        mSingleDialog.setTitleLabel(title);
        mSingleDialog.setMessageLabel(message);
        mSingleDialog.setLeadState(2);
        mSingleDialog.setSingleButton(buttonId, listener).buildDialog();
        mSingleDialog.setCanceledOnTouchOutside(false);
        if (!mSingleDialog.isShowing()) {
            mSingleDialog.show();
        }
    }

    public void showSigleDialog(Context context, String title, String message, String button, View.OnClickListener listener) {
        if (mSingleDialog == null) {
            mSingleDialog = new BottomDialog(context);
        }
        mSingleDialog.setTitleLabel(title);
        mSingleDialog.setMessageLabel(message);
        mSingleDialog.setLeadState(2);
        mSingleDialog.setSingleButton(button, listener).buildDialog();
        mSingleDialog.setCanceledOnTouchOutside(false);
        if (!mSingleDialog.isShowing()) {
            mSingleDialog.show();
        }
    }

    /**
     * Either dialog may be null if never created, and both checks guard that; with nothing
     * showing, this does nothing.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mSingleDialog != null && mSingleDialog.isShowing()) {
            mSingleDialog.dismiss();
        }
    }
}
