package com.vivo.healthview.util;

/**
 * Turns the tension and friction values of Origami (the prototyping tool) into the spring
 * constants that the integration uses. 0 stays 0.
 */
public class OrigamiValueConverter {

    public static double tensionFromOrigamiValue(double origamiValue) {
        return origamiValue == 0.0d ? 0.0d : ((origamiValue - 30.0d) * 3.62d) + 194.0d;
    }

    public static double frictionFromOrigamiValue(double origamiValue) {
        return origamiValue == 0.0d ? 0.0d : ((origamiValue - 8.0d) * 3.0d) + 25.0d;
    }
}
