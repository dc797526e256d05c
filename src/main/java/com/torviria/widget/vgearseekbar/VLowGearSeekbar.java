/*
 * Concrete low-level gear seekbar. After the base initialization it reads a minimum height, and it
 * enables gear style only when VSeekbarUtil reports support and isOverseasVos6 is false.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.utils.VResUtils;

public class VLowGearSeekbar extends VLowAbsSeekbar {

    public VLowGearSeekbar(Context context) {
        this(context, null);
    }

    public VLowGearSeekbar(Context context, AttributeSet attrs) {
        // Chains with defStyleAttr and defStyleRes 0, so the style resource that the base
        // two-argument constructor passes is not used here.
        this(context, attrs, 0);
    }

    public VLowGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    public VLowGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initSeekbar() {
        super.initSeekbar();
        this.seekbarMinHeight = VResUtils.getDimensionPixelSize(this.seekbarContext, R.dimen.vigour_seekbar_minHeight);
    }

    @Override
    public boolean shouldUseGearStyle() {
        return VSeekbarUtil.gearStyleSupported && !VSeekbarUtil.isOverseasVos6(this.getContext());
    }
}
