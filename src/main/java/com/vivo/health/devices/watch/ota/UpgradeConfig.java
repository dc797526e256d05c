package com.vivo.health.devices.watch.ota;

/**
 * Overseas app upgrade configuration: the newest version, the oldest one still allowed and where
 * to get the app.
 */
public class UpgradeConfig {

    private int latestVersionCode;
    private int minVersionCode;
    private String downloadUrl;

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

}
