/*
 * Holds, in one BaseSyncDataModel, the same three mileage totals that RunningInfoModel and
 * CyclingInfoModel carry separately, with getters, setters and a toString for logs.
 */
package com.vivo.health.lib.router.syncdata.model;

import com.vivo.health.lib.router.syncdata.BaseSyncDataModel;

/**
 * 描述：跑步+骑行 关键数据
 */
public class SportInfoModel implements BaseSyncDataModel {
    /**
     * Fixed key string for this model; code that looks it up must use this exact value.
     */
    public static final String KEY_SPORT_INFO_MODEL = "key_sport_info_model";
    //跑步和徒步历史总里程
    private float insidetotalMile;

    //户外跑步历史总里程
    private float outsideTotalMile;

    //骑行历史总里程
    private float cyclingTotalMile;

    /**
     * Leaves all three totals at 0.0f, Java's float default.
     */
    public SportInfoModel() {
    }

    /**
     * All three parameters are float, so the compiler does not check the argument order of inside,
     * outside, cycling.
     */
    public SportInfoModel(float insidetotalMile, float outsideTotalMile, float cyclingTotalMile) {
        this.insidetotalMile = insidetotalMile;
        this.outsideTotalMile = outsideTotalMile;
        this.cyclingTotalMile = cyclingTotalMile;
    }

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

    public float getCyclingTotalMile() {
        return cyclingTotalMile;
    }

    public void setCyclingTotalMile(float cyclingTotalMile) {
        this.cyclingTotalMile = cyclingTotalMile;
    }

    @Override
    public String toString() {
        return "SportInfoModel{" + "insidetotalMile=" + insidetotalMile + ", outsideTotalMile=" + outsideTotalMile + ", cyclingTotalMile=" + cyclingTotalMile + '}';
    }
}
