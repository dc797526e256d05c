package com.vivo.healthview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button of screens laid over blurred content; it behaves as a plain Button.
 */
public class VivoBlurButton extends Button {

    public VivoBlurButton(Context context) {
        super(context);
    }

    public VivoBlurButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VivoBlurButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
