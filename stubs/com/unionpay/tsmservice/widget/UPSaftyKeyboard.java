// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The service's secure PIN keyboard. Without the service no keyboard can be shown: show, hide and
 * clear report false, and no input is ever entered. The look settings are taken and not used.
 */
public class UPSaftyKeyboard {

    public interface OnEditorListener {
        void onEditorChanged(int count);
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    private final int mType;
    private OnEditorListener mOnEditorListener;
    private OnShowListener mOnShowListener;
    private OnHideListener mOnHideListener;

    public UPSaftyKeyboard(Context context, int type) {
        mType = type;
    }

    public void setOnEditorListener(OnEditorListener listener) {
        mOnEditorListener = listener;
    }

    public void setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        mOnHideListener = listener;
    }

    public void setTitle(String title) {
    }

    public void setTitleColor(int color) {
    }

    public void setTitleSize(int size) {
    }

    public void setTitleHeight(int height) {
    }

    public void setTitleDrawable(Drawable drawable) {
    }

    public void setTitleDrawablePadding(int padding) {
    }

    public void setTitleBackground(Drawable drawable) {
    }

    public void setKeyboardSize(int width, int height) {
    }

    public void setSoundEnabled(boolean enabled) {
    }

    public void setVibrateEnabled(boolean enabled) {
    }

    public void setKeyboardBackground(Drawable drawable) {
    }

    public void setKeyboardPadding(int left, int top, int right, int bottom) {
    }

    public void setKeyPadding(int left, int top, int right, int bottom) {
    }

    public void setKeyMargin(int horizontal, int vertical) {
    }

    public void setNumberKeyDrawables(Drawable[] drawables) {
    }

    public void setRandomKeys(boolean random) {
    }

    public void setShowInput(boolean show) {
    }

    public void setDoneKeyDrawable(Drawable drawable) {
    }

    public void setDeleteKeyDrawable(Drawable drawable) {
    }

    public boolean showKeyboard() {
        return false;
    }

    public boolean hideKeyboard() {
        return false;
    }

    public boolean clearPwd() {
        return false;
    }

    /**
     * The PIN entered for the card number pan, encrypted; empty, as nothing can be entered.
     */
    public String getInput(String pan) {
        return "";
    }

    public String getInput() {
        return "";
    }
}
