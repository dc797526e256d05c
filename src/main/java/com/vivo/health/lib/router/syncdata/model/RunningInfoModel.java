/*
 * Carries two running mileage totals, all running and walking versus outdoor running, as one
 * BaseSyncDataModel; toString lists both.
 */
package com.vivo.health.lib.router.syncdata.model;

import com.vivo.health.lib.router.syncdata.BaseSyncDataModel;

/**
 * 跑步关键数据
 */
public class RunningInfoModel implements BaseSyncDataModel {
    private float insidetotalMile;       //跑步和徒步历史总里程
    private float outsideTotalMile;        //户外跑步历史总里程

    /**
     * Both parameters are float, so swapping them at a call site compiles unnoticed; the order is
     * inside first, then outside.
     */
    public RunningInfoModel(float insidetotalMile, float outsideTotalMile) {
        this.insidetotalMile = insidetotalMile;
        this.outsideTotalMile = outsideTotalMile;
    }

    /**
     * Accessor names keep the field's lowercase t (getInsidetotalMile), unlike
     * getOutsideTotalMile.
     */
    public float getInsidetotalMile() {
        return insidetotalMile;
    }

    public void setInsidetotalMile(float insidetotalMile) {
        this.insidetotalMile = insidetotalMile;
    }

    public float getOutsideTotalMile() {
        return outsideTotalMile;
    }

    public void setOutsideTotalMile(float outsideTotalMile) {
        this.outsideTotalMile = outsideTotalMile;
    }

    @Override
    public String toString() {
        return "RunningInfoModel{" + "insidetotalMile=" + insidetotalMile + ", outsideTotalMile=" + outsideTotalMile + '}';
    }
}
