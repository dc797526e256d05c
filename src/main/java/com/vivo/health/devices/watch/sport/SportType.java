/*
 * Codes for the sport data kinds exchanged with the watch: 0 to 3 tag packets and sync requests
 * for each record kind, and 4 requests all of them.
 */
package com.vivo.health.devices.watch.sport;

public enum SportType {
    SPORT_CHART_OTHER(0,"其它运动详情"),
    SPORT_CHART_SWIM(1,"游泳运动详情"),
    SPORT_CHART_GPS(2,"GPS详情"),
    SPORT_REPORT(3,"运动报告"),
    SPORT_ALL(4,"全部运动");

    private int type;
    private String name;

    SportType(int type,String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "SportType:" + name;
    }
}
