// Stand-in for the AMap wearable connection library (com.autonavi.minimap.wearable): not served by
// any registry; only the members this project calls.
package com.autonavi.minimap.wearable;

import com.autonavi.minimap.wearable.inter.IProviderConnectCallback;
import com.autonavi.minimap.wearable.inter.IProviderSendCallback;

/** What the phone app offers the map app: a connection to the watch and a way to send to it. */
public interface IWearableConnectProvider {
    void connect(String targetPackageName, IProviderConnectCallback connectCallback);

    void onServiceDisconnect();

    void send(String targetPackageName, String msg, IProviderSendCallback sendCallback);

    void sendNotify(String targetPackageName, String msg);
}
