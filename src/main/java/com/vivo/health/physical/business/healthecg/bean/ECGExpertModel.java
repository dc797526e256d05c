/*
 * Carries the details of one expert-analysis request for an ECG record: the ECG id, package and
 * title ids, an order id, a hospital id, a pacemaker flag as an int, past history and a list of
 * symptom strings. It is a plain getter/setter bean and does no validation.
 */
package com.vivo.health.physical.business.healthecg.bean;

import com.vivo.framework.utils.NoProguard;

import java.util.List;

public class ECGExpertModel implements NoProguard {

    private String ecgId;
    private int packageId;
    private String tpOrderId;
    private int titleId;
    private String hospitalId;
    /**
     * Stored as an int rather than a boolean, so any integer is accepted; like packageId and
     * titleId it reads back as 0 when never set.
     */
    private int isPacemaker;
    private String pastHistory;
    /**
     * The setter keeps the caller's list reference and the getter returns that same list, so later
     * changes made through either side show up in this object.
     */
    private List<String> symptoms;

    public String getEcgId() {
        return ecgId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public int getIsPacemaker() {
        return isPacemaker;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public List<String> getSymptoms() {
        return symptoms;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTpOrderId() {
        return tpOrderId;
    }

    public void setEcgId(String ecgId) {
        this.ecgId = ecgId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setIsPacemaker(int isPacemaker) {
        this.isPacemaker = isPacemaker;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public void setSymptoms(List<String> symptoms) {
        this.symptoms = symptoms;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setTpOrderId(String tpOrderId) {
        this.tpOrderId = tpOrderId;
    }

    @Override
    public String toString() {
        // The symptoms list is appended through its own toString, so a null list prints as null
        // and a filled one prints in bracketed form.
        return "ECGExpertModel{" +
                "ecgId='" + ecgId + '\'' +
                ", packageId=" + packageId +
                ", tpOrderId='" + tpOrderId + '\'' +
                ", titleId=" + titleId +
                ", hospitalId='" + hospitalId + '\'' +
                ", isPacemaker=" + isPacemaker +
                ", pastHistory='" + pastHistory + '\'' +
                ", symptoms=" + symptoms +
                '}';
    }
}
