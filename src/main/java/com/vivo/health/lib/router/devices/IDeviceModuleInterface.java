package com.vivo.health.lib.router.devices;

@Deprecated
public interface IDeviceModuleInterface extends BackupAble, RestoreAble {

    /**
     * Notify the module to start a backup operation
     */
    void startBackup();

    /**
     * Notify the module to start a restore operation, the counterpart of startBackup.
     */
    void startRestore();

}
