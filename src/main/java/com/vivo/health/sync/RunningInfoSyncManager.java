/*
 * Holds one lazily created RunningInfoSyncManager, using double-checked locking on the class with
 * a volatile field so that every caller sees the same fully built instance. All sync behaviour is
 * inherited from BaseSyncDataManager.
 */
package com.vivo.health.sync;

import com.vivo.health.lib.router.syncdata.BaseSyncDataManager;
import com.vivo.health.lib.router.syncdata.model.RunningInfoModel;

public class RunningInfoSyncManager extends BaseSyncDataManager<RunningInfoModel> {

    private static volatile RunningInfoSyncManager instance;
    public static RunningInfoSyncManager getInstance() {
        if (instance == null) {
            synchronized (RunningInfoSyncManager.class) {
                if (instance == null) {
                    instance = new RunningInfoSyncManager();
                }
            }
        }
        return instance;
    }


}
