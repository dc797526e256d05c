/*
 * Mutable result record for one wifi scan. The SDK listener in AvlWifiEngine fills it field by
 * field and passes the same instance to the scan listener's onScanResult and onScanFinished. Only
 * the three risk levels have getters; the other fields can be read only through toString.
 */
package com.vivo.wallet.security.scan.wifiengine.data;

public class WifiResultEntity {

    /**
     * The scan callbacks only ever set this to WIFI_DANGER, when a risk level is 1 or 2, so
     * otherwise it stays INIT_UNINIT.
     */
    private WifiResultType resultType = WifiResultType.INIT_UNINIT;
    private int arpResult;
    private int evilDeviceResult;
    private int middleAttackResult;

    private boolean wifiOn;
    private boolean networkOnline;
    private int securityType;



    public void setResultType(WifiResultType resultType) {
        this.resultType = resultType;
    }

    public void setArpResult(int arpResult) {
        this.arpResult = arpResult;
    }

    public int getArpResult() {
        return arpResult;
    }

    public void setEvilDeviceResult(int evilDeviceResult) {
        this.evilDeviceResult = evilDeviceResult;
    }

    public int getEvilDeviceResult() {
        return evilDeviceResult;
    }

    public void setMiddleAttackResult(int middleAttackResult) {
        this.middleAttackResult = middleAttackResult;
    }

    public int getMiddleAttackResult() {
        return middleAttackResult;
    }


    public void setWifiOn(boolean wifiOn) {
        this.wifiOn = wifiOn;
    }

    public void setNetworkOnline(boolean networkOnline) {
        this.networkOnline = networkOnline;
    }


    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }

    @Override
    public String toString() {

        // Concatenates each field after a dashed label, with no other separator between pairs.
        StringBuilder mResult = new StringBuilder();
        mResult.append("--- mArpResult= ---").append(arpResult);
        mResult.append("--- mEvilDeviceResult= ---").append(evilDeviceResult);
        mResult.append("--- mMiddleAttackpResult= ---").append(middleAttackResult);
        mResult.append("--- mIsWifiON= ---").append(wifiOn);
        mResult.append("--- mIsNetworkOnline= ---").append(networkOnline);
        mResult.append("--- mSecurityType= ---").append(securityType);
        mResult.append("--- mResultType= ---").append(resultType);

        return mResult.toString();
    }


}
