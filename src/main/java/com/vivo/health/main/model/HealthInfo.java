/*
 * Plain holder of one health reading: a type code restricted by @HealthType, an int value and a
 * long time. It can be built empty, from explicit values, or copied from a HealthInfoModel, and
 * toString prints all three fields.
 */
package com.vivo.health.main.model;

import com.vivo.health.lib.router.syncdata.model.HealthInfoModel;
import com.vivo.health.lib.router.syncdata.model.HealthType;

public class HealthInfo {
    @HealthType private int type;
    private int value;
    private long time;

    public HealthInfo(){
    }

    /**
     * A null model leaves type, value and time at zero.
     */
    public HealthInfo(HealthInfoModel healthInfoModel){
        if(healthInfoModel != null){
            this.type = healthInfoModel.getType();
            this.value = healthInfoModel.getValue();
            this.time = healthInfoModel.getTime();
        }
    }

    public HealthInfo(@HealthType int type, int value, long time) {
        this.type = type;
        this.value = value;
        this.time = time;
    }

    @HealthType
    public int getType() {
        return type;
    }

    public void setType(@HealthType int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "HealthInfo{" +
                "type=" + type +
                ", value=" + value +
                ", time=" + time +
                '}';
    }
}
