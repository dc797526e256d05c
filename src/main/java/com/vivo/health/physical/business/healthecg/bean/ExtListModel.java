/*
 * Describes one named item with company, ecg, explain, name and range text plus an int state, as a
 * plain bean with no checks. The state field reads back as 0 when never set.
 */
package com.vivo.health.physical.business.healthecg.bean;

import com.vivo.framework.utils.NoProguard;

public class ExtListModel implements NoProguard {
    private String company;
    private String ecg;
    private String explain;
    private String name;
    private String range;
    private int state;

    public String getCompany() {
        return company;
    }

    public String getEcg() {
        return ecg;
    }

    /**
     * The getter is named getExpain but returns the explain field, so code that works by accessor
     * name sees a property called expain.
     */
    public String getExpain() {
        return explain;
    }

    public String getName() {
        return name;
    }

    public String getRange() {
        return range;
    }

    public int getState() {
        return state;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEcg(String ecg) {
        this.ecg = ecg;
    }

    /**
     * Writes the explain field; its parameter is named expain.
     */
    public void setExpain(String expain) {
        this.explain = expain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Prints the field under its real name, explain, even though the accessors use expain.
        return "ExtListModel{" +
                "company='" + company + '\'' +
                ", ecg='" + ecg + '\'' +
                ", explain='" + explain + '\'' +
                ", name='" + name + '\'' +
                ", range='" + range + '\'' +
                ", state=" + state +
                '}';
    }
}
