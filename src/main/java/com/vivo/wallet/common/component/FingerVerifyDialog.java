/*
 * Shows a fingerprint-verification dialog with a tip text, a fingerprint icon and a layout whose
 * params the caller can replace. The constructors only store the clickable view ids, the window
 * gravity and the width. onCreate applies gravity and width to the window, inflates the content
 * and registers this dialog as click listener on each listed id. The view setters do nothing until
 * onCreate has filled the view fields, and getTextAgain and setTextAgainHeight must not be called
 * before it. A click on any listed view dismisses the dialog and then reports the dialog and the
 * clicked view to the registered listener, if one is set.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.wallet.common.R;

/**
 * 指纹验证里的弹框
 */
public class FingerVerifyDialog extends CommonDialog implements View.OnClickListener{
    /**
     * Ids of views in the inflated layout. Each id must exist there, because onCreate calls
     * setOnClickListener on the found view directly.
     */
    private int[] mDialogLayoutIds;
    /**
     * Gravity constant passed to Window.setGravity in onCreate.
     */
    private int mLocation;
    /**
     * Window width in pixels or a LayoutParams constant. The three-argument constructor passes
     * WRAP_CONTENT.
     */
    private int mLayoutParamWidth;
    private OnBottomMenuItemClickListener mListener;
    private TextView mVerifyTipTv;
    private ImageView mFingerIconIv;
    private RelativeLayout mFingerLayout;
    private View mView;

    public void setText(String mText) {
        if(mVerifyTipTv != null){
            mVerifyTipTv.setText(mText);
        }
    }

    /**
     * Unlike setText, this also brings the tip back after setInvisible.
     */
    public void setVisibility(String mText) {
        if(mVerifyTipTv != null){
            mVerifyTipTv.setText(mText);
            mVerifyTipTv.setVisibility(View.VISIBLE);
        }
    }

    public void setInvisible(){
        if(mVerifyTipTv != null){
            // INVISIBLE keeps the tip's space, so the icon and layout below it don't shift.
            mVerifyTipTv.setVisibility(View.INVISIBLE);
        }
    }
    public void setFingerImageGone() {
        if(mFingerIconIv != null){
            mFingerIconIv.setVisibility(View.GONE);
        }
    }
    public void setFingerScreen(RelativeLayout.LayoutParams layoutParams) {
        if(mFingerLayout != null){
            mFingerLayout.setLayoutParams(layoutParams);
        }
    }
    public RelativeLayout.LayoutParams getTextAgain(){
        // Returns the tip view's own params object, so a caller can edit it and pass it back to
        // setTextAgainHeight.
        RelativeLayout.LayoutParams textAgainLayoutParams =(RelativeLayout.LayoutParams) mVerifyTipTv.getLayoutParams();
        return textAgainLayoutParams;
    }

    public void setTextAgainHeight(RelativeLayout.LayoutParams textAgainLayoutParams) {
        mVerifyTipTv.setLayoutParams(textAgainLayoutParams);
    }
    public FingerVerifyDialog(@NonNull Context context,  int[] dialogLayoutIds , int location) {
        this(context ,dialogLayoutIds , location ,RelativeLayout.LayoutParams.WRAP_CONTENT );

    }
    public FingerVerifyDialog(@NonNull Context context,  int[] dialogLayoutIds , int location , int width) {
        super(context, R.style.common_finger_verify_dialog_style);
        mDialogLayoutIds = dialogLayoutIds;
        mLocation = location;
        mLayoutParamWidth = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(mLocation);
            window.setWindowAnimations(R.style.common_bottomDialogAnimation);
            // lp.width takes the constructor's width, which is WRAP_CONTENT unless one was given.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = mLayoutParamWidth;
            window.setAttributes(lp);
        }
        mView = getLayoutInflater().inflate(R.layout.common_finger_verify_layout, null);
        setContentView(mView);
        mVerifyTipTv = (TextView)mView.findViewById(R.id.verify_finger_tips_tv);
        mFingerIconIv = (ImageView) mView.findViewById(R.id.finger_print_icon_iv);
        mFingerLayout = (RelativeLayout) mView.findViewById(R.id.verify_finger_layout);
        // Only the listed views close the dialog; a touch outside it does not.
        setCanceledOnTouchOutside(false);
        for(int viewId : mDialogLayoutIds){
            this.findViewById(viewId).setOnClickListener(this);
        }

    }

    public void setOnBottomMenuItemClickListener(OnBottomMenuItemClickListener listener){
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback, so the listener may show it again or open
        // another one.
        dismiss();
        if(mListener != null){
            mListener.onBottomMenuItemClick(this , view);
        }
    }

    public interface OnBottomMenuItemClickListener{
        public void onBottomMenuItemClick(FingerVerifyDialog dialog , View view);
    }

}
