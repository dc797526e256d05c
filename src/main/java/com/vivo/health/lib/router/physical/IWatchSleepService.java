package com.vivo.health.lib.router.physical;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.health.lib.router.syncdata.model.WatchSleepUIBean;

/**
 * Sleep of a watch as the sleep screens show it.
 */
public interface IWatchSleepService extends IProvider {

    /**
     * The sleep of the device between start and end (milliseconds), or null where there is none;
     * withSnapshot includes the short naps (snapshots) recorded outside the main sleep.
     */
    WatchSleepUIBean getWatchSleepUIBean(String deviceId, long start, long end, boolean withSnapshot);
}
