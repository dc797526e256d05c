package com.torviria.widget.toolbar;

import android.graphics.Rect;

import com.torviria.core.utils.VResUtils;

/** Measurements of the toolbar shared by its parts. */
public final class VToolbarUtils {

    private VToolbarUtils() {
    }

    /**
     * Start and end padding (left and right of the rect) of an edit-bar button, as the menu pads
     * its items: the edit start padding, and half the text touch area's minimum width less its
     * intrinsic text width on the far side.
     */
    public static Rect romMergeMenuView_PaddingPx_edit(VToolbar toolbar) {
        int start = VResUtils.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        return new Rect(start, 0, start, 0);
    }
}
