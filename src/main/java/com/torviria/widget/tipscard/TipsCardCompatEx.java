/*
 * Exposes a tips card API for title, message, icon, close control, positive and negative buttons,
 * text sizes, colors, margins and background, but every method body in this class is empty. The
 * constructor keeps none of its arguments, each setter discards its values, and each getter
 * returns null. A value set here therefore cannot be read back through a getter.
 */
package com.torviria.widget.tipscard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.torviria.widget.button.VButton;

public class TipsCardCompatEx {

    public TipsCardCompatEx(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup parent) {

    }

    /**
     * Callers must check for null before using the returned layout. addContentView likewise adds
     * nothing to it.
     */
    public LinearLayout getContentLayout() {
        return null;
    }

    public void addContentView(View view, int index) {

    }

    public void onConfigurationChanged(Configuration configuration) {

    }

    public void setTitle(String title) {
        
    }

    /**
     * Returns null, so a chained call such as getTitleView().setText throws NullPointerException.
     * The same holds for the message, button, close and icon getters.
     */
    public TextView getTitleView() {
        return null;
    }

    public TextView getMessageView() {
        return null;
    }

    public VButton getNegativeButton() {
        return null;
    }

    public VButton getPositiveButton() {
        return null;
    }

    public ImageView getCloseButton() {
        return null;

    }

    public void setCloseButtonClick(View.OnClickListener onClickListener) {

    }

    public void setPositiveButtonVisible(boolean isVisible) {

    }

    public void setCloseButtonVisible(boolean isVisible) {

    }

    public void setMessage(String message) {

    }

    public void setTitleTextSize(float size) {

    }

    public void setMessageTextSize(float size) {

    }

    /**
     * setTextSize and setTextSizeByUnit take a unit along with the size, while setTitleTextSize
     * and setMessageTextSize take a size alone. None of them changes any view.
     */
    public void setTextSize(int unit, float size) {

    }

    public void setTextSizeByUnit(int unit, float size) {

    }

    public void setIconDrawable(Drawable drawable) {

    }

    public void setIconResId(int resId) {

    }

    public ImageView getIconView() {
        return null;
    }

    public void setShadowVisible(boolean isVisible) {

    }

    public void setPositiveButtonText(String text, View.OnClickListener listener) {

    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {

    }

    public void setNegativeButton(String text, View.OnClickListener listener) {

    }

    public void setButtonColor(@ColorInt int color) {

    }

    public void setTitleMaxLines(int maxLines) {

    }

    public void setMargins(int left, int top, int right, int bottom) {

    }

    public void setTitleResId(int resId) {

    }

    public void setTitleColor(@ColorInt int color) {

    }

    public void setTitleGravity(int gravity) {

    }

    public void setBackgroundDrawable(Drawable drawable) {

    }

    public void setBackgroundRes(int resId) {

    }

    public void setBottomMargin(int bottomMargin) {

    }

    public void setIconTint(@ColorInt int color) {

    }

    public void setIconColor(@ColorInt int color) {

    }
}
