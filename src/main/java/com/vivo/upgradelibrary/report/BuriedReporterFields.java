/*
 * Holds the query keys and origin codes that ReportImpl uses to build its tracking reports, adding
 * upgrade-specific keys to those inherited from CommonFields.
 */
package com.vivo.upgradelibrary.report;

public class BuriedReporterFields extends CommonFields {
    /**
     * Filled from ReportBean.mUpgradeLevel, which is -1 when the bean was built with
     * setUpgradeInfo(null).
     */
    public static final String UPGRADE_LEVEL = "level";
    public static final String PACKAGE_NAME = "pkgName";
    public static final String TARGET_VERSION = "targetVerCode";
    /**
     * ReportImpl sends "1" here when ReportBean.mIsUser is true and "0" otherwise.
     */
    public static final String CHECK_MANUAL = "manual";

    /**
     * Sent as the origin parameter. ReportImpl adds extra keys only for codes 14, 105, 106 and
     * 107; the other codes get the common set.
     */
    public static class ReportItemIds {
        /**
         * 收到升级消息
         */
        public static final int ORIGIN_CODE_RECEIVE_UPDATE = 10;

        /**
         * 确认升级
         */
        public static final int ORIGIN_CODE_SURE_UPDATE = 11;

        /**
         * 稍后下载
         */
        public static final int ORIGIN_CODE_CANCEL_UPDATE = 12;

        /**
         * 下载完成
         */
        public static final int ORIGIN_CODE_DOWNLOAD_SUCCESS = 13;

        /**
         * 安装成功
         */
        public static final int ORIGIN_CODE_UPDATE_SUCCESS = 14;

        /**
         * 升级接口异常
         */
        public static final int ORIGIN_CODE_UPGRADE_INTERFACE_ERROR = 105;

        /**
         * app下载失败
         */
        public static final int ORIGIN_CODE_DOWNLOAD_FAIL = 106;

        /**
         * 静默安装失败
         */
        public static final int ORIGIN_CODE_SILENT_INSTALL_FAIL = 107;

        /**
         * 跳转到应用商店上报
         * */
        public static final int ORIGIN_CODE_JUMP_STORE = 101;

        /**
         * 同意安装
         */
        public static final int ORIGIN_CODE_AGREE_INSTALL=134;
    }
}
