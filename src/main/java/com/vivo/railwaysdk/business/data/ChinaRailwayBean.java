package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One train ticket card: the ticket fields, with the times as epoch milliseconds, its card id
 * (recognizeId), its 12306 status code and the action that delivered it. Sent between the
 * server and its clients as JSON under these field names.
 */
@Keep
public class ChinaRailwayBean {
    public String recognizeId;
    public String statusCode;
    public String notificationType;
    public String action;
    public long pushTicketTime;
    public long start24Time;
    public long start72Time;

    public String trainNo;
    public String trainType;
    public String depStation;
    public String arrStation;
    public long depTime;
    public long arrTime;
    public String seatNumber;
    public String passengerName;
    public String waitingRoom;
    public String platform;
    public String gate;
    public String exit;
    public String statusName;
    public String activityId;
    public String delayDesc;
    public String detailTime;
    public String ticketStatus;
    public String timeDesc;
    public ChinaRailwayBeanUtil.JumpBean jumpLink;
    public ChinaRailwayBeanUtil.ActionButton actionButton;
    public List<ChinaRailwayBeanUtil.Button> buttons;
    public ChinaRailwayOperationBean operationBean;

    @Override
    public String toString() {
        return "ChinaRailwayBean{recognizeId='" + recognizeId + "', statusCode='" + statusCode
                + "', notificationType='" + notificationType + "', action='" + action
                + "', trainNo='" + trainNo + "', depStation='" + depStation + "', arrStation='" + arrStation
                + "', depTime=" + depTime + ", arrTime=" + arrTime + ", gate='" + gate
                + "', seatNumber='" + seatNumber + "', statusName='" + statusName + "'}";
    }
}
