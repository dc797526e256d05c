/*
 * Weekly exercise summary pairing a session count with a distance; unlike the sync models it does
 * not implement BaseSyncDataModel.
 */
package com.vivo.health.lib.router.syncdata.model;

/**
 * 描述：锻炼历史周数据
 */
public class WeekSportInfo {

    private int sportCount;  //跑步和骑行的锻炼次数
    private float sportDistance;  //跑步和骑行的锻炼里程

    public WeekSportInfo(int sportCount, float sportDistance) {
        this.sportCount = sportCount;
        this.sportDistance = sportDistance;
    }

    public int getSportCount() {
        return sportCount;
    }

    public void setSportCount(int sportCount) {
        this.sportCount = sportCount;
    }

    public float getSportDistance() {
        return sportDistance;
    }

    public void setSportDistance(float sportDistance) {
        this.sportDistance = sportDistance;
    }

    @Override
    public String toString() {
        // Example: count 3 and distance 5.5 print as sportCount:3,sportDistance:5.5.
        return "sportCount:" + sportCount + ",sportDistance:" + sportDistance;
    }
}
