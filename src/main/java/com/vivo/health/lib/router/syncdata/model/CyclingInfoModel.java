/*
 * Holds one cycling figure, the historical total cycling mileage as a float, behind a getter and
 * setter. It implements BaseSyncDataModel, so BaseSyncDataManager can be typed with it, and its
 * toString prints that total for logs.
 */
package com.vivo.health.lib.router.syncdata.model;

import com.vivo.health.lib.router.syncdata.BaseSyncDataModel;

/**
 * 骑行数据
 */
public class CyclingInfoModel implements BaseSyncDataModel {
    private float cyclingTotalMile;  //骑行历史总里程

    public CyclingInfoModel(float cyclingTotalMile) {
        this.cyclingTotalMile = cyclingTotalMile;
    }

    public float getCyclingTotalMile() {
        return cyclingTotalMile;
    }

    public void setCyclingTotalMile(float cyclingTotalMile) {
        this.cyclingTotalMile = cyclingTotalMile;
    }

    @Override
    public String toString() {
        return "CyclingInfoModel{" + "cyclingTotalMile=" + cyclingTotalMile + '}';
    }
}
