package com.vivo.health.lib.router.sport.linkage;

import androidx.annotation.Keep;

/**
 * What the linked watch reports during a workout: heart rate, calories and the aerobic and
 * anaerobic training effects. Values the watch did not send are null.
 */
@Keep
public class WatchSubscribeBean {
    private Integer heartRate;
    private Integer calories;
    private Integer aerobicCapacity;
    private Integer anaerobicCapacity;

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getAerobicCapacity() {
        return aerobicCapacity;
    }

    public void setAerobicCapacity(Integer aerobicCapacity) {
        this.aerobicCapacity = aerobicCapacity;
    }

    public Integer getAnaerobicCapacity() {
        return anaerobicCapacity;
    }

    public void setAnaerobicCapacity(Integer anaerobicCapacity) {
        this.anaerobicCapacity = anaerobicCapacity;
    }

    @Override
    public String toString() {
        return "WatchSubscribeBean{" + "heartRate=" + heartRate + ", calories=" + calories
                + ", aerobicCapacity=" + aerobicCapacity + ", anaerobicCapacity=" + anaerobicCapacity + '}';
    }
}
