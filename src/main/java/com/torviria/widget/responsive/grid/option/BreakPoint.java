package com.torviria.widget.responsive.grid.option;

/**
 * Window-width range (dp, inclusive) a grid operation applies to, with the extra inset in dp to
 * keep clear on the left and right (v and k), as for a side cutout.
 */
public class BreakPoint implements Cloneable {
    private final int minWidthDp;
    private final int maxWidthDp;
    private int leftInsetDp;
    private int rightInsetDp;

    public BreakPoint(int minWidthDp, int maxWidthDp) {
        this.minWidthDp = minWidthDp;
        this.maxWidthDp = maxWidthDp;
    }

    public boolean matches(int widthDp) {
        return widthDp >= minWidthDp && widthDp <= maxWidthDp;
    }

    public void v(int leftInsetDp) {
        this.leftInsetDp = leftInsetDp;
    }

    public void k(int rightInsetDp) {
        this.rightInsetDp = rightInsetDp;
    }

    public int getLeftInsetDp() {
        return leftInsetDp;
    }

    public int getRightInsetDp() {
        return rightInsetDp;
    }

    @Override
    public BreakPoint clone() {
        try {
            return (BreakPoint) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
