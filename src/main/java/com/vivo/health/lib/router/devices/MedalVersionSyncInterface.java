package com.vivo.health.lib.router.devices;

/**
 * Result of sending medal data to the watch: the code the watch answered (0 is success).
 */
public interface MedalVersionSyncInterface {

    void onSyncResult(int code);
}
