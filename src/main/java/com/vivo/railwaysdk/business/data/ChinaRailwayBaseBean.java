package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One ticket as the 12306 service sends it; the times are text in the "yyyy/MM/dd HH:mm" form.
 * TrainBeanUtils turns it into a ChinaRailwayBean.
 */
@Keep
public class ChinaRailwayBaseBean {
    public String trainNo;
    public String trainType;
    public String depStation;
    public String arrStation;
    public String depTime;
    public String arrTime;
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
}
