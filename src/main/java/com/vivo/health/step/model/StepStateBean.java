/*
 * Holds one time-stamped step record. StepBean holds the rank switch, current and total steps and
 * an adcode, and ExerciseInfoBean holds distance and calories; StepSyncBean sends a list of these
 * records with an openId. Every field is reached only through plain getters and setters.
 */
package com.vivo.health.step.model;

import com.vivo.framework.utils.NoProguard;

public class StepStateBean implements NoProguard {
    private long time;
    private StepBean step;
    private ExerciseInfoBean exerciseInfo;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public StepBean getStep() {
        return step;
    }

    public void setStep(StepBean step) {
        this.step = step;
    }

    public ExerciseInfoBean getExerciseInfo() {
        return exerciseInfo;
    }

    public void setExerciseInfo(ExerciseInfoBean exerciseInfo) {
        this.exerciseInfo = exerciseInfo;
    }

    public static class StepBean implements NoProguard {

        private int rankSwitch;
        /**
         * currStep and totalStep are stored exactly as given; nothing here ties one value to the
         * other.
         */
        private int currStep;
        private int totalStep;
        private String adcode;

        /**
         * The accessors are named AdCode but the field is adcode, and field-based serializers such
         * as Gson use the field name. The value is a String here, while MinStep keeps an int
         * adcode.
         */
        public String getAdCode() {
                return adcode;
        }

        public void setAdCode(String adCode) {
                adcode = adCode;
        }

        public int getRankSwitch() {
            return rankSwitch;
        }

        public void setRankSwitch(int rankSwitch) {
            this.rankSwitch = rankSwitch;
        }

        public int getCurrStep() {
            return currStep;
        }

        public void setCurrStep(int currStep) {
            this.currStep = currStep;
        }


        public int getTotalStep() {
            return totalStep;
        }

        public void setTotalStep(int totalStep) {
            this.totalStep = totalStep;
        }

    }

    public static class ExerciseInfoBean implements NoProguard {

        private float distance;
        private float costCalories;

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public float getCostCalories() {
            return costCalories;
        }

        public void setCostCalories(float costCalories) {
            this.costCalories = costCalories;
        }
    }
}
