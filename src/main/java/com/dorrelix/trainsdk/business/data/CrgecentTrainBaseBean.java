/*
 * Public-field holder for one trip, with identity, seat and check-in data, and the departure and
 * arrival stations with times and coordinates. @Keep stops code shrinkers from removing or
 * renaming the class and its members.
 */
package com.dorrelix.trainsdk.business.data;

import androidx.annotation.Keep;

/**
 * One trip as the trip service sends it; times are epoch seconds. TrainBeanUtils turns it into a
 * CrgecentTrainBean.
 */
@Keep
public class CrgecentTrainBaseBean {
    public String appId;
    public String travelId;
    public String outTripId;
    public String orderId;
    public String userCode;
    public String userName;

    public String trainNumber;
    public String trainDate;
    public String status;
    public String seatType;
    public String seatNumber;
    public String carriageNumber;
    public String checkPoint;
    public String platform;
    /**
     * The check-in window, in the same epoch seconds as the other times. As primitive longs these
     * read 0 when never set.
     */
    public long startCheckTime;
    public long stopCheckTime;

    public String departureStation;
    public String departureStationName;
    public String departureCityName;
    public long departureTime;
    public String departureStationLongitude;
    public String departureStationLatitude;

    public String arrivalStation;
    public String arrivalStationName;
    public String arrivalCityName;
    public long arrivalTime;
    public String arrivalStationLongitude;
    public String arrivalStationLatitude;

    /**
     * Boxed types, so these can stay null when never set, unlike the long times above, which
     * default to 0.
     */
    public Float hours;
    public Float miles;
    public Integer hasMeal;
    public Integer hasWifi;
    public Integer lastMealTime;
    public Boolean trainStop;
}
