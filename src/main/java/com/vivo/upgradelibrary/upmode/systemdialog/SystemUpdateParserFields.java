/*
 * Holds string keys, one per SystemUpdateInfo field, naming the update parameters that fill that
 * object. Each constant's value equals the name of the matching field.
 */
package com.vivo.upgradelibrary.upmode.systemdialog;

public class SystemUpdateParserFields {

    /* 系统更新相关字段 */
    /**
     * 对应更新参数"stat"
     */
    public static final String STS_UPDATE_STAT = "stat";
    /**
     * 对应的更新参数"appName"
     */
    public static final String STS_UPDATE_APPNAME = "appName";
    /**
     * 对应更新参数"verName"
     */
    public static final String STS_UPDATE_VERNAME = "verName";
    /**
     * 对应更新参数"verCode"
     */
    public static final String STS_UPDATE_VERCODE = "verCode";
    /**
     * 对应更新参数"instruction"
     */
    public static final String STS_UPDATE_INSTRUSTION = "instruction";
    /**
     * 对应的更新参数"url"
     */
    public static final String STS_UPDATE_URL = "url";
}
