/*
 * Mutable holder for one travel ticket, flight or train, with public fields set and read directly
 * and no behaviour of its own. Integer constants list codes for ticket kinds, ticket sources,
 * China-land states, order change types, order status and travel status. Most String fields
 * default to empty strings and coordinates to "0", so unset text reads as empty rather than null.
 * finalStation, detailUrl, taxiUrl and recognizeId have no default and start as null.
 */
package com.dorrelix.trainsdk.business.data;

/**
 * 保存火车票信息
 */
public class TrainTicket {
    /**
     * Ticket kind codes run from 0 to 5. Even values are flights and odd values are trains, in
     * plain, manual and checked-manual pairs.
     */
    public static final int FLIGHT_TICKET = 0; //飞机票
    public static final int TRAIN_TICKET = 1; //火车票
    public static final int MANUAL_FLIGHT_TICKET = 2; //手动创建飞机票进入
    public static final int MANUAL_TRAIN_TICKET = 3; //手动创建火车票进入
    public static final int CHECKED_MANUAL_FLIGHT_TICKET = 4; //识别手动创建的飞机票进入
    public static final int CHECKED_MANUAL_TRAIN_TICK6ET = 5; //识别手动创建的火车票进入

    /**
     * Nothing here ties startTime to startYear, startMonth and the other split fields below, so
     * setting one does not update the others.
     */
    public long startTime; //开始时间，在这个时间之前就显示行程。
    public long endTime; // 结束时间
    public long readyStartTime ;//提前准备显示卡片的时间,
    public long readyEndTime ; //结束时间
    public int ticketId;
    /**
     * Coordinates are strings defaulting to "0", so an unset one reads as zero rather than null.
     */
    public String startCityLatitude = "0"; // 开始城市的纬度
    public String startCityLongitude = "0"; // 开始城市的经度
    public String endCityLatitude = "0"; // 结束城市的纬度
    public String endCityLongitude = "0"; // 结束城市的经度
    public String endCity = ""; //  目的城市
    public String startCity = ""; //  出发城市

    public String countryCode = "";
    public String startCity_time_zone = "";
    public String endCity_time_zone = "";

    public String startStationCode = "";
    public String endStationCode = "";
    public String tripNumber = "";

    public String seatNumber = "";
    public String passengerName = "";
    public String buyerName = "";
    public boolean stationCityFetched;
    public boolean history = false;
    public boolean showSelectStationsList = false; // 是否设置车站位置，车票信息界面
    public String trip_date = "";

    public boolean deleted;


    //次日起飞时间(飞机才有)
    public String flyTime = "";
    // 火车票（信息来源渠道，用户直接录入、点评、马蜂窝等）
    public String dataSource = "";
    // 飞机、火车票信息来源“cp”（航班信息来源携程，火车票信息来源12306等）
    public String dataSourceCp = "";
    // 业务平台（携程，携程订机票，巴士管家，飞友等）
    public String platform = "";
    // 订单号（卡片判重能用，）
    public String orderNumber = "";
    public String ticketNumber = "";

    public String trainStartCity = "";
    public String trainEndCity = "";

    public String finalStation;

    // 火车票检票口
    public String gate = "";
    public boolean gateChange;

    // 是否是罗马站
    public boolean isRoma = false;

    //默认为startTime-2h, 可以由用户自己定义
    public long remindTime;
    //订单变化卡片，可以看到详情，例如缩减航程，
    public String detailUrl;
    //打车url
    public String taxiUrl;
    public long createCardTime = 0;
    public long removeCardTime = 0;
    public long changeCardTime = 0;

    //偏移数值
    public int offsetTime;

    public long originalStartTime;
    //实际起飞时间
    public long realStartTime = 0;

    //实际降落时间
    public long realEndTime = 0;

    //开始时间
    public int startMonth;
    public int startDayOfMonth;
    public int startYear;
    public int startHour;
    public int startMinute;

    //结束时间
    public int endMonth;
    public int endDayOfMonth;
    public int endYear;
    public int endHour;
    public int endMinute;

    /**
     * These are int flags, not booleans. isChinaLand defaults to 0, the same value as
     * CHINA_LAN_INIT below.
     */
    public int isNetAvailableWhenCreate = 1;
    public int isChinaLand = 0;
    public int isCityRemove = 1;

    //短信卡片渲染中，没有判断值
    public static final int CHINA_LAN_INIT = 0;
    public static final int CHINA_LAN_INIT_YES = 1;
    public static final int CHINA_LAN_INIT_NO = 2;
    public static final int CHINA_LAN_INIT_GAT = 3;

    //是否来源于Jovi
    public boolean isFromJovi=false;

    //订单变更，  退票，0：未退票，1：退票 -1:未退票||订单变更    ||未操作
    public int refundTicket=-1;
    /**
     * //"订单类型,0为交通（机票，火车票）订单，2为其他等",
     */
    public int operateType=-1;

    public int changeTicket;
    public static final int ORDER_CHANGE_TYPE_0 = 0;
    public static final int ORDER_CHANGE_TYPE_1 = 1;

    //票的来源，1：短信
    public static final int TICKET_SOURCE_SMS = 1;
    //票的来源，2：手动创建
    public static final int TICKET_SOURCE_MANUAL = 2;
    //票的来源，4：截屏
    public static final int TICKET_SOURCE_SCREEN = 4;
    //票的来源，8：议程
    public static final int TICKET_SOURCE_AGENDA = 8;
    //票的来源，16：携程
    public static final int TICKET_SOURCE_CTRIP = 16;
    //票的来源，32：掌上生活
    public static final int TICKET_SOURCE_PALM = 32;
    //票的来源，64：同程
    public static final int TICKET_SOURCE_TONG_CHENG = 64;
    /**
     * The source codes above are distinct powers of two from 1 to 64, so they can be combined as
     * bits. For example, SMS plus screenshot gives 1 | 4 = 5, and 5 & TICKET_SOURCE_SCREEN is
     * non-zero.
     */
    public int ticketSource;
    public int ticketIndexInSms;
    public int ticketType;
    public String recognizeId;
    public String orderId = "";
    public String orderTicketSequence = "";
    //同一个订单内，车票变换序列号，同一个seq，从操作0，1，2相同，0为卡片最初生成，1为改签，2为再次改签
    public int orderChangeType=0;
    //改签专用，车次是否相同
    public boolean isSameOrderTicketChange=false;
    //改签专用，之前的车次信息
    public String originalTripNumber="";
    /**
     * 订单变更后的订单状态 ,由user_id和order_id两个字段关联
     */
    public static final int TICKET_STATUS_INVALIDE = -1;
    /**
     * Order status codes: -1 invalid, 0 purchased, 1 refunded, 2 changed, 3 cancelled. 10 stands
     * apart from the 0 to 3 run.
     */
    public static final int TICKET_STATUS_PURCHASE = 0;
    public static final int TICKET_STATUS_REFUND = 1;
    public static final int TICKET_STATUS_CHANGE = 2;
    public static final int TICKET_STATUS_CANCEL = 3;
    public static final int TICKET_STATUS_ORDER_ORIGIN_CHANGE = 10;
    /**
     * 行程状态 操作类型，通过行程状态机控制， 行程开始检票/起飞前1小时就成功时，提升为4，航班推动移除<br>
     * 2:预定/航班正常/未取消, 3:退票/取消/未出发, 4:登机/出行成功/inRegion, <br>
     * 5:退票/已退回原先位置, 6:订单变更/行程地点变更，行程在其他地点,7 起飞, <br>
     * 8 检票,9:延误/航班延误, 11:取消/航班取消/失败 , 12:停运/列车停运/失败<br>
     */
    public static final int TRAVEL_STATUS_ARRIVAL_SUCCESS = 4;
    /**
     * Only the Javadoc states from 4 upward get constants; 2, 3 and 10 have none.
     * TRAVEL_STATUS_PLAN is 8, which the Javadoc above lists as ticket check.
     */
    public static final int TRAVEL_STATUS_BACK_ORIGINAL = 5;
    public static final int TRAVEL_STATUS_OTHER_PLACE = 6;
    public static final int TRAVEL_STATUS_TAKEOFF = 7;
    public static final int TRAVEL_STATUS_PLAN = 8;
    public static final int TRAVEL_STATUS_DELAY = 9;
    public static final int TRAVEL_STATUS_CANCEL = 11;
    public static final int TRAVEL_STATUS_STOP = 12;

    /**
     * -1 matches none of the TRAVEL_STATUS codes, so a new ticket starts in no listed state.
     */
    public int travelStatus = -1;

}
