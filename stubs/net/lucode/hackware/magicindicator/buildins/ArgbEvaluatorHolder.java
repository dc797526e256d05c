// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): not served by a reachable
// registry; only the members this project calls.
package net.lucode.hackware.magicindicator.buildins;

/** Blends two ARGB colours. */
public final class ArgbEvaluatorHolder {
    private ArgbEvaluatorHolder() {
    }

    /** fraction 0 gives startValue, 1 gives endValue, each channel in between linearly. */
    public static int eval(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        return ((startA + (int) (fraction * (endA - startA))) << 24)
                | ((startR + (int) (fraction * (endR - startR))) << 16)
                | ((startG + (int) (fraction * (endG - startG))) << 8)
                | (startB + (int) (fraction * (endB - startB)));
    }
}
