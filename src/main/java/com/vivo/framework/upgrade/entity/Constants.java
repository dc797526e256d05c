/*
 * Groups nested holder classes for upgrade status, download status and upgrade level; all are
 * empty.
 */
package com.vivo.framework.upgrade.entity;

public final class Constants {

    /**
     * 升级的状态
     */
    public static final class UpgradeStatus {

    }
 /**
     * 下载的状态
     */
    public static final class DownloadStatus {

    }
    /**
     * 升级的级别
     */
    public static final class UpgradeLevel {


    }

}
