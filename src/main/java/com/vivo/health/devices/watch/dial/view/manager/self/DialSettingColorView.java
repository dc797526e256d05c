/*
 * Draws one colour swatch: an inflated layout with a filled oval for the colour and a separate
 * oval ring that marks the selected state. The constructor sets both shapes as backgrounds.
 * setColor fills the oval and strokes the ring in the same colour, and setStateVisible shows or
 * hides the ring.
 */
package com.vivo.health.devices.watch.dial.view.manager.self;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.framework.utils.DensityUtils;
import com.vivo.health.devices.R;

public class DialSettingColorView extends FrameLayout {
    private View stateView;
    private GradientDrawable stateBackground;
    private GradientDrawable colorBackground;

    public DialSettingColorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_dial_setting_color, this, true);

        stateView = findViewById(R.id.dial_setting_color_state);
        stateBackground = createStateDrawable();
        stateView.setBackground(stateBackground);

        View colorView = findViewById(R.id.dial_setting_color);
        colorBackground = createColorDrawable();
        colorView.setBackground(colorBackground);
    }

    /**
     * Oval with a 1x1 intrinsic size; as a background it stretches to the view's bounds.
     */
    private GradientDrawable createColorDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setSize(1, 1);
        return d;
    }

    /**
     * The ring gets no fill here, so only the stroke from applyStroke draws it.
     */
    private GradientDrawable createStateDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setSize(1, 1);
        return d;
    }

    public void setColor(int value) {
        if (colorBackground != null) {
            colorBackground.setColor(value);
        }
        applyStroke(stateBackground, value);
    }

    /**
     * Draws a 2dp outline in the given colour; a null shape is ignored.
     */
    private void applyStroke(GradientDrawable shape, int color) {
        if (shape == null) {
            return;
        }
        shape.setStroke(DensityUtils.dp2px(2), color);
    }

    public void setStateVisible(boolean visible) {
        if (stateView == null) {
            return;
        }
        // INVISIBLE keeps the ring's space in the layout, so the swatch does not shift when the
        // selection changes.
        stateView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
