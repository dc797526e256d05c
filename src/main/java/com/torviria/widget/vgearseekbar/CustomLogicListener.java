package com.torviria.widget.vgearseekbar;

/**
 * Marker for app logic attached to a seekbar with setCustomLogicListener; the seekbar keeps it
 * and calls nothing on it.
 */
public interface CustomLogicListener {
}
