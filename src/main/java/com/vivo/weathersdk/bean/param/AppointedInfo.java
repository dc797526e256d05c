/*
 * Wraps one int of bit flags that selects which weather data sections are wanted; each constant is
 * a separate power of two, so they combine with OR.
 */
package com.vivo.weathersdk.bean.param;

public class AppointedInfo {

    /**
     * 基础数据
     */
    public static final int LIVE_INFO = 0x0001;
    /**
     * 24小时显示
     */
    public static final int HOUR_INFO = 0x0002;
    /**
     * 15天显示
     */
    public static final int DAY_INFO = 0x0004;
    /**
     * 详情页
     */
    public static final int DETAIL_INFO = 0x0008;
    /**
     * 空气团
     */
    public static final int AIR_INFO = 0x0010;
    /**
     * 预警
     */
    public static final int ALERT_INFO = 0x0020;
    /**
     * 天气指数
     */
    public static final int INDEX_INFO = 0x0040;

    private static final String TAG = "AppointedInfo";

    /**
     * Starts at 0, so no section is chosen; for example LIVE_INFO | DAY_INFO gives 0x0005, and
     * (flag & DAY_INFO) != 0 then finds the day section.
     */
    private int infoFlag = 0;

    public AppointedInfo() {

    }

    public AppointedInfo(int infoFlag) {
        this.infoFlag = infoFlag;
    }


    public int getInfoFlag() {
        return infoFlag;
    }

    public void setInfoFlag(int infoFlag) {
        this.infoFlag = infoFlag;
    }
}
