package com.vivo.health.config.configCenter;

import androidx.annotation.Keep;

/**
 * App switches and values delivered by the config center.
 */
@Keep
public class AppConfigCenterAppModel {

    /** Default interval, in milliseconds, of the fitness player's periodic handler. */
    public static final long DEFAULT_FITNESS_HANDLER_INTERVAL = 1000L;

    /** China Mobile "one number, several terminals" opening flow enabled. */
    public boolean cmccHeDuoHaoEnable;

    /** China Mobile entitlement-server (ES) opening flow enabled. */
    public boolean cmccESEnabled;

    /** China Mobile profile activation state is filled in from the operator. */
    public boolean cmccActivationEnabled;

    /** Interval of the fitness player's periodic handler in milliseconds; 0 or less means the default. */
    public long fitnessHandlerInterval;

    /** Apps whose NFC tap the watch dial picture flow accepts, and the AI model it downloads. */
    public TapAppPkgModel tapAppPkg;

    public long getFitnessHandlerInterval() {
        return fitnessHandlerInterval > 0 ? fitnessHandlerInterval : DEFAULT_FITNESS_HANDLER_INTERVAL;
    }

    @Override
    public String toString() {
        return "AppConfigCenterAppModel{cmccHeDuoHaoEnable=" + cmccHeDuoHaoEnable
                + ", cmccESEnabled=" + cmccESEnabled
                + ", cmccActivationEnabled=" + cmccActivationEnabled
                + ", fitnessHandlerInterval=" + fitnessHandlerInterval
                + ", tapAppPkg=" + tapAppPkg + '}';
    }
}
