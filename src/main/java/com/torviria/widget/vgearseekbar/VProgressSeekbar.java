/*
 * Seekbar built on VigourSeekbar that always reports gear style as enabled. Its constructors only
 * chain to the four-argument form with 0 for defStyleAttr and defStyleRes.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

public class VProgressSeekbar extends VigourSeekbar {

    public VProgressSeekbar(Context context) {
        this(context, null);
    }

    public VProgressSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VProgressSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VProgressSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean shouldUseGearStyle() {
        return true;
    }
}
