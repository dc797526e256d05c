/*
 * Holds a spring's tension and friction. Each can be set directly, converted from Origami-scale
 * values by OrigamiValueConverter, or derived from bounciness and speed, which BouncyConversion
 * first turns into Origami values.
 */
package com.vivo.healthview.util;

public class SpringConfig {
    /**
     * The default uses Origami tension 40 and friction 7, converted when the class loads.
     */
    public static SpringConfig defaultConfig = fromOrigamiTensionAndFriction(40.0d, 7.0d);
    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    public static SpringConfig fromOrigamiTensionAndFriction(double origamiTension, double origamiFriction) {
        return new SpringConfig(OrigamiValueConverter.tensionFromOrigamiValue(origamiTension), OrigamiValueConverter.frictionFromOrigamiValue(origamiFriction));
    }

    public static SpringConfig fromBouncinessAndSpeed(double bounciness, double speed) {
        // The BouncyConversion constructor takes speed first, then bounciness.
        BouncyConversion bouncyConversion = new BouncyConversion(speed, bounciness);
        return fromOrigamiTensionAndFriction(bouncyConversion.getOrigamiTension(), bouncyConversion.getOrigamiFriction());
    }
}
