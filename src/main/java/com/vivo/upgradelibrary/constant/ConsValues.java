/*
 * Supplies default overseas hostnames for update checks and reporting, returned bare, without
 * protocol or path.
 */
package com.vivo.upgradelibrary.constant;

public class ConsValues {
    public static String getDefaultCheckUpdateUrl() {
        return "asia-exappupgrade.vendor-global.example";
    }

    public static String getDefaultReportUrl() {
        return "asia-st-exappupgrade.vendor-global.example";
    }

    public static final String IMEI_CODE = "imei";
}
