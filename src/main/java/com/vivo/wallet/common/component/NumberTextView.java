/*
 * Shows text in the typeface returned by FontCache, applied by every constructor so views made in
 * code and views inflated from XML look the same.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.wallet.common.utils.FontCache;

/**
 * This custom TextView uses a custom font to display numbers.
 *
 */
public class NumberTextView extends TextView {

    public NumberTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont(context);
    }

    /**
     * Runs after the superclass constructor, so this typeface replaces any typeface set through
     * XML attributes.
     */
    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getTypeFace(context);
        setTypeface(customFont);
    }
}
