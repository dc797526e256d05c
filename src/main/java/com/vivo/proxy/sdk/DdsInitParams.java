/*
 * A value object holding what DdsClient.init passes on. The four constructor values are fixed once
 * built. The two boolean flags start as true and can be changed through their setters before init.
 * safetyConnTypes and pairConnTypes have no setter or constructor argument, so they stay 0.
 */
package com.vivo.proxy.sdk;

/**
 * What DdsClient.init tells the DDS service about a business: its id, where its devices come from,
 * which device and connect types it wants (bit masks), and how the connection is kept.
 */
public class DdsInitParams {
    private final int businessId;
    private final int deviceSource;
    private final int deviceTypes;
    private final int connectTypes;
    private int safetyConnTypes;
    private int pairConnTypes;
    /**
     * Both flags default to true; a business wanting otherwise must call the setter before handing
     * these params to init.
     */
    private boolean isAutoDisconnectService = true;
    private boolean isSameAccount = true;

    public DdsInitParams(int businessId, int deviceSource, int deviceTypes, int connectTypes) {
        this.businessId = businessId;
        this.deviceSource = deviceSource;
        this.deviceTypes = deviceTypes;
        this.connectTypes = connectTypes;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getDeviceSource() {
        return deviceSource;
    }

    public int getDeviceTypes() {
        return deviceTypes;
    }

    public int getConnectTypes() {
        return connectTypes;
    }

    public int getSafetyConnTypes() {
        return safetyConnTypes;
    }

    public int getPairConnTypes() {
        return pairConnTypes;
    }

    public boolean getIsAutoDisconnectService() {
        return isAutoDisconnectService;
    }

    public void setIsAutoDisconnectService(boolean isAutoDisconnectService) {
        this.isAutoDisconnectService = isAutoDisconnectService;
    }

    public boolean getIsSameAccount() {
        return isSameAccount;
    }

    public void setIsSameAccount(boolean isSameAccount) {
        this.isSameAccount = isSameAccount;
    }

    /**
     * Prints every field, including businessId and both masks, so a logged DdsInitParams shows
     * exactly what init received.
     */
    @Override
    public String toString() {
        return "DdsInitParams{businessId=" + businessId + ", deviceSource=" + deviceSource + ", deviceTypes="
                + deviceTypes + ", connectTypes=" + connectTypes + ", safetyConnTypes=" + safetyConnTypes
                + ", pairConnTypes=" + pairConnTypes + ", isAutoDisconnectService=" + isAutoDisconnectService
                + ", isSameAccount=" + isSameAccount + "}";
    }
}
