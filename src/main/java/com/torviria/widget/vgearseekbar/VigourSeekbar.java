/*
 * Supplies the usual chain of view constructors: each shorter form passes null attributes and a 0
 * style attribute down, and the three-argument form adds a fixed style resource before calling
 * VLowAbsSeekbar.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

/** The press-to-grow seekbar with tap-to-snap ticks, in the default seekbar style. */
public class VigourSeekbar extends VLowAbsSeekbar {
    public VigourSeekbar(Context context) {
        this(context, null);
    }

    public VigourSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The fixed style resource is used only here, so a caller using the four-argument
        // constructor does not get it.
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
