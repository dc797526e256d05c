/*
 * Key names for reading an update-check response, kept as constants so each key is written in one
 * place; OPEN_INSTALL_OPTIMAL is the only int and is a value rather than a key.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

/**
 * 解析返回字段
 */
public class AppUpdateParserFields {

    // 返回状态
    public static final String UPDATE_RET = "retcode";
    // 错误信息
    public static final String UPDATE_MSG = "message";
    // 返回数据
    public static final String UPDATE_DATA = "data";
    // 文件名
    public static final String UPDATE_FILENAME = "pkgName";
    // 版本号
    public static final String UPDATE_VERCODE = "versionCode";
    // 版本名
    public static final String UPDATE_VERSION = "versionName";
    // 下载地址
    public static final String UPDATE_DURL = "downloadUrl";
    // 补丁地址
    public static final String UPDATE_PATCH = "patch";
    // 描述
    public static final String UPDATE_SEND_CONTENT = "notifyContent";
    //完整包大小
    public static final String UPDATE_SIZE = "apkSize";
    // 完整包md5
    public static final String UPDATE_MD5 = "apkMd5";
    // 差分包大小
    public static final String UPDATE_PATCH_SIZE = "patchSize";
    // 强制程度
    public static final String UPDATE_LEVEL = "level";
    /**
     * Key for the differential package checksum, the counterpart of UPDATE_MD5 for the full
     * package.
     */
    public static final String UPDATE_PATCH_MD5 = "patchMd5";
    public static final String UPDATE_SILENT_IN_BACK = "silentInstall";
    // App store升级
    public static final String UPDATE_APP_STORE = "appstoreUpdate";

    public static final int OPEN_INSTALL_OPTIMAL = 1;
}
