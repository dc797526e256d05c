package com.vivo.health.main.model;

/**
 * The header of one day in the sport record list: the day and the distance of its records, both as
 * shown (for example "2.35 km").
 */
public class SportRecordHeader {
    private final String date;
    private final String distance;

    public SportRecordHeader(String date, String distance) {
        this.date = date;
        this.distance = distance;
    }

    public String getDate() {
        return date;
    }

    public String getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "SportRecordHeader{date='" + date + "', distance='" + distance + "'}";
    }
}
