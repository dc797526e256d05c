package com.vivo.health.devices.watch.healthdata;

/**
 * Sync surface of the health data module.
 */
public interface IHealthDataModule {

    boolean syncDataNow();

    boolean syncData(int priority, int whichData);

    void resetSyncTime();
}
