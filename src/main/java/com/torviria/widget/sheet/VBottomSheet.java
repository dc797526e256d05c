package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A sheet panel with rounded top corners, for content laid at the bottom of a page. */
public class VBottomSheet extends FrameLayout {
    public VBottomSheet(Context context) {
        this(context, null);
    }

    public VBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            float radius = 24 * context.getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFFFFFFF);
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            setBackground(background);
        }
    }
}
