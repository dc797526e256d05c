/*
 * Supplies toast text for a progress value; the default returns an empty string.
 */
package com.torviria.widget.vgearseekbar;

public interface OnCommonToastListener {
    default String getToastText(int progress) {
        return "";
    }
}
