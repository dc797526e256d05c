/*
 * Gathers train-card constants: preload strategy codes, a station radius in metres, bind-state
 * flags, time thresholds, display terms and separators, broadcast action strings and a deep-link
 * prefix. The thresholds are milliseconds, for example 21600000 = 6 × 3600 × 1000 for six hours
 * and 1800000 = 30 × 60 × 1000 for thirty minutes. TWO_HOUR_BEFORE_DEPART and
 * TWO_HOUR_AFTER_ARRIVAL share 7200000 but name separate checkpoints. The deep-link constant ends
 * with an empty travelid parameter, so a travel id can be appended straight onto it.
 */
package com.dorrelix.trainsdk.common;

public interface TrainConstants {
    //预加载卡片的策略
    public static final int REQUEST_ENTRANCE = 1;
    public static final int REQUEST_OUTBOUND = 2;
    public static final int REQUEST_APP = 3;

    //车站或者机场范围
    public static final int AIRPORT_OR_STATION_NEAR_DISTANCE = 1500; //（单位：米）

    /**
     * Bind states are strings, not ints: "1" means bound and "0" means unbound, so compare them
     * with equals.
     */
    public static final String BIND_STATE = "1";

    public static final String UNBIND_STATE = "0";
    // Log输出的前缀：“Railway--”
    String GENERAL_LOG_PREFIX = "Railway--";
    // 6小时节点
    long SIX_HOUR_BEFORE_DEPART = 21600000;
    // 2小时节点
    long TWO_HOUR_BEFORE_DEPART = 7200000;
    // 12小时节点
    long TWELVE_HOUR_BEFORE_DEPART = 43200000;
    // 到达后2小时
    long TWO_HOUR_AFTER_ARRIVAL = 7200000;
    // 出发前30分钟的节点
    long THIRTY_MINUTE_BEFORE_DEPART = 1800000;
    // 术语转换，用车/车
    String TRAIN_CARRIAGE_CN = "车";
    // 火车车站术语
    String TRAIN_SUFFIX = "站";
    // 正常火车状态
    String TRAIN_STATUS_NORMAL = "正常";
    // 停运火车状态
    String TRAIN_STATUS_SUSPENSION = "停运";
    // 延误火车状态
    String TRAIN_STATUS_DELAY = "晚点";
    // 卡片的 recentcard 分类
    int RECENT_CATEGORY = 16;
    // Title与Content之间的连接符
    String HORIZONTAL_CHAR = "- -";
    // 两个标题之间的连接符
    String ADD_CHAR = "_";
    // 卡片显示在列表第一个
    int TOP_CARD = 1;
    /**
     * 存放火车卡片Id的key
     */
    String KEY_TRAIN_CARD_ID = "key_train_card_id";
    /**
     * 车票的Action，根据Id删除卡片
     */
    String ACTION_REMOVE_TRAIN_CARD = "com.dorrelix.trainsdk.remove_train_card";
    /**
     * 车票的Action，准点提醒车次发车
     */
    String ACTION_REMIND_TRAIN_START_NOTIFICATION = "com.dorrelix.trainsdk.remind_train_start_notification";
    /**
     * 车票的Action，准点提醒车次发车（XiaoV版本）
     */
    String ACTION_REMIND_TRAIN_START_XIAOV_NOTIFICATION = "com.dorrelix.trainsdk.remind_train_start_xiaov_notification";
    /**
     * 点击卡片 Action
     */
    String ACTION_CLICK_WIDGET_REMOTEVIEW_CARD = "action_click_widget_remoteview_card";
    /**
     * 卡片点击跳转Action
     */
    String ACTION_CLICK_WIDGET_REMOTEVIEW_CARD_JUMP_DEEPLINK = "assistant://assistant.example/guide?from=xiaoV&to=crgecentdetail&travelid=";
    /**
     * 到达提醒 Action
     */
    String ACTION_REMIND_TRAIN_REACH_NOTIFICATION = "com.dorrelix.trainsdk.remind_train_reach_notification";
    /**
     * 中转站到站提醒 Action
     */
    String ACTION_REMIND_TRAIN_STATION_REACH_NOTIFICATION = "com.dorrelix.trainsdk.remind_train_station_reach_notification";

    /**
     * 发车提醒 Action
     */
    String ACTION_REMIND_TRAIN_DEPART = "com.dorrelix.trainsdk.remind_train_depart";
    /**
     * 到站提醒 Action
     */
    String ACTION_REMIND_TRAIN_ARRIVAL = "com.dorrelix.trainsdk.remind_train_arrival";
    /**
     * 优化轮询的Action
     */
    String ACTION_POLLING_TRAIN_DATE = "com.dorrelix.trainsdk.action_polling_train_date";

    /**
     * Key names for the fields of a selected trip: cities, id, train number, time, date, click
     * source and source table. A class nested in an interface is implicitly public and static, so
     * these are used as StationSelect.START_CITY and so on.
     */
    final class StationSelect {
        // 出发城市
        public static final String START_CITY = "startCity";
        // 到达城市
        public static final String END_CITY = "endCity";
        // 车次Id
        public static final String ID = "id";
        // 车次号
        public static final String TRAIN_NUM = "trainNumber";
        // 出发时间
        public static final String START_TIME = "startTime";
        // 出发日期
        public static final String TRAIN_DATE = "date";
        // 车票来源
        public static final String CLICK_FROM = "clickFrom";
        // 车站来源（车票来自哪个表的定义）
        public static final String TRAIN_TABLE = "trainTable";

    }
}
