package com.torviria.widget.vgearseekbar;

/** Supplies the text of the progress toast shown while a seekbar is dragged. */
public interface OnInternalToastListener {
    String getToastText(VBaseSeekbar seekbar, int progress);
}
