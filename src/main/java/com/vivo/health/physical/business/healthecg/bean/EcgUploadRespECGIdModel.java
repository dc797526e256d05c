/*
 * Holds the ECG id returned after an upload; the ECG id is the only field it carries.
 */
package com.vivo.health.physical.business.healthecg.bean;

import com.vivo.framework.utils.NoProguard;

public class EcgUploadRespECGIdModel implements NoProguard {
    private String ecgId;

    public String getEcgId() {
        return ecgId;
    }

    public void setEcgId(String ecgId) {
        this.ecgId = ecgId;
    }

    @Override
    public String toString() {
        return "EcgUploadRespECGIdModel{" +
                "echId='" + ecgId + '\'' +
                '}';
    }

}
