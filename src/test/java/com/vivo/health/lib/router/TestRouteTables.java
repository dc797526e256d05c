package com.vivo.health.lib.router;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

import org.robolectric.Shadows;

import java.lang.reflect.Method;

/**
 * Wires the router as the application does at start: the generated route tables are registered
 * with ARouter's logistics center, then ARouter is initialised. The test package has no version
 * name, which ARouter's init reads, so one is set first.
 */
public final class TestRouteTables {

    private static final String[] TABLES = {
            "ARouter$$Root$$app", "ARouter$$Providers$$app",
            "ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi"};

    private TestRouteTables() {
    }

    public static void init(Application app) throws Exception {
        Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                .getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String table : TABLES) {
            register.invoke(null, "com.alibaba.android.arouter.routes." + table);
        }
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1";
        ARouter.init(app);
        // The module lifecycle manager is what makes the application reachable to the modules.
        new BusinessAppLifecycleMgr(app);
    }
}
