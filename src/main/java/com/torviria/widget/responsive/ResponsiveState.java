package com.torviria.widget.responsive;

/**
 * Window state of an activity for responsive layout: a holds the window flags, b the device
 * kind, and d() the column grid of the current window width.
 */
public class ResponsiveState {
    /** Flag of a: portrait window. */
    public static final int STATE_PORTRAIT = 0x1;
    /** Flag of a: landscape window (a fold posture bit). */
    public static final int STATE_LANDSCAPE = 0x10;
    /** Flag of a: multi-window (split) mode. */
    public static final int STATE_MULTI_WINDOW = 0x100;
    /** Device kind of b: phone. */
    public static final int DEVICE_PHONE = 1;
    /** Device kind of b: tablet. */
    public static final int DEVICE_PAD = 4;
    /** Device kind of b: unfolded foldable. */
    public static final int DEVICE_FOLDABLE_UNFOLD = 8;

    public int a;
    public int b;
    private final GridLayout gridLayout;

    public ResponsiveState(int windowState, int deviceKind, GridLayout gridLayout) {
        this.a = windowState;
        this.b = deviceKind;
        this.gridLayout = gridLayout;
    }

    public GridLayout d() {
        return gridLayout;
    }

    @Override
    public String toString() {
        return "ResponsiveState{state=0x" + Integer.toHexString(a) + ", device=" + b + ", grid=" + gridLayout + "}";
    }
}
