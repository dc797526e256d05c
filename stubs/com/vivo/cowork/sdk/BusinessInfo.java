// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. What a business (a feature of an app) tells the co-work service about itself.
package com.vivo.cowork.sdk;

public class BusinessInfo {
    private final int businessId;
    private final int deviceTypes;
    private final int connectTypes;
    private final String packageName;
    private boolean sameAccount;
    private int deviceSource;
    private int safetyConnTypes;
    private int pairConnTypes;

    public BusinessInfo(int businessId, int deviceTypes, int connectTypes, String packageName) {
        this.businessId = businessId;
        this.deviceTypes = deviceTypes;
        this.connectTypes = connectTypes;
        this.packageName = packageName;
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setSameAccount(boolean sameAccount) {
        this.sameAccount = sameAccount;
    }

    public void setDeviceSource(int deviceSource) {
        this.deviceSource = deviceSource;
    }

    public void setSafetyConnTypes(int safetyConnTypes) {
        this.safetyConnTypes = safetyConnTypes;
    }

    public void setPairConnTypes(int pairConnTypes) {
        this.pairConnTypes = pairConnTypes;
    }

    @Override
    public String toString() {
        return "BusinessInfo{businessId=" + businessId + ", deviceTypes=" + deviceTypes + ", connectTypes="
                + connectTypes + ", packageName=" + packageName + ", sameAccount=" + sameAccount
                + ", deviceSource=" + deviceSource + ", safetyConnTypes=" + safetyConnTypes
                + ", pairConnTypes=" + pairConnTypes + "}";
    }
}
