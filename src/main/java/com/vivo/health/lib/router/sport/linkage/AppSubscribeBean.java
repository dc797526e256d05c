package com.vivo.health.lib.router.sport.linkage;

import androidx.annotation.Keep;

/**
 * What the phone's workout reports to the linked watch (sent as JSON): elapsed time in seconds,
 * calories, and the heart rate and training effects last received from the watch. Unset values
 * are null and left out of the JSON.
 */
@Keep
public class AppSubscribeBean {
    private Integer time;
    private Float calories;
    private Integer heartRate;
    private Integer aerobic;
    private Integer anaerobic;

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Float getCalories() {
        return calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getAerobic() {
        return aerobic;
    }

    public void setAerobic(Integer aerobic) {
        this.aerobic = aerobic;
    }

    public Integer getAnaerobic() {
        return anaerobic;
    }

    public void setAnaerobic(Integer anaerobic) {
        this.anaerobic = anaerobic;
    }

    @Override
    public String toString() {
        return "AppSubscribeBean{" + "time=" + time + ", calories=" + calories + ", heartRate=" + heartRate
                + ", aerobic=" + aerobic + ", anaerobic=" + anaerobic + '}';
    }
}
