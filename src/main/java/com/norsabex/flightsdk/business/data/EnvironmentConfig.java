package com.norsabex.flightsdk.business.data;

/**
 * What the host of a widget supports; supportMin says whether it can show the minimal
 * ("jijian") style.
 */
public class EnvironmentConfig {
    private boolean supportMin = true;

    public boolean isSupportMin() {
        return supportMin;
    }

    public void setSupportMin(boolean supportMin) {
        this.supportMin = supportMin;
    }
}
