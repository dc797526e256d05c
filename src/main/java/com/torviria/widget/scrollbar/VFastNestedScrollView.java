package com.torviria.widget.scrollbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView with the fast-scroll bar switchable (d) and its content indented by a grid
 * margin less an offset.
 */
public class VFastNestedScrollView extends NestedScrollView {
    private boolean gridIndent;
    private int offset;

    public VFastNestedScrollView(Context context) {
        this(context, null);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the draggable scrollbar on or off. */
    public void d(boolean enabled) {
        setVerticalScrollBarEnabled(enabled);
        setScrollbarFadingEnabled(!enabled);
    }

    /** Indents the content to the page margin (24 dp) less the offset. */
    public void setGridIndent(boolean gridIndent) {
        this.gridIndent = gridIndent;
        applyIndent();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        applyIndent();
    }

    private void applyIndent() {
        int indent = gridIndent ? Math.max(0, Math.round(24 * getResources().getDisplayMetrics().density) - offset) : 0;
        setPadding(indent, getPaddingTop(), indent, getPaddingBottom());
    }
}
