/*
 * Wraps a list of HealthInfo readings; the getter and setter hand over the same list reference,
 * and the field stays null until it is set.
 */
package com.vivo.health.main.model;

import java.util.ArrayList;

public class HealthInfoCollection {
    ArrayList<HealthInfo> mHealthInfos;

    public ArrayList<HealthInfo> getHealthInfos() {
        return mHealthInfos;
    }

    public void setHealthInfos(ArrayList<HealthInfo> mHealthInfos) {
        this.mHealthInfos = mHealthInfos;
    }

    @Override
    public String toString() {
        return "HealthInfoCollectionModel{" +
                "mHealthInfos=" + mHealthInfos +
                '}';
    }
}
