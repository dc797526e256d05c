package com.vivo.health.physical.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The pointer over a chart that marks the selected column: its children (an arrow or the pop-up
 * of the column) are moved so that their centre is at the given x (in the parent of this view),
 * kept inside this view.
 */
public class ChartPointerView extends FrameLayout {

    public ChartPointerView(Context context) {
        super(context);
    }

    public ChartPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartPointerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Centres the children at x, an x in the parent of this view. */
    public void alignTo(float x) {
        float local = x - getLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float left = local - child.getWidth() / 2f;
            left = Math.max(0f, Math.min(left, getWidth() - child.getWidth()));
            child.setTranslationX(left - child.getLeft());
        }
        setVisibility(VISIBLE);
    }

    public void moveTo(float x) {
        alignTo(x);
    }

    public void alignPopView(float x) {
        alignTo(x);
    }
}
