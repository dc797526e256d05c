package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

/**
 * The app's on/off switch; the skin manager re-colours it through the VLoadingMoveBoolButton API.
 */
public class HealthMoveButton extends VLoadingMoveBoolButton {
    public HealthMoveButton(Context context) {
        super(context);
    }

    public HealthMoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthMoveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
