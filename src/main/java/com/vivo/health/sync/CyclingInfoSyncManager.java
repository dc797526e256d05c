/*
 * Holds one lazily created CyclingInfoSyncManager. getInstance uses double-checked locking on the
 * class, and the volatile field makes other threads see the fully built instance. All sync
 * behaviour is inherited from BaseSyncDataManager.
 */
package com.vivo.health.sync;

import com.vivo.health.lib.router.syncdata.BaseSyncDataManager;
import com.vivo.health.lib.router.syncdata.model.CyclingInfoModel;

public class CyclingInfoSyncManager extends BaseSyncDataManager<CyclingInfoModel> {

    private static volatile CyclingInfoSyncManager instance;
    public static CyclingInfoSyncManager getInstance() {
        if (instance == null) {
            synchronized (CyclingInfoSyncManager.class) {
                if (instance == null) {
                    instance = new CyclingInfoSyncManager();
                }
            }
        }
        return instance;
    }


}
