/*
 * Builds a centered, non-cancelable loading dialog from a layout with a title text and an animated
 * image, and starts the animation as soon as the dialog is constructed. The three create factories
 * differ only in where the title comes from: the default loading string, a given String, or a
 * string resource id.
 */
package com.vivo.pay.buscard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.pay.buscard.R;

public class PayWaitingDialog extends Dialog {



    private TextView waitingTitle;
    private ImageView loadingImage;

    public PayWaitingDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_buscard_pay_dialog_waiting, null);
        waitingTitle = view.findViewById(R.id.waiting_title);
        loadingImage = view.findViewById(R.id.img_loading);

        // The image background must be an AnimationDrawable, or the cast throws. A missing
        // background is skipped, and an animation that is already running is not restarted.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) loadingImage.getBackground();
        if(mAnimationDrawable != null && !mAnimationDrawable.isRunning()){
            mAnimationDrawable.start();
        }

        // Back presses and outside taps do not close it, so the caller must dismiss it when the
        // work ends.
        setCancelable(false);
        setContentView(view);
        getWindow().setGravity(Gravity.CENTER);
    }

    public TextView getWaitingTitle() {
        return waitingTitle;
    }

    public static PayWaitingDialog create(Context context) {
        PayWaitingDialog payWaitingDialog = new PayWaitingDialog(context);
        payWaitingDialog.getWaitingTitle().setText(context.getText(R.string.loading));


        return payWaitingDialog;
    }

    public static PayWaitingDialog create(Context context, String text) {
        PayWaitingDialog payWaitingDialog = new PayWaitingDialog(context);
        payWaitingDialog.getWaitingTitle().setText(text);


        return payWaitingDialog;
    }


    public static PayWaitingDialog create(Context context, int textId) {
        PayWaitingDialog payWaitingDialog = new PayWaitingDialog(context);
        payWaitingDialog.getWaitingTitle().setText(textId);
        return payWaitingDialog;
    }
}
