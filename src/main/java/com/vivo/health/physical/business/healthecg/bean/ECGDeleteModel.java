/*
 * Pairs the two identifiers of an ECG record, ecgId and otherEcgId, with plain accessors and a
 * toString; either may be null, and nothing checks them.
 */
package com.vivo.health.physical.business.healthecg.bean;

import com.vivo.framework.utils.NoProguard;

public class ECGDeleteModel implements NoProguard {
    private String ecgId;
    private String otherEcgId;

    public String getEcgId() {
        return this.ecgId;
    }

    public String getOtherEcgId() {
        return this.otherEcgId;
    }

    public void setEcgId(String ecgId) {
        this.ecgId = ecgId;
    }

    public void setOtherEcgId(String otherEcgId) {
        this.otherEcgId = otherEcgId;
    }

    public String toString() {
        return "ECGDeleteModel{" + "ecgId='" + this.ecgId + '\'' + ", otherEcgId='" + this.otherEcgId + '\'' + '}';
    }
}
