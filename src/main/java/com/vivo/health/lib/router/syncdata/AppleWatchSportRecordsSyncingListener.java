package com.vivo.health.lib.router.syncdata;

/**
 * Follows the transfer of sport records from the watch.
 */
public interface AppleWatchSportRecordsSyncingListener {

    /** Sport records are being synced (true) or the sync ended (false). */
    void onSportRecordsSyncing(boolean syncing);
}
