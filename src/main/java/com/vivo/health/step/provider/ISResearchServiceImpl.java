/*
 * Serves the research module's ARouter path and reports research as enabled exactly when
 * SportingStateCache says a sport has begun; init does nothing.
 */
package com.vivo.health.step.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.sport.IResearchService;
import com.vivo.health.v2.manager.restore.SportingStateCache;

@Route(path = "/moduleResearch/research")
public class ISResearchServiceImpl implements IResearchService {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isResearchEnabled() {
        return SportingStateCache.INSTANCE.hasBeginSport();
    }
}
