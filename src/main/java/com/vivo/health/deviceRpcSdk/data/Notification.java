package com.vivo.health.deviceRpcSdk.data;

/**
 * A one-way message from an app on the phone: an action and its data, with no answer expected.
 */
public class Notification {

    private final String action;
    private final String packageName;
    private final String data;

    public Notification(String action, String packageName, String data) {
        this.action = action;
        this.packageName = packageName;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Notification{action=" + action + ", packageName=" + packageName + ", data=" + data + "}";
    }
}
