package com.torviria.widget.vgearseekbar;

/** Progress and tracking callbacks of the seekbars in this package. */
public interface OnInternalSeekbarChangeListener {
    void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser);

    void onStartTrackingTouch(VBaseSeekbar seekbar);

    void onStopTrackingTouch(VBaseSeekbar seekbar);
}
