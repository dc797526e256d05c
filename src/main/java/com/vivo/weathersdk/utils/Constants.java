/*
 * Shared int codes for location state, temperature unit, query result status and the outcome of a
 * set call.
 */
package com.vivo.weathersdk.utils;

/**
 * RESULT_DEFAULT (-1) equals the starting code of CityInfoResult and WeatherInfoResult; values
 * repeat across groups, for example 0 is both TEMP_C and SET_SUCCESS, so a code means something
 * only within its own group.
 */
public class Constants {

    /**
     * 打开
     */
    public static final int LB_STATE_ON = 1;
    /**
     * 关闭
     */
    public static final int LB_STATE_OFF = 0;
    /**
     * 不可用
     */
    public static final int LB_STATE_UNKNOWN = -1;

    /**
     * 摄氏度
     */
    public static final int TEMP_C = 0;

    /**
     * 华氏度
     */
    public static final int TEMP_F = 1;


    /**
     * 成功
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * 参数错误
     */
    public static final int RESULT_PARAM_ERROR= 1;

    /**
     * 查询错误
     */
    public static final int RESULT_QUERY_ERROR= 2;

    /**
     * 没有找到数据
     */
    public static final int RESULT_NO_RESULT= 3;

    /**
     * 返回数据部分正确
     */
    public static final int RESULT_LESS_RESULT= 4;
    /**
     * 默认（程序出错）
     */
    public static final int RESULT_DEFAULT=-1;

    /**
     * 设置成功
     */
    public static final int SET_SUCCESS = 0;

    /**
     * 设置失败
     */
    public static final int SET_FAIL = 1;
}
