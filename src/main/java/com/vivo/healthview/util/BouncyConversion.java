package com.vivo.healthview.util;

/**
 * Maps a bounciness and a speed (each about 0 to 34) to the Origami tension and friction that
 * give that feel: speed sets the tension, bounciness lowers the friction from the value at which
 * the spring would just not overshoot.
 */
public class BouncyConversion {

    private final double origamiTension;

    private final double origamiFriction;

    public BouncyConversion(double speed, double bounciness) {
        double bounce = projectNormal(normalize(bounciness / 1.7d, 0.0d, 20.0d), 0.0d, 0.8d);
        double pace = normalize(speed / 1.7d, 0.0d, 20.0d);
        origamiTension = projectNormal(pace, 0.5d, 200.0d);
        origamiFriction = quadraticOutInterpolation(bounce, noBounceFriction(origamiTension), 0.01d);
    }

    public double getOrigamiTension() {
        return origamiTension;
    }

    public double getOrigamiFriction() {
        return origamiFriction;
    }

    private static double normalize(double value, double startValue, double endValue) {
        return (value - startValue) / (endValue - startValue);
    }

    private static double projectNormal(double n, double start, double end) {
        return start + (n * (end - start));
    }

    private static double quadraticOutInterpolation(double t, double start, double end) {
        double eased = (2.0d * t) - (t * t);
        return (eased * end) + ((1.0d - eased) * start);
    }

    /**
     * The friction at which a spring of this tension settles without overshooting, fitted piece
     * by piece as a cubic in the tension.
     */
    private static double noBounceFriction(double tension) {
        if (tension <= 18.0d) {
            return cubic(tension, 7.0E-4d, -0.031d, 0.64d, 1.28d);
        }
        if (tension <= 44.0d) {
            return cubic(tension, 4.4E-5d, -0.006d, 0.36d, 2.0d);
        }
        return cubic(tension, 4.5E-7d, -3.32E-4d, 0.1078d, 5.84d);
    }

    private static double cubic(double x, double a, double b, double c, double d) {
        return (a * x * x * x) + (b * x * x) + (c * x) + d;
    }
}
