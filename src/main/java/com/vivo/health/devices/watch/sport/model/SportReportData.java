/*
 * Holds one workout summary from the watch, 41 int fields ordered by MsgPackFieldOrder from 10 to
 * 400 after the inherited version, and turns it into the app's SportRecordByWatchBean.
 * toRecordBean copies most fields one to one, converts the three time fields to milliseconds,
 * rounds the two calorie fields through getKiloCalorie, and maps the watch's sport type through
 * TypeEnum.findRecordType. toString dumps the whole object as JSON with fastjson.
 */
package com.vivo.health.devices.watch.sport.model;

import com.alibaba.fastjson.JSON;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.router.syncdata.model.SportType;

public class SportReportData extends SportBaseModel {
    @MsgPackFieldOrder(order = 10, type = 4)
    public int tag;

    /**
     * Watch-side sport type, mapped through {@link TypeEnum}.
     */
    @MsgPackFieldOrder(order = 20, type = 4)
    public int type;
    /**
     * toRecordBean multiplies this, rtcEndTime and time by 1000L on the way into the bean.
     */
    @MsgPackFieldOrder(order = 30, type = 6)
    public int rtcStartTime;
    @MsgPackFieldOrder(order = 40, type = 6)
    public int rtcEndTime;
    @MsgPackFieldOrder(order = 50, type = 6)
    public int time;
    @MsgPackFieldOrder(order = 60, type = 6)
    public int calorie;
    @MsgPackFieldOrder(order = 70, type = 6)
    public int dynamicCalorie;
    @MsgPackFieldOrder(order = 80, type = 6)
    public int distance;
    @MsgPackFieldOrder(order = 90, type = 2)
    public int averageRate;

    /**
     * Order 91 ranks maxRate between averageRate (90) and minRate (100), off the usual step of
     * ten.
     */
    @MsgPackFieldOrder(order = 91, type = 2)
    public int maxRate;
    @MsgPackFieldOrder(order = 100, type = 2)
    public int minRate;
    @MsgPackFieldOrder(order = 110, type = 6)
    public int aerobic;
    @MsgPackFieldOrder(order = 120, type = 6)
    public int anaerobic;
    @MsgPackFieldOrder(order = 130, type = 6)
    public int aerobicTime;

    @MsgPackFieldOrder(order = 140, type = 6)
    public int anaerobicTime;
    @MsgPackFieldOrder(order = 150, type = 6)
    public int averageSpeed;

    @MsgPackFieldOrder(order = 160, type = 6)
    public int maxAverageSpeed;
    @MsgPackFieldOrder(order = 170, type = 6)
    public int minAverageSpeed;

    @MsgPackFieldOrder(order = 180, type = 6)
    public int speed;


    @MsgPackFieldOrder(order = 190, type = 6)
    public int maxSpeed;

    @MsgPackFieldOrder(order = 200, type = 6)
    public int minSpeed;
    @MsgPackFieldOrder(order = 210, type = 6)
    public int steps;
    @MsgPackFieldOrder(order = 220, type = 4)
    public int averageStep;
    @MsgPackFieldOrder(order = 230, type = 4)
    public int maxstep;
    @MsgPackFieldOrder(order = 240, type = 4)
    public int minStep;

    @MsgPackFieldOrder(order = 250, type = 4)
    public int averageStepLength;
    @MsgPackFieldOrder(order = 260, type = 4)
    public int averageElevation;
    @MsgPackFieldOrder(order = 270, type = 4)
    public int maxElevation;

    @MsgPackFieldOrder(order = 280, type = 4)
    public int minElevation;
    @MsgPackFieldOrder(order = 290, type = 2)
    public int swimType;
    @MsgPackFieldOrder(order = 300, type = 4)
    public int average_swolf;
    @MsgPackFieldOrder(order = 310, type = 4)
    public int maxSwolf;
    @MsgPackFieldOrder(order = 320, type = 4)
    public int minSwolf;
    @MsgPackFieldOrder(order = 330, type = 6)
    public int pulls;

    @MsgPackFieldOrder(order = 340, type = 6)
    public int rounds;
    @MsgPackFieldOrder(order = 350, type = 6)
    public int poolLength;
    @MsgPackFieldOrder(order = 360, type = 4)
    public int averagePull;
    @MsgPackFieldOrder(order = 370, type = 4)
    public int maxPpull;
    @MsgPackFieldOrder(order = 380, type = 4)
    public int minPull;

    @MsgPackFieldOrder(order = 390, type = 6)
    public int mountainHeight;

    @MsgPackFieldOrder(order = 400, type = 6)
    public int mountainTotalHeight;

    /**
     * Builds a new bean on each call; apart from type, the three times and the two calories, every
     * field, including distance and the speed fields, is passed on unchanged.
     */
    public SportRecordByWatchBean toRecordBean(){
        SportRecordByWatchBean recordByWatchBean = new SportRecordByWatchBean();
        recordByWatchBean.setTag(tag);
        // The raw watch type is not stored: e.g. type 1 is stored as record type 2, and an
        // unmapped type such as 42 is stored as 0.
        recordByWatchBean.setType(TypeEnum.findRecordType(type));
        // 1000L keeps the product in long, so e.g. 3,000,000 becomes 3,000,000,000 without
        // wrapping.
        recordByWatchBean.setRtcStartTime((rtcStartTime) * 1000L);
        recordByWatchBean.setRtcEndTime((rtcEndTime)* 1000L);
        recordByWatchBean.setTime(time * 1000L);
        // e.g. calorie 1499 is stored as 1 and 1500 as 2 after rounding.
        recordByWatchBean.setCalorie(getKiloCalorie(calorie));
        recordByWatchBean.setDynamicCalorie(getKiloCalorie(dynamicCalorie));
        recordByWatchBean.setDistance(distance);
        recordByWatchBean.setAverageRate(averageRate);
        recordByWatchBean.setMaxRate(maxRate);
        recordByWatchBean.setMinRate(minRate);
        recordByWatchBean.setAerobic(aerobic);
        recordByWatchBean.setAnaerobic(anaerobic);
        recordByWatchBean.setAerobicTime(aerobicTime);
        recordByWatchBean.setAnaerobicTime(anaerobicTime);
        recordByWatchBean.setAverageSpeed(averageSpeed);
        recordByWatchBean.setMaxAverageSpeed(maxAverageSpeed);
        recordByWatchBean.setMinAverageSpeed(minAverageSpeed);
        recordByWatchBean.setSpeed(speed);
        recordByWatchBean.setMaxSpeed(maxSpeed);
        recordByWatchBean.setMinSpeed(minSpeed);
        recordByWatchBean.setSteps(steps);
        recordByWatchBean.setAverageStep(averageStep);
        recordByWatchBean.setMaxStep(maxstep);
        recordByWatchBean.setMinStep(minStep);
        recordByWatchBean.setAverageStepLength(averageStepLength);
        recordByWatchBean.setAverageElevation(averageElevation);
        recordByWatchBean.setMaxElevation(maxElevation);
        recordByWatchBean.setMinElevation(minElevation);
        recordByWatchBean.setSwimType(swimType);
        recordByWatchBean.setAverageSwolf(average_swolf);
        recordByWatchBean.setMaxSwolf(maxSwolf);
        recordByWatchBean.setMinSwolf(minSwolf);
        recordByWatchBean.setPulls(pulls);
        recordByWatchBean.setRounds(rounds);
        recordByWatchBean.setPoolLength(poolLength);
        recordByWatchBean.setAveragePull(averagePull);
        recordByWatchBean.setMaxPull(maxPpull);
        recordByWatchBean.setMinPull(minPull);
        recordByWatchBean.setMountainHeight(mountainHeight);
        recordByWatchBean.setMountainTotalHeight(mountainTotalHeight);

        return  recordByWatchBean ;
    }

    // Divides by 1000, rounding to the nearest whole unit.
    public static int getKiloCalorie(int cal) {
        // Adding 500 before integer division rounds halves up for non-negative input: 0 to 499
        // give 0, 500 to 1499 give 1, and 2500 gives 3.
        return (cal + 500) / 1000;
    }


    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("SportSyncDataResponse:");
        // fastjson writes the public fields, so fields added later appear here without any change
        // to this method.
        buffer.append("SportReportData:").append(JSON.toJSONString(this));

        return buffer.toString();
    }

    /**
     * Maps the watch's report type to the app's record type.
     */
    public enum TypeEnum {
        /**
         * The first number is the watch's report type and the second is the app's record type; the
         * two columns differ, e.g. RUN_OUTDOOR is 1 on the watch and 2 in the app, while
         * RUN_INDOOR swaps those values.
         */
        BASE(0, 0),
        RUN_OUTDOOR(1, 2),
        RUN_INDOOR(2, 1),
        WALK_OUTDOOR(3, 12),
        SWIM_POOL(4, 5),
        BICYCLE_OUTDOOR(5, 4),
        BICYCLE_INDOOR(6, 3),
        MOUNTAIN(7, 6),
        RUN_COUNTRY(8, 7),
        RUN_ELLIPTICAL(9, 8),
        TRIATHLON(10, 9),
        FREE_TRAIN(11, 10);

        TypeEnum(int reportType, @SportType int recordType) {
            this.reportType = reportType;
            this.recordType = recordType;
        }

        /**
         * findRecordType compares incoming values against this; the 12 constants carry distinct
         * report types 0 to 11.
         */
        private int reportType;
        private @SportType
        int recordType;

        /**
         * Scans values() in declaration order and returns the recordType of the constant whose
         * reportType matches; since report types are unique, the first match is the only one. Any
         * value outside 0 to 11 falls back to BASE, record type 0, so unknown watch types are
         * stored as 0 rather than rejected.
         */
        @SportType
        static int findRecordType(int reportType) {
            for (TypeEnum typeEnum : TypeEnum.values()) {
                if (typeEnum.reportType == reportType) {
                    return typeEnum.recordType;
                }
            }
            return BASE.recordType;
        }
    }

}
