package com.torviria.widget.vcoordinatorlayout.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Flags of how a bar's anchor view (a view stuck to the bar, such as tabs under a toolbar) takes
 * part in the scroll view's blur and padding. Flags combine by OR.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TargetBarAnchorViewBottomViewFlag {
    /** The blur is measured against the anchor view instead of the bar. */
    int FLAG_BLUR_BIND_ANCHOR_VIEW = 1;
    /** The scroll view's padding covers the bar plus the anchor view. */
    int FLAG_SCROLLVIEW_PADDING_BAR_PLUS_ANCHOR_VIEW = 1 << 1;

    /** Reads the flags. */
    final class CheckFlags {
        private CheckFlags() {
        }

        public static boolean checkBlurBindAnchorView(int flags) {
            return (flags & FLAG_BLUR_BIND_ANCHOR_VIEW) != 0;
        }

        public static boolean checkScrollViewPaddingBarPlusAnchorView(int flags) {
            return (flags & FLAG_SCROLLVIEW_PADDING_BAR_PLUS_ANCHOR_VIEW) != 0;
        }
    }
}
