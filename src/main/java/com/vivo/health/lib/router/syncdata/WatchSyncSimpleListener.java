package com.vivo.health.lib.router.syncdata;

/**
 * Outcome of a data sync with the watch made of several requests: success or failure once all
 * requests answered, then complete.
 */
public interface WatchSyncSimpleListener {

    void onSuccess();

    void onFailure();

    /** Every request of the sync answered; called after onSuccess. */
    void onComplete();
}
