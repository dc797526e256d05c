/*
 * Names the notification types for train-trip messages: overdue check-in, departure or arrival
 * soon, in-trip, ticket purchase, arrival at station, and a metric-style stop message.
 */
package com.dorrelix.trainsdk.common;

public interface TrainAtomConstant {

    // 行程过期
    String RAILWAY_CHECK_IN_OVERDUE_NOTIFICATION = "railway_check_in_overdue_notification";

    // 临近发车&到站提醒
    String RAILWAY_BEFORE_SETTING_OFF_NOTIFICATION = "railway_before_setting_off_notification";

    // 行程（行中）提醒
    String RAILWAY_DURING_THE_DRIVE_NOTIFICATION = "railway_during_the_drive_notification";

    // 行程购票提醒
    String RAILWAY_BUY_TICKET_NOTIFICATION = "railway_buy_ticket_notification";

    // 行程到站提醒
    String RAILWAY_ARRIVAL_STATION_NOTIFICATION = "railway_arrival_station_notification";

    // 原子服务指标型消息通知
    String TYPE_TRAIN_STOP_NOTIFICATION = "train_stop_superx_notification";

}
