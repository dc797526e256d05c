package com.vivo.health.physical;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.physical.IModulePhysical;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.HealthInfoCollectionModel;
import com.vivo.health.physical.sync.PhysicalSyncManager;

/**
 * Registered with ARouter under this path, so other modules reach this module through
 * IModulePhysical.
 */
@Route(path = "/physical/main")
public class ModulePhysicalImpl implements IModulePhysical {
    @Override
    public void init(Context application) {

    }
    @Override
    public void getHealthInfo(ICallBack<HealthInfoCollectionModel> callback) {
        // The callback gets onFailure(1) when no health value is available.
        PhysicalSyncManager.getInstance().loadHealthInfo(callback);
    }
}
