package com.torviria.widget.responsive;

/**
 * Column grid of a window: columns separated by gutters between two page margins, the content no
 * wider than a maximum width. Window width is in px, the other sizes in dp.
 */
public class GridLayout {
    private final float density;
    private final int windowWidth;
    private int columns;
    private int marginDp;
    private int gutterDp;
    private int minColumnDp;
    private int maxWidthDp = Integer.MAX_VALUE;
    private boolean cardStyle;

    public GridLayout(float density, int windowWidthPx, int columns, int marginDp, int gutterDp) {
        this.density = density;
        this.windowWidth = windowWidthPx;
        this.columns = columns;
        this.marginDp = marginDp;
        this.gutterDp = gutterDp;
    }

    /** Number of columns. */
    public int j() {
        return columns;
    }

    public void q(int columns) {
        this.columns = columns;
    }

    /** Window width in px. */
    public int k() {
        return windowWidth;
    }

    /** Page margin in dp. */
    public int g() {
        return marginDp;
    }

    public void n(int marginDp) {
        this.marginDp = marginDp;
    }

    /** Gutter between columns in dp. */
    public int h() {
        return gutterDp;
    }

    public void o(int gutterDp) {
        this.gutterDp = gutterDp;
    }

    /** Smallest column width in dp. */
    public void p(int minColumnDp) {
        this.minColumnDp = minColumnDp;
    }

    /** Widest the content may be, in dp. */
    public void r(int maxWidthDp) {
        this.maxWidthDp = maxWidthDp;
    }

    public void l(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    public boolean isCardStyle() {
        return cardStyle;
    }

    /**
     * Width in px of one column for a window of windowWidthPx: the content (capped at the maximum
     * width) less both margins and the gutters, shared by the columns. Example: 1080 px at density
     * 3, 4 columns, margin 24, gutter 12 gives (1080 - 144 - 108) / 4 = 207.
     */
    public int c(int windowWidthPx) {
        if (columns <= 0) {
            return 0;
        }
        int content = Math.min(windowWidthPx, maxWidthDp == Integer.MAX_VALUE ? windowWidthPx : Math.round(maxWidthDp * density));
        int width = Math.round(content - 2 * marginDp * density - (columns - 1) * gutterDp * density) / columns;
        return Math.max(width, Math.round(minColumnDp * density));
    }

    @Override
    public String toString() {
        return "GridLayout{columns=" + columns + ", width=" + windowWidth + ", margin=" + marginDp + ", gutter=" + gutterDp + "}";
    }
}
