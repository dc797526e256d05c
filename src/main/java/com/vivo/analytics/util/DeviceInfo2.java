/*
 * Resolves a device version string and model name once, when the class loads. For each value it
 * tries two property keys in turn and falls back to unknown.
 */
package com.vivo.analytics.util;

import android.os.Build;

public final class DeviceInfo2 {
    public final static String version;
    public final static String model;

    private DeviceInfo2() {
    }
    static {
        String property = SystemPropertyReader.getProperty("ro.build.version.bbk", "");
        if ("".equals(property)) {
            property = SystemPropertyReader.getProperty("ro.vivo.product.version", "");
        }
        if ("".equals(property)) {
            property = "unknown";
        }
        version = property;
        property = SystemPropertyReader.getProperty("ro.product.model.bbk", "");
        if ("".equals(property)) {
            property = SystemPropertyReader.getProperty("ro.vivo.product.model", Build.MODEL);
        }
        if ("".equals(property)) {
            property = "unknown";
        }
        // Spaces are stripped from the model, so a model of Model X 1 becomes ModelX1. An empty
        // result from both keys still yields unknown, because that fallback is applied first.
        model = property.replace(" ", "");
    }
}
