package com.vivo.health.lib.router;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Wires the router as the application does at start: the route tables on the class path are
 * registered with ARouter's logistics center (VivoHealthApplication's own registration), then
 * ARouter is initialised.
 */
public final class TestRouteTables {

    private TestRouteTables() {
    }

    public static void init(Application app) {
        // Routes and providers another test resolved or put in place are dropped; the tables below
        // bring the routes back.
        try {
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            for (String name : new String[] {"routes", "providers"}) {
                Field field = warehouse.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(null)).clear();
            }
            // A navigation without a context starts from this test's application, not the first one.
            // Providers are made on the logistics center's context likewise.
            for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                    "com.alibaba.android.arouter.core.LogisticsCenter"}) {
                Field context = Class.forName(holder).getDeclaredField("mContext");
                context.setAccessible(true);
                context.set(null, app);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        VivoHealthApplication.registerRouteTables(app.getClassLoader());
        ARouter.init(app);
        // The module lifecycle manager is what makes the application reachable to the modules.
        new BusinessAppLifecycleMgr(app);
    }
}
