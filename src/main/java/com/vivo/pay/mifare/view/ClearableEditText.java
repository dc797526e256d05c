/*
 * Extends EditText with a clear icon at the trailing edge: the right side for left-to-right
 * locales, the left side for right-to-left ones. The icon appears only while the field has focus
 * and holds text. A tap clears the text only if it both starts and ends on the icon. Text
 * direction is read once from the default locale when the view is built, and it picks both the
 * drawable slot and the hit area.
 */
package com.vivo.pay.mifare.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vivo.pay.mifare.R;

import java.util.Locale;

public class ClearableEditText extends android.support.v7.widget.AppCompatEditText {
    /**
     * Set on a down over the icon and cleared on every up, so a press that starts elsewhere cannot
     * clear the text even if it ends on the icon.
     */
    private boolean touchingClear = false;

    private Drawable clearDrawable;

    /**
     * Fixed at construction, so a later locale change does not move the icon.
     */
    private boolean isRtl;

    public ClearableEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        clearDrawable = getResources().getDrawable(R.drawable.common_edit_reset);
        isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (isClearIconTouched(event)) {
                    touchingClear = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (touchingClear && isClearIconTouched(event)) {
                    // Clearing the text fires onTextChanged with empty text, which hides the icon
                    // again. The event still goes to super, so normal cursor and focus handling
                    // continue.
                    setText("");
                }
                touchingClear = false;
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Both conditions must hold: typing into an unfocused field, or clearing a focused one,
        // leaves the icon hidden.
        boolean isClearIconVisible = hasFocus() && text.length() > 0;
        setClearIconVisible(isClearIconVisible);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        boolean isClearIconVisible = focused && length() > 0;
        setClearIconVisible(isClearIconVisible);
    }

    /**
     * Only the trailing slot is replaced, and the other three compound drawables are passed back
     * unchanged. setCompoundDrawablesWithIntrinsicBounds also sizes the icon's bounds, which
     * isClearIconTouched relies on.
     */
    private void setClearIconVisible(boolean clearIconVisible) {
        if (!isRtl) {
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], clearIconVisible ? clearDrawable : null,
                    getCompoundDrawables()[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(clearIconVisible ? clearDrawable : null,
                    getCompoundDrawables()[1], getCompoundDrawables()[2],
                    getCompoundDrawables()[3]);
        }
    }

    private boolean isClearIconTouched(MotionEvent event) {
        // 是否点击到清除图标
        Drawable clearIcon = getCompoundDrawables()[isRtl ? 0 : 2];
        // The slot is null whenever the icon is hidden, so a field without focus or text never
        // treats a tap as a clear.
        if (clearIcon != null) {
            float touchX = event.getX();
            // The hit area spans the icon width leftward from the right padding edge (LTR), or
            // rightward from the left padding edge (RTL). Width 600,
            // right padding 20 and a 48px icon give x 532..580.
            int clearStartX = isRtl ? this.getPaddingLeft() + clearIcon.getBounds().width()
                    : this.getWidth() - this.getPaddingRight();
            int clearEndX = clearStartX - clearIcon.getBounds().width();
            return touchX <= clearStartX && touchX >= clearEndX;
        }
        return false;
    }
}
