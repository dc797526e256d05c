package com.vivo.health;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.health.lib.router.application.AbsApplicationLifecycle;
import com.vivo.health.v2.result.upload.SportWatchInfoUploadTask;

/**
 * The route path lets the router discover and create this lifecycle, so it must stay unique.
 */
@Route(path = "/sport/watchapplicationLifecycle")
public class WatchSportLifecycleImpl extends AbsApplicationLifecycle {

    @Override
    public void onAppStart() {
        // The task is registered under the SPORT_DATA_WATCH key each time onAppStart runs.
        UploadDataHelper.getInstance().register("SPORT_DATA_WATCH",new SportWatchInfoUploadTask());
    }
}
