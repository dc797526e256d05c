package com.vivo.health.lib.router;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

/**
 * Wires the router as the application does at start: the route tables on the class path are
 * registered with ARouter's logistics center (VivoHealthApplication's own registration), then
 * ARouter is initialised.
 */
public final class TestRouteTables {

    private TestRouteTables() {
    }

    public static void init(Application app) {
        VivoHealthApplication.registerRouteTables(app.getClassLoader());
        ARouter.init(app);
        // The module lifecycle manager is what makes the application reachable to the modules.
        new BusinessAppLifecycleMgr(app);
    }
}
