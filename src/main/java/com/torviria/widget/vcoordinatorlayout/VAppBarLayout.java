package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * App bar that also tells {@link OnOffsetChangedListener}s when it settles fully expanded or
 * collapsed and when it is expanded or collapsed in code.
 */
public class VAppBarLayout extends AppBarLayout {
    /** Offset callbacks of a {@link VAppBarLayout}. */
    public interface OnOffsetChangedListener {
        /** The bar reached its fully expanded position (offset 0). */
        void a(VAppBarLayout layout, int verticalOffset);

        /** The offset changed. */
        void b(VAppBarLayout layout, int verticalOffset);

        /** The bar reached its fully collapsed position. */
        void c(VAppBarLayout layout);

        /** Code expanded or collapsed the bar, animated or not. */
        void d(VAppBarLayout layout, boolean isSmoothScroller);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private int lastOffset = Integer.MIN_VALUE;

    public VAppBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public VAppBarLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> dispatch(offset));
    }

    private void dispatch(int offset) {
        if (offset == lastOffset) {
            return;
        }
        lastOffset = offset;
        for (OnOffsetChangedListener l : new ArrayList<>(listeners)) {
            l.b(this, offset);
            if (offset == 0) {
                l.a(this, offset);
            } else if (-offset >= getTotalScrollRange()) {
                l.c(this);
            }
        }
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void setExpanded(boolean expanded, boolean animate) {
        super.setExpanded(expanded, animate);
        for (OnOffsetChangedListener l : new ArrayList<>(listeners)) {
            l.d(this, animate);
        }
    }
}
