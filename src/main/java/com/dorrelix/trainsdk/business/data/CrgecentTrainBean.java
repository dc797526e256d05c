/*
 * Flat record of one train trip for one user, with public fields filled and read directly, per its
 * header comment for upload to a data platform. @Keep stops code shrinking from removing or
 * renaming the class and its members, so the field names stay as written. Times such as
 * departureTime and startCheckTime are primitive longs and default to 0. hours, miles, hasMeal,
 * lastMealTime, hasWifi and trainStop are boxed and can stay null when unset. Status groups the
 * three status strings, and toString prints every field except action.
 */
package com.dorrelix.trainsdk.business.data;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上传到数据中台实体类
 */
@Keep
public class CrgecentTrainBean {

    /**
     * The only field that toString leaves out.
     */
    public String action;

    public String appId;

    public String platform;

    //检票口
    public String checkPoint;

    //到达城市
    public String arrivalCityName;
    public String arrivalStation;
    public String arrivalStationName;
    //检票结束时间
    public long stopCheckTime;
    //检票开始时间
    public long startCheckTime;
    //城市和车站都相同，但车票不同，就会划分为不同的行程
    public String outTripId;
    public String orderId;
    //原始 outTripId，用于改签某些场景
    public String recognizeId;
    public String userCode;

    //车次
    public String trainNumber;

    //出发城市
    public String departureCityName;
    public String departureStation;
    public String departureStationName;

    //状态：正常、停运、取消
    public String status;

    //出发时间
    public long departureTime;
    public long realDepartureTimeStamp;
    // dataReport 上报事件
    public String dataReport;

    //日期
    public String trainDate;

    //人名拼音
    public String userName;


    //到达时间
    public long arrivalTime;
    public long realArrivalTimeStamp;

    //卧铺、一等硬座
    public String seatType;

    //车票在车厢的编号
    public String seatNumber;

    //车票在第几车厢
    public String carriageNumber;

    //世界标准火车时
    public Float hours;

    //世界标准英里
    public Float miles;

    /**
     * 是否有餐
     */
    public Integer hasMeal;
    /**
     * Boxed like hasMeal, so null (not set) stays distinct from 0.
     */
    public Integer lastMealTime;
    /**
     * 是否wifi
     */
    public Integer hasWifi;

    /**
     * 是否过站
     */
    public Boolean trainStop;
    /**
     * Plain String with no constants for its values defined here, unlike status.
     */
    public String notificationType;

    //出发站点处经度
    public String departureStationLongitude;

    //出发站点处纬度
    public String departureStationLatitude;

    //到达站点处经度
    public String arrivalStationLongitude;

    //到达站点处纬度
    public String arrivalStationLatitude;

    /**
     * Primitive, so it is 0 when never set; toString prints it inside quotes even though it is an
     * int.
     */
    public int version;

    /**
     * SOURCE retention drops the annotation from compiled classes. Its constants are still
     * compile-time strings usable in code, for example comparing status with Status.STATUS_NORMAL.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        //正常
        String STATUS_NORMAL = "正常";
        //停运
        String STATUS_OUTAGE = "停运";
        //取消
        String STATUS_CANCEL = "取消";
    }

    /**
     * Builds one string from the fields, with String fields in single quotes, and prints any null
     * field as the word null.
     */
    @Override
    public String toString() {
        return "CrgecentTrainBean{" +
                "appId='" + appId + '\'' +
                ", arrivalStation='" + arrivalStation + '\'' +
                ", arrivalStationName='" + arrivalStationName + '\'' +
                ", arrivalCityName='" + arrivalCityName + '\'' +
                ", arrivalTime=" + arrivalTime +
                ", realArrivalTimeStamp=" + realArrivalTimeStamp +
                ", carriageNumber='" + carriageNumber + '\'' +
                ", checkPoint='" + checkPoint + '\'' +
                ", platform='" + platform + '\'' +
                ", departureStation='" + departureStation + '\'' +
                ", departureStationName='" + departureStationName + '\'' +
                ", departureCityName='" + departureCityName + '\'' +
                ", departureTime=" + departureTime +
                ", realDepartureTimeStamp=" + realDepartureTimeStamp +
                ", outTripId='" + outTripId + '\'' +
                ", seatNumber='" + seatNumber + '\'' +
                ", startCheckTime=" + startCheckTime +
                ", status='" + status + '\'' +
                ", stopCheckTime=" + stopCheckTime +
                ", trainDate='" + trainDate + '\'' +
                ", trainNumber='" + trainNumber + '\'' +
                ", userCode='" + userCode + '\'' +
                ", seatType='" + seatType + '\'' +
                ", orderId='" + orderId + '\'' +
                ", recognizeId='" + recognizeId + '\'' +
                ", userName='" + userName + '\'' +
                ", hours=" + hours +
                ", miles=" + miles +
                ", hasMeal=" + hasMeal +
                ", hasWifi=" + hasWifi +
                ", lastMealTime=" + lastMealTime +
                ", trainStop=" + trainStop +
                ", notificationType='" + notificationType + '\'' +
                ", dataReport='" + dataReport + '\'' +
                ", departureStationLongitude='" + departureStationLongitude + '\'' +
                ", departureStationLatitude='" + departureStationLatitude + '\'' +
                ", arrivalStationLongitude='" + arrivalStationLongitude + '\'' +
                ", arrivalStationLatitude='" + arrivalStationLatitude + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
