package com.torviria.core.blur;

/**
 * Receives the blur strength (0 = none, 1 = full) a {@link VCalculator} worked out for the bars
 * over the top and the bottom of a scrolled view.
 */
public interface OnScrollCalculatedListener {
    void onScrollTopCalculated(float alpha);

    void onScrollBottomCalculated(float alpha);
}
