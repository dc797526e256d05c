package com.vivo.health.devices.watch.healthdata;

import com.vivo.health.cpclibrary.VivoSleepSDK;

import java.util.concurrent.TimeUnit;

/**
 * Settings of the sleep merge for HealthDataModule.
 */
final class HealthDataModule_Utils {

    private HealthDataModule_Utils() {
    }

    /**
     * Once the user has left bed the night is closed, so only short breaks join two pieces; while
     * still in bed a longer wake break stays part of the same night.
     */
    static VivoSleepSDK.SleepMergeConfig getSleepMergeConfig(boolean outSleep) {
        VivoSleepSDK.SleepMergeConfig config = new VivoSleepSDK.SleepMergeConfig();
        config.outSleep = outSleep;
        config.maxGapMs = TimeUnit.MINUTES.toMillis(outSleep ? 30 : 60);
        config.minSleepMs = TimeUnit.MINUTES.toMillis(10);
        return config;
    }
}
