/*
 * Carries a user's weight and exercise targets together with the openId they belong to, as a
 * serializable bean; the fields are public, and the getters and setters pass values through with
 * no checks or defaults.
 */
package com.vivo.health.lib.router.account;

import java.io.Serializable;

/**
 * 用户运动目标信息类
 */
public class TargetSetting implements Serializable {

    /**
     * Fixed serialization id; altering it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 2088596167036989730L;
    public int weightTarget;
    public int exerciseTarget;
    public String openId;
    public int getWeightTarget() {
        return weightTarget;
    }

    public void setWeightTarget(int weightTarget) {
        this.weightTarget = weightTarget;
    }

    public int getExerciseTarget() {
        return exerciseTarget;
    }

    public void setExerciseTarget(int exerciseTarget) {
        this.exerciseTarget = exerciseTarget;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        return "TargetSetting{" +
                "weightTarget=" + weightTarget +
                ", exerciseTarget=" + exerciseTarget +
                ", openId='" + openId + '\'' +
                '}';
    }
}
