/*
 * A plain view whose default 1 px size and divider colour make a thin line.
 */
package com.torviria.widget.dividerline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A hairline (1 px unless the layout gives a size) in the divider colour. */
public class VDivider extends View {
    private static final int DIVIDER_COLOR = 0x1F000000;

    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given in the layout attributes is kept.
        if (getBackground() == null) {
            setBackgroundColor(DIVIDER_COLOR);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns 1 only for an unspecified spec. Exact and at-most specs give the
        // spec's size.
        setMeasuredDimension(getDefaultSize(1, widthMeasureSpec), getDefaultSize(1, heightMeasureSpec));
    }
}
