/*
 * Shows one loading dialog at a time for an activity. showLoading inflates the loading layout and
 * sets its text; showDialog then dismisses any earlier dialog before building and showing a new
 * AlertDialog in the helper's theme. When the user cancels a cancelable dialog, onCancel passes
 * the current dialog to the listener.
 */
package com.vivo.framework.base.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.framework.R;

/**
 * <p>
 *     用于管理对话框的帮助类
 * </p>
 */
public class DialogHelper implements DialogInterface.OnCancelListener {
    private int theme;
    private Activity activity;
    private AlertDialog dialog;
    private LayoutInflater inflater;
    private OnDialogCancelListener listener;

    public DialogHelper(Activity activity, OnDialogCancelListener listener) {
        // Uses the app's default alert dialog style.
        this(activity, R.style.AppAlertDialogStyle, listener);
    }

    public DialogHelper(Activity activity, int theme, OnDialogCancelListener listener) {
        this.activity = activity;
        this.theme = theme;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

    /**
     * 默认的对话框
     *
     * @param message 显示内容
     * @param cancelable 是否可取消
     */
    public void showLoading(String message,  Boolean cancelable) {
        View v = inflater.inflate(R.layout.dialog_loading_layout, null);
        // A null or empty message keeps the text defined in the layout.
        if (!TextUtils.isEmpty(message)) {
            TextView vTextView = v.findViewById(R.id.tv_dialog_loading);
            vTextView.setText(message);
        }

        showDialog(v, cancelable);
    }

    /**
     * 展示对话框
     *
     * @param view 对话框内容
     */
    private void showDialog(View view, Boolean cancelable) {
        // Closing the previous dialog first keeps only one on screen before the field is replaced.
        dismiss();
        dialog = new AlertDialog.Builder(activity, theme)
                .setView(view).setCancelable(cancelable)
                .setOnCancelListener(this).create();
        /**
         * 增加异常捕捉
         */
        try {
            // Exceptions from show are caught and printed, so the caller carries on without a
            // dialog.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消除对话框
     */
    public void dismiss() {
        // Closes the dialog only while it is showing; the field keeps its reference.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            // Passes the helper's current dialog field, not the interface argument.
            listener.onDialogCancelListener(this.dialog);
        }
    }
}
