/*
 * A TextView that always asks FontCache for the NEX3-Regular.ttf asset and applies it. Every
 * constructor leads to the four-argument one, which calls applyFont after super. The TextView
 * constructor it calls in the end exists only from API level 21.
 */
package com.vivo.framework.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * <p>
 * NEX3 font of text
 */
@SuppressLint("AppCompatCustomView")
public class NEX3RegularTextView extends TextView {

    public NEX3RegularTextView(Context context) {
        this(context, null);
    }

    public NEX3RegularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NEX3RegularTextView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public NEX3RegularTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        applyFont(context);
    }

    private void applyFont(Context context) {
        final String fontName = "NEX3-Regular.ttf";
        // FontCache returns null when the asset cannot be loaded, and that null is passed on as
        // is. A successful load is reused by every instance.
        Typeface typeface = FontCache.getTypeface(fontName, context);
        setTypeface(typeface);
    }
}
