// Stand-in for the AMap wearable connection library (com.autonavi.minimap.wearable): not served by
// any registry; only the members this project calls.
package com.autonavi.minimap.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the map app binds to; unbinding tells the provider. */
public class AMapWearableConnectService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        IWearableConnectProvider provider = AMapWearableConnector.getInstance().getConnectProvider();
        if (provider != null) {
            provider.onServiceDisconnect();
        }
        return super.onUnbind(intent);
    }
}
