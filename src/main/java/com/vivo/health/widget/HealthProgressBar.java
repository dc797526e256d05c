package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The app's progress bar: a spinner by default, a horizontal bar when the layout gives it the
 * horizontal style.
 */
public class HealthProgressBar extends ProgressBar {
    public HealthProgressBar(Context context) {
        super(context);
    }

    public HealthProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
