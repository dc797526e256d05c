/*
 * Router-registered entry point through which other modules reach the physical module. Health info
 * requests go to the sync manager's loader, and watch high-intensity events are handed to the
 * exercise store. Stand availability is answered by probing the router's route table. It keeps no
 * state of its own.
 */
package com.vivo.health.physical;

import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.physical.IModulePhysical;
import com.vivo.health.lib.router.physical.WatchMHIV2Event;
import com.vivo.health.physical.business.exercise.data.AppleWatchMHIExerciseStore;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.HealthInfoCollectionModel;
import com.vivo.health.physical.sync.PhysicalSyncManager;

@Route(path = "/physical/main")
public class ModulePhysicalImpl implements IModulePhysical {
    @Override
    public void init(Context application) {

    }
    @Override
    public void getHealthInfo(ICallBack<HealthInfoCollectionModel> callback) {
        PhysicalSyncManager.getInstance().loadHealthInfo(callback);
    }

    /** The high-intensity intervals synced from the watch go to the MHI exercise store. */
    @Override
    public void onWatchMHIV2Event(WatchMHIV2Event event) {
        AppleWatchMHIExerciseStore.onV2MHIDataSync(event);
    }

    /** The stand page is open where the app holds its route (/physical/stand). */
    @Override
    public boolean isStandOpen() {
        try {
            // completion fills the postcard from the route table and throws NoRouteFoundException
            // when no route is registered for the path, so reaching the next line means the page
            // exists.
            LogisticsCenter.completion(ARouter.getInstance().build("/physical/stand"));
            return true;
        } catch (NoRouteFoundException e) {
            return false;
        }
    }
}
