package com.torviria.widget.vcoordinatorlayout;

/** Helpers of the coordinator layouts. */
public final class VCoordinatorLayoutUtils {
    private VCoordinatorLayoutUtils() {
    }

    /** The two sizes differ by at most tolerance. */
    public static boolean isClose(int a, int b, int tolerance) {
        return Math.abs(a - b) <= tolerance;
    }
}
