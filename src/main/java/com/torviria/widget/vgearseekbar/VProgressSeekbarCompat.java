package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Layout holder of a {@link VProgressSeekbar} filling its width. */
public class VProgressSeekbarCompat extends FrameLayout {
    private final VProgressSeekbar seekbar;

    public VProgressSeekbarCompat(Context context) {
        this(context, null);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekbar = new VProgressSeekbar(context);
        addView(seekbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public VProgressSeekbar getSeekbar() {
        return seekbar;
    }

    /** Supplies the toast text for a progress value. */
    public interface OnToastListener {
        String getToastText(int progress);
    }
}
