/*
 * Gear seekbar whose constructors each chain to the four-argument one, passing null attributes and
 * zero style values by default.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

public class VGearSeekbar extends VAbsSeekbar {
    public VGearSeekbar(Context context) {
        this(context, null);
    }

    public VGearSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean useNewStyle() {
        // New style needs VSeekbarUtil support and isOverseasVos6 false for this context; if
        // either fails, the other style is used.
        return VSeekbarUtil.newStyleSupported && !VSeekbarUtil.isOverseasVos6(getContext());
    }
}
