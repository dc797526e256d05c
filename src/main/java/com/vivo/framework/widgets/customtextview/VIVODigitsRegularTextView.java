package com.vivo.framework.widgets.customtextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for changing numbers: digits of equal width, so a value that updates does not make
 * the text jump.
 */
public class VIVODigitsRegularTextView extends AppCompatTextView {

    public VIVODigitsRegularTextView(Context context) {
        this(context, null);
    }

    public VIVODigitsRegularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VIVODigitsRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFontFeatureSettings("tnum");
    }
}
