package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.button.VButton;

/**
 * The app's button; shape, fill, progress and icon come from VButton.
 */
public class HealthButton extends VButton {
    public HealthButton(Context context) {
        super(context);
    }

    public HealthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
