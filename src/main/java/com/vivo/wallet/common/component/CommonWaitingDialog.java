/*
 * Non-cancelable, centered dialog with a looping frame animation and a title line. It is built by
 * the create factories, which use the default loading string, a given string or a string resource
 * as the title. show does nothing when the context is null, when the activity is finishing or
 * destroyed, or when the dialog is already showing. dismiss does nothing when the context is null
 * or the activity is destroyed.
 */
package com.vivo.wallet.common.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.utils.WLog;

public class CommonWaitingDialog extends Dialog {
    private Context mContext;
    private TextView mTitle;
    private ImageView mLoading;
    public static final String TAG = "CommonWaitingDialog";

    public CommonWaitingDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_waiting, null);
        mTitle = (TextView) view.findViewById(R.id.waiting_title);
        mLoading = (ImageView) view.findViewById(R.id.img_loading);
        // The loading image's background must be an AnimationDrawable for this cast to hold; the
        // animation starts at construction, before the dialog is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoading.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        // The back key and outside touches cannot close the dialog, so callers must dismiss it
        // themselves.
        setCancelable(false);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Exposes the title view so the factories and callers can set its text.
     */
    public TextView getTitle() {
        return mTitle;
    }

    public static CommonWaitingDialog create(Context context) {
        CommonWaitingDialog commonWaitingDialog = new CommonWaitingDialog(context);
        commonWaitingDialog.getTitle().setText(context.getText(R.string.common_loading_string));
        return commonWaitingDialog;
    }

    public static CommonWaitingDialog create(Context context, String title) {
        CommonWaitingDialog commonWaitingDialog = new CommonWaitingDialog(context);
        commonWaitingDialog.getTitle().setText(title);
        return commonWaitingDialog;
    }

    public static CommonWaitingDialog create(Context context, int resId) {
        CommonWaitingDialog commonWaitingDialog = new CommonWaitingDialog(context);
        commonWaitingDialog.getTitle().setText(resId);
        return commonWaitingDialog;
    }

    @Override
    public void show() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing()
                || ((Activity) mContext).isDestroyed())) {
            WLog.e(TAG, "show cancel,because activity is finished");
            return;
        }
        // A repeated show on a visible dialog is ignored.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (mContext == null) {
            return;
        }
        // Dismiss is skipped for a destroyed activity, whose window is already being
        // torn down. The log text is shared with show().
        if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
            WLog.e(TAG, "show cancel,because activity is finished");
            return;
        }
        super.dismiss();
    }
}
