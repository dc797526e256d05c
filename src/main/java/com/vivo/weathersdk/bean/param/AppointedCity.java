/*
 * Holds one int flag choosing a city; FIRST_CITY and SECOND_CITY are distinct bits, and a new
 * instance starts at 0, neither set.
 */
package com.vivo.weathersdk.bean.param;

public class AppointedCity {
    /**
     * 第一城市
     */
    public static final int FIRST_CITY = 0x001;
    /**
     * 第二城市
     */
    public static final int SECOND_CITY = 0x002;
    private int cityFlag = 0;

    public AppointedCity() {

    }

    public AppointedCity(int cityFlag) {
        this.cityFlag = cityFlag;
    }

    public int getCityFlag() {
        return cityFlag;
    }

    public void setCityFlag(int cityFlag) {
        this.cityFlag = cityFlag;
    }
}
