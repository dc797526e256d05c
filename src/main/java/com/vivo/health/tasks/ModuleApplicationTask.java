/*
 * Creates a BusinessAppLifecycleMgr for the application, stores it in the application's
 * lifecycleMgr field and dispatches the app-start callback through it. Does nothing when the
 * context is not a VivoHealthApplication.
 */
package com.vivo.health.tasks;

import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.lib.launcher.task.MainTask;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

public class ModuleApplicationTask extends MainTask {
    @Override
    public void run() {
        if (context instanceof VivoHealthApplication) {
            VivoHealthApplication application = (VivoHealthApplication) context;
            application.lifecycleMgr = new BusinessAppLifecycleMgr(application);
            application.lifecycleMgr.dispatchOnAppStart();
        }
    }
}
