/*
 * Public-field record of a region lookup that holds region and province codes and names, address
 * parts, and the position and coordinate type they were derived from.
 */
package com.vivo.framework.location;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.vivo.framework.utils.NoProguard;

/**
 * 根据经纬度换算得到当前的区域Adcode
 *
 */
@Keep
public class Adcode implements NoProguard {
    /**
     * isEmpty checks only for null or empty codes, so an object holding this value still counts as
     * non-empty.
     */
    public static final String ILLEGAL_ADCODE = "000000";
    /**
     * adcode地域代码
     */
    public String adCode;

    /**
     * adcode所属省级地域代码
     */
    public String priCode;

    /**
     * 区县名称
     */
    public String areaName;
    /**
     * 省份名称
     */
    public String priName;
    /**
     * 城市名称
     */
    public String cityName;

    public long time;

    /** 国家名称、国家代码 */
    public String countryName;
    public String countryCode;
    /** 乡镇、街道、门牌号 */
    public String township;
    public String street;
    public String streetNumber;
    /** 换算所用的位置（度、米）及其坐标系 */
    public double longitude;
    public double latitude;
    public double altitude;
    public int coordType;

    @Override
    public String toString() {
        return "adCode=" + adCode + "   priCode=" + priCode;
    }

    /**
     * 只有adCode和priCode都不为空的时候本对象才算有效
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty is true for null or "", so the record counts as empty if either code
        // is missing.
        return TextUtils.isEmpty(adCode) || TextUtils.isEmpty(priCode);
    }
}
