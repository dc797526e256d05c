/*
 * Serves the rest heart rate route by reading the synced value from HealthSpHelper on each call,
 * with init doing nothing and no value cached in the instance.
 */
package com.vivo.health.devices.watch;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.lib.router.devices.sportsetting.IAverageRestHrData;

@Route(path = "/devices/sport/averageRestHr")
public class AverageRestHrDataImpl implements IAverageRestHrData {

    @Override
    public void init(Context context) {

    }

    @Override
    public int getAverageRestHeartRate() {
        // Falls back to 70 bpm when no resting heart rate has been synced
        return (Integer) HealthSpHelper.getInstance().getValue("rest_rate_sync_data", 70);
    }
}
