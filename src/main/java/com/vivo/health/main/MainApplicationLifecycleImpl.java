/*
 * Router-registered app lifecycle hook; on app start it registers the event-tracking activity
 * callbacks on the Application taken from BusinessAppLifecycleMgr.
 */
package com.vivo.health.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.health.lib.router.application.AbsApplicationLifecycle;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

@Route(path = "/main/applicationLifecycle")
public class MainApplicationLifecycleImpl extends AbsApplicationLifecycle {

    @Override
    public void onAppStart() {
        EventTrackFactory.registerActivityCallBack(BusinessAppLifecycleMgr.getApplication());
    }


}
