/*
 * Shows a centered loading dialog that cannot be cancelled, with a text label and an animated
 * image. The private constructor forces callers through the create factories, which differ only in
 * how the label is given: the default loading string, a plain string, or a string resource id.
 */
package com.vivo.pay.mifare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.pay.mifare.R;

/**
 * Loading等待对话框
 */
public class CommonWaitingDialog extends Dialog {
    private TextView titleView;
    private ImageView loadingImage;

    private CommonWaitingDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_mifare_common_waiting, null);
        titleView = v.findViewById(R.id.waiting_title);
        loadingImage = v.findViewById(R.id.img_loading);
        // The cast expects the background of img_loading to be an AnimationDrawable, and any other
        // drawable type throws ClassCastException. Starting it here makes the animation run from
        // construction.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        // The back key cannot close it, so whoever shows it must dismiss it.
        setCancelable(false);
        setContentView(v);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Exposed so the factories and callers can set the label after construction.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public static CommonWaitingDialog create(Context context) {
        CommonWaitingDialog waitingDialog = new CommonWaitingDialog(context);
        waitingDialog.getTitleView().setText(context.getText(R.string.loading));
        return waitingDialog;
    }

    public static CommonWaitingDialog create(Context context, String content) {
        CommonWaitingDialog waitingDialog = new CommonWaitingDialog(context);
        waitingDialog.getTitleView().setText(content);
        return waitingDialog;
    }

    public static CommonWaitingDialog create(Context context, int contentResId) {
        CommonWaitingDialog waitingDialog = new CommonWaitingDialog(context);
        waitingDialog.getTitleView().setText(contentResId);
        return waitingDialog;
    }

}
