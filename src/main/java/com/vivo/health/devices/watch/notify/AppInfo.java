package com.vivo.health.devices.watch.notify;

/**
 * An app on the phone whose notifications the watch may receive, and whether it does.
 */
public class AppInfo {

    private final String packageName;
    private final String appName;
    private boolean opened;

    public AppInfo(String packageName, String appName, boolean opened) {
        this.packageName = packageName;
        this.appName = appName;
        this.opened = opened;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * The name shown and tracked, the app's label.
     */
    public String getName() {
        return appName;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
