package com.vivo.health.devices.watch.dial.photodial.helpers;

/**
 * Whether the connected watch can show the time in every time system (12 and 24 hours). Some
 * dials are offered only on watches that can; until the watch says otherwise it counts as able.
 */
public final class DeviceTimeSystemStatusProvider {

    private static final class Holder {
        static final DeviceTimeSystemStatusProvider INSTANCE = new DeviceTimeSystemStatusProvider();
    }

    private volatile boolean supportAll = true;

    private DeviceTimeSystemStatusProvider() {
    }

    public static DeviceTimeSystemStatusProvider getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isSupportAll() {
        return supportAll;
    }

    /** Records what the watch reported. */
    public void setSupportAll(boolean supportAll) {
        this.supportAll = supportAll;
    }
}
