/*
 * A centered loading dialog with a title and an animated image that the user cannot dismiss; the
 * static factories build it and set the title from the default loading string, a plain string or a
 * string resource.
 */
package com.vivo.pay.base.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.wallet.common.R;

/**
 * 等待dialog
 *
 */
public class WaitingDialog extends Dialog {
    private TextView mTitleView;
    private ImageView mLoadingView ;

    public WaitingDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        initView(context);
    }

    //view的初始化
    private void initView(Context context) {
        // Inflated without a parent; setContentView attaches it below.
        View view = LayoutInflater.from(context).inflate(R.layout.waiting_dialog, null);
        mTitleView = (TextView) view.findViewById(R.id.waiting_title);
        mLoadingView = (ImageView) view.findViewById(R.id.img_loading) ;
        // The image's background must be an AnimationDrawable or this cast throws; the animation
        // is started once here, when the dialog is built.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getBackground();
        if(animationDrawable != null&&!animationDrawable.isRunning()){
            animationDrawable.start();
        }
        // Back presses and outside taps do not close it, so the caller must dismiss it.
        setCancelable(false);
        setContentView(view);
        //通过window属性来设置要被显示的位置，这里是屏幕居中显示
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Lets callers change the title text after creation.
     */
    public TextView getTitleView() {
        return mTitleView;
    }

    public static WaitingDialog create(Context context) {
        WaitingDialog waitingDialog = new WaitingDialog(context);
        waitingDialog.getTitleView().setText(context.getText(R.string.loading));
        return waitingDialog;
    }

    public static WaitingDialog create(Context context, String title) {
        WaitingDialog waitingDialog = new WaitingDialog(context);
        waitingDialog.getTitleView().setText(title);
        return waitingDialog;
    }

    public static WaitingDialog create(Context context, int titleResource) {
        WaitingDialog waitingDialog = new WaitingDialog(context);
        waitingDialog.getTitleView().setText(titleResource);
        return waitingDialog;
    }
}
