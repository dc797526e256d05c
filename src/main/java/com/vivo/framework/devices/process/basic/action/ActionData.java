package com.vivo.framework.devices.process.basic.action;

import android.os.Bundle;

/**
 * One action sent between the app's processes: what to do, for which device, with its
 * arguments. Receivers get it from the event bus of their process.
 */
public class ActionData {
    private final int actionId;
    private int deviceId;
    private Bundle bundle;

    public ActionData(int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        return "ActionData{actionId=" + actionId + ", deviceId=" + deviceId + ", bundle=" + bundle + '}';
    }
}
