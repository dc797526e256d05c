package com.vivo.health.lib.router.physical;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.HealthInfoCollectionModel;

import java.util.List;

public interface IModulePhysical extends IProvider {

    /**
     * The result is delivered through the callback rather than returned.
     */
    void getHealthInfo(ICallBack<HealthInfoCollectionModel> cb);


    /** Whether the stand page is open to the user (the data page shows its entry then). */
    boolean isStandOpen();

    /**
     * Answers the watch voice assistant's questions: one QueryData per answered question. The
     * physical module of this version names no question types, so it answers none (null, which
     * BlueXiaoVModule sends back as "no data").
     */
    default List<QueryData> queryDataForWatch(List<QueryParamsForWatch> params) {
        return null;
    }

    /** Takes the high-intensity exercise intervals synced from the watch. */
    void onWatchMHIV2Event(WatchMHIV2Event event);
}
