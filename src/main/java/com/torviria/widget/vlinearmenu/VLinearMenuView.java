/*
 * Lays its children in one centred horizontal row and, as each child is added, gives it zero width
 * and weight 1, so every child gets an equal share of the row's width.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** A bottom menu bar: its children (menu buttons) share the width equally. */
public class VLinearMenuView extends LinearLayout {
    public VLinearMenuView(Context context) {
        this(context, null);
    }

    public VLinearMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onViewAdded(android.view.View child) {
        super.onViewAdded(child);
        // The cast works because LinearLayout gives children added to it its own LayoutParams
        // type.
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // This runs after the child is attached, so it overrides any width or weight set in the
        // child's layout XML.
        params.width = 0;
        params.weight = 1;
    }
}
