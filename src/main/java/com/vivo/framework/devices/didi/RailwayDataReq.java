/*
 * Defines a request message holding a list of train trip items, identified by business id 0x24 and
 * command id 9, whose toPayload returns an empty byte array. Each Item is a flat record of trip
 * fields, each tagged with a MsgPack field order. Item offers two static from overloads that copy
 * data from two different train SDK beans. Each overload stamps dataSource so the receiver can
 * tell which source filled the record.
 */
package com.vivo.framework.devices.didi;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The class and Item carry MsgPackData, and each field carries an explicit MsgPackFieldOrder
 * number.
 */
@MsgPackData
public class RailwayDataReq extends Request {

    /**
     * The list is created empty, so callers can add items directly without a null check.
     */
    @MsgPackFieldOrder(order = 10)
    public List<Item> items = new ArrayList<>();

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        // 0x24 is 36 in decimal; together with command id 9 it identifies this message kind.
        return 0x24;
    }

    @Override
    public int getCommandId() {
        return 9;
    }


    /**
     * 车次实体类，包含两个转换方法，用于不同SDK的转换
     * @see ChinaRailwayBean 首创
     * @see CrgecentTrainBean 中铁
     */
    @MsgPackData
    public static class Item {
        /**
         * Order numbers rise by 100 per field, from 100 for notificationType to 3400 for
         * dataSource, following declaration order.
         */
        @MsgPackFieldOrder(order = 100)
        public String notificationType;//通知类型
        @MsgPackFieldOrder(order = 200)
        public String appId;
        @MsgPackFieldOrder(order = 300)
        public String arrivalStation;//火车站英文简称
        @MsgPackFieldOrder(order = 400)
        public String arrivalStationName;//到达站名
        @MsgPackFieldOrder(order = 500)
        public String arrivalCityName;
        @MsgPackFieldOrder(order = 600)
        public long arrivalTime;//计划到达时间
        @MsgPackFieldOrder(order = 700)
        public long realArrivalTimeStamp;//实际到达时间
        @MsgPackFieldOrder(order = 800)
        public String carriageNumber;//车厢号，如6
        @MsgPackFieldOrder(order = 900)
        public String checkPoint;//检票口，如6A
        @MsgPackFieldOrder(order = 1000)
        public String platform;//站台
        @MsgPackFieldOrder(order = 1100)
        public String departureStation;
        @MsgPackFieldOrder(order = 1200)
        public String departureStationName;//出发站
        @MsgPackFieldOrder(order = 1300)
        public String departureCityName;
        @MsgPackFieldOrder(order = 1400)
        public long departureTime;//计划出发时间
        @MsgPackFieldOrder(order = 1500)
        public long realDepartureTimeStamp;//实际发车时间
        @MsgPackFieldOrder(order = 1600)
        public String outTripId;
        @MsgPackFieldOrder(order = 1700)
        public String seatNumber;//座位号，如4D
        @MsgPackFieldOrder(order = 1800)
        public long startCheckTime; //开始允许检票的时间
        @MsgPackFieldOrder(order = 1900)
        public String status;//运行状态
        @MsgPackFieldOrder(order = 2000)
        public long stopCheckTime;//截止检票时间
        @MsgPackFieldOrder(order = 2100)
        public String trainDate;//发车日期
        @MsgPackFieldOrder(order = 2200)
        public String trainNumber;//车次
        @MsgPackFieldOrder(order = 2300)
        public String userCode;//	乘车人身份ID
        @MsgPackFieldOrder(order = 2400)
        public String seatType; //席别，ex: 商务座，特等座, 软座，一等卧等
        @MsgPackFieldOrder(order = 2500)
        public String orderId;
        @MsgPackFieldOrder(order = 2600)
        public String recognizeId;// 客运识别 ID
        @MsgPackFieldOrder(order = 2700)
        public String userName; //乘车人姓名
        @MsgPackFieldOrder(order = 2800)
        public float hours; //时长
        @MsgPackFieldOrder(order = 2900)
        public float miles; //里程
        @MsgPackFieldOrder(order = 3000)
        public int hasMeal; // 是否有餐饮
        @MsgPackFieldOrder(order = 3100)
        public int hasWifi; // 是否有WiFi
        @MsgPackFieldOrder(order = 3200)
        public int lastMealTime; // 用餐时间
        @MsgPackFieldOrder(order = 3300)
        public boolean trainStop; // 车是否已停

        // 数据来源 1-中铁  2-首创
        @MsgPackFieldOrder(order = 3400)
        public int dataSource;

        /**
         * 中铁车次
         *
         * @param b 中铁车次实体类
         * @return item
         */
        @NotNull
        public static Item from(@NotNull CrgecentTrainBean b) {
            // The Item is built before the null check, so a null bean yields an Item with every
            // String null, every number 0, trainStop false and dataSource 0. A bare from(null)
            // does not compile because both overloads match; the caller must cast.
            Item item = new Item();
            if (b == null) {
                return item;
            }
            // Every field is copied one to one from a same-named field on the bean, so the two
            // types must stay in step when fields are added.
            item.notificationType = b.notificationType;
            item.appId = b.appId;
            item.arrivalStation = b.arrivalStation;
            item.arrivalStationName = b.arrivalStationName;
            item.arrivalCityName = b.arrivalCityName;
            item.arrivalTime = b.arrivalTime;
            item.realArrivalTimeStamp = b.realArrivalTimeStamp;
            item.carriageNumber = b.carriageNumber;
            item.checkPoint = b.checkPoint;
            item.platform = b.platform;
            item.departureStation = b.departureStation;
            item.departureStationName = b.departureStationName;
            item.departureCityName = b.departureCityName;
            item.departureTime = b.departureTime;
            item.realDepartureTimeStamp = b.realDepartureTimeStamp;
            item.outTripId = b.outTripId;
            item.seatNumber = b.seatNumber;
            item.startCheckTime = b.startCheckTime;
            item.status = b.status;
            item.stopCheckTime = b.stopCheckTime;
            item.trainDate = b.trainDate;
            item.trainNumber = b.trainNumber;
            item.userCode = b.userCode;
            item.seatType = b.seatType;
            item.orderId = b.orderId;
            item.recognizeId = b.recognizeId;
            item.userName = b.userName;
            item.hours = b.hours;
            item.miles = b.miles;
            item.hasMeal = b.hasMeal;
            item.hasWifi = b.hasWifi;
            item.lastMealTime = b.lastMealTime;
            item.trainStop = b.trainStop;
            // Set last, after the copy, because the bean has no source field of its own.
            item.dataSource = 1;
            return item;
        }

        /**
         * 首创
         *
         * @param b 首创的车次实体类
         * @return item
         */
        @NotNull
        public static Item from(@NotNull ChinaRailwayBean b) {
            // The same null handling applies here: a null bean gives a default Item with
            // dataSource 0.
            Item item = new Item();
            if (b == null) {
                return item;
            }
            // Only 12 trip fields are filled here, several under different bean names such as
            // arrStation, gate and trainNo. The others, such as appId, carriageNumber, station
            // codes and real timestamps, stay null or 0.
            item.notificationType = b.notificationType;
            item.arrivalStationName = b.arrStation;//到达站
            item.arrivalTime = b.arrTime;//到达时间
            item.checkPoint = b.gate;//检票口
            item.platform = b.platform;//站台
            item.departureStationName = b.depStation;//出发站
            item.departureTime = b.depTime;//出发时间
            item.seatNumber = b.seatNumber;//座位号
            // status takes the bean's statusName text, not a field named status.
            item.status = b.statusName;//车状态
            item.trainNumber = b.trainNo;//车次号
            item.recognizeId = b.recognizeId;//识别码
            item.userName = b.passengerName;//乘客人姓名
            // Marks the item as coming from the ChinaRailwayBean path, so a receiver can expect
            // the unmapped fields to be empty.
            item.dataSource = 2;
            return item;
        }
    }
}
