/*
 * Numbers the error codes the SDK reports, split into client-side operation failures (0–7) and
 * cloud-side server failures (8–23). All codes share one int space and the listed values are all
 * distinct, so a new code must not reuse any of 0 to 23.
 */
package com.dorrelix.trainsdk.common;

/**
 * 异常错误码表
 */
public interface ExceptionErrorCode {

    /**************** ↓ 客户端相关操作异常 ↓ *******************/

    int BASE_CLIENT_EXCEPTION_CODE = 0;// 基础客户端相关异常错误码
    int SERVER_INIT_EXCEPTION_CODE = 1;// 火车服务初始化相关异常错误码
    int SERVER_CHECK_TRAIN_EXCEPTION_CODE = 2;// 分析校验火车数据相关异常错误码
    int SERVER_PARSE_TRAIN_EXCEPTION_CODE = 3;// 解析火车数据相关异常错误码
    int CLIENT_JUMP_TO_RAILWAY_EXCEPTION = 4;// 点击火车卡片跳转相关异常错误码
    int CLIENT_CONNECT_REMOTE_EXCEPTION_CODE = 5;// 客户端与云侧服务器请求建立连接相关异常错误码
    int CLIENT_BIND_RAILWAY_EXCEPTION_CODE = 6;// 国铁里程绑定相关异常错误码
    int CLIENT_UNBIND_RAILWAY_EXCEPTION_CODE = 7;// 国铁里程解绑相关异常错误码

    /**************** ↑ 客户端相关操作异常 ↑ *******************/

    /***************** ↓ 云侧服务器相关操作异常 ↓ ******************/

    int CRGECENT_DATA_ERR_EXCEPTION_CODE = 8;
    /**
     * Codes 9, 10 and 15–19 each mark one field found null while encoding or decoding a trip. The
     * fields are the travel id (encode 9, decode 10), train number, departure station, departure
     * time, arrival station and arrival time (15–19).
     */
    int ENCODE_CRGECENT_TRAVELID_NULL_EXCEPTION_CODE = 9;
    int DECODE_CRGECENT_TRAVELID_NULL_EXCEPTION_CODE = 10;
    int REQUEST_TOKEN_ERR_PORT_CODE =11;		   //请求域token出错
    /**
     * Interface fields are implicitly public static final, so these members behave exactly like
     * the bare ints above.
     */
    public static final int REQUEST_ALL_DATES_ERR_PORT_CODE = 12;		   //请求域所有行程错误码
    public static final int REQUEST_TWO_HOUR_ALL_DATES_ERR_PORT_CODE = 13;		   //请求域两小时以内所有行程错误码
    public static final int REQUEST_REAL_TIME_ALL_DATES_ERR_PORT_CODE = 14;		   //请求域实时查询所有行程错误码
    public static final int DECODE_CRGECENT_TRAIN_NUMBER_NULL_EXCEPTION_CODE = 15;
    public static final int DECODE_CRGECENT_DEPARTURE_STATION_NAME_NULL_EXCEPTION_CODE = 16;
    public static final int DECODE_CRGECENT_DEPARTURE_TIME_NULL_EXCEPTION_CODE = 17;
    public static final int DECODE_CRGECENT_ARRIVAL_STATION_NAME_NULL_EXCEPTION_CODE = 18;
    public static final int DECODE_CRGECENT_ARRIVAL_TIME_NULL_EXCEPTION_CODE = 19;
    public static final int DECODE_CRGECENT_TIME_ERR_EXCEPTION_CODE = 20;
    /**
     * Declared out of numeric order: bind-state is 22 and unbind is 21, so the order of
     * declaration does not follow the values.
     */
    public static final int REQUEST_BIND_STATE_ERR_PORT_CODE = 22;
    public static final int REQUEST_UNBIND_ERR_PORT_CODE = 21;
    public static final int REQUEST_BY_MIN_ERR_PORT_CODE = 23;
    /***************** ↑ 云侧服务器相关操作异常 ↑ ******************/
}
