/*
 * Serializable holder for one quick-app record: eight string fields with plain getters and
 * setters, and no validation or conversion. Times and the version code stay strings exactly as
 * set, and nothing here parses them.
 */
package com.vivo.framework.quickapp;

import java.io.Serializable;

public class HybridAppInfo implements Serializable {

    private String appType;
    private String icon_url;
    private String install_time;
    private String last_open_time;
    /**
     * QuickAppsUtils.getHistoryHybridList fills only this field. Every other field stays null
     * unless a caller sets it.
     */
    private String package_name;
    private String title_zh;
    private String version_code;
    private String version_name;

    public String getAppType() {
        return appType;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getInstall_time() {
        return install_time;
    }

    public String getLast_open_time() {
        return last_open_time;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getTitle_zh() {
        return title_zh;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setInstall_time(String install_time) {
        this.install_time = install_time;
    }

    public void setLast_open_time(String last_open_time) {
        this.last_open_time = last_open_time;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setTitle_zh(String title_zh) {
        this.title_zh = title_zh;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

}
