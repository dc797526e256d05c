// Stand-in for the AMap wearable connection library (com.autonavi.minimap.wearable): not served by
// any registry; only the members this project calls.
package com.autonavi.minimap.wearable;

/** Holds the provider the map app's requests are passed to. */
public final class AMapWearableConnector {
    private static final AMapWearableConnector INSTANCE = new AMapWearableConnector();
    private volatile IWearableConnectProvider provider;

    private AMapWearableConnector() {
    }

    public static AMapWearableConnector getInstance() {
        return INSTANCE;
    }

    public void setConnectProvider(IWearableConnectProvider provider) {
        this.provider = provider;
    }

    public IWearableConnectProvider getConnectProvider() {
        return provider;
    }
}
