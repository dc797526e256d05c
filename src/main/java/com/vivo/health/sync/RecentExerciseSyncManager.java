/*
 * Holds one lazily created RecentExerciseSyncManager, using double-checked locking on the class
 * with a volatile field so that every caller sees the same fully built instance. All sync
 * behaviour is inherited from BaseSyncDataManager.
 */
package com.vivo.health.sync;

import com.vivo.health.lib.router.syncdata.BaseSyncDataManager;
import com.vivo.health.lib.router.syncdata.model.RecentExerciseModel;

public class RecentExerciseSyncManager extends BaseSyncDataManager<RecentExerciseModel> {
    private static volatile RecentExerciseSyncManager instance;

    public static RecentExerciseSyncManager getInstance() {
        if (instance == null) {
            synchronized (RecentExerciseSyncManager.class) {
                if (instance == null) {
                    instance = new RecentExerciseSyncManager();
                }
            }
        }
        return instance;
    }
}
