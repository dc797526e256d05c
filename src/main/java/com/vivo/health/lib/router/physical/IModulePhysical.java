package com.vivo.health.lib.router.physical;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.HealthInfoCollectionModel;

public interface IModulePhysical extends IProvider {

    /**
     * The result is delivered through the callback rather than returned.
     */
    void getHealthInfo(ICallBack<HealthInfoCollectionModel> cb);

}
