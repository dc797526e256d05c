/*
 * Plain data holder for one system update offer: status, app name, version name and code,
 * instruction text and package URL. The fields are public and mutable, so a parser can fill them
 * directly.
 */
package com.vivo.upgradelibrary.upmode.systemdialog;

/**
 *升级更新信息
 */
public class SystemUpdateInfo {
    /**
     * 下载更新、静默安装提示更新
     */
    public int stat = -1;

    /**
     * 升级包对应的应用名称
     */
    public String appName = null;

    /**
     * 新版本名称
     */
    public String verName = null;

    /**
     * 新版本对应的版本号
     */
    public int verCode = -1;

    /**
     * 更新信息
     */
    public String instruction = null;

    /**
     * 升级包下载地址
     */
    public String url = null;


    /**
     * 升级更新信息描述
     * @return
     */
    @Override
    public String toString() {
        // Prints every field as name:value pairs inside brackets, with a comma after the last
        // field too, e.g. [stat:-1,appName:null,...,url:null,].
        return new StringBuilder(60).append("[")
                .append("stat:").append(stat).append(',')
                .append("appName:").append(appName).append(',')
                .append("verName:").append(verName).append(',')
                .append("verCode:").append(verCode).append(',')
                .append("instruction:").append(instruction).append(',')
                .append("url:").append(url).append(',')
                .append("]")
                .toString();
    }
}
