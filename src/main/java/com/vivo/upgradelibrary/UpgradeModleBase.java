/*
 * Base configuration for the upgrade library. Each subclass construction bumps a process-wide
 * counter, so isUpgradeStarted turns true once any configuration exists. Static fields hold the
 * download start time. Subclasses fill the URL fields through setServerUrl.
 */
package com.vivo.upgradelibrary;

import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.ExtendUtils;

/**
 * @Description : 升级jar包配置
 */
public abstract class UpgradeModleBase {

    public String mBuriedDataUrl;
    public String mSystemUpdate;

    protected String mAppUpdateUrl;

    public final static String DOWNLOAD_PACKAGE_SUFFIX = ".apk";
    public final static String DOWNLOAD_PACKAGE_PATCH_SUFFIX = ".patch";
    public static final String TAG = "UpgradeModleConfig";

    // vivo升级jar包版本号
    public static final int VIVO_UPGRADE_JAR_VERSION = BuildConfig.VERSION_CODE;

    /**
     * Evaluated once when the class loads and shared by all instances, which read it through isEx.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static boolean sIsEx = ExtendUtils.isOverSea();

    /**
     * Counts constructed configurations. Zero means none, and nothing shown ever decrements it.
     */
    private static int UPGRADE_PROGRESS_STATE = 0;

    public static boolean isUpgradeStarted() {
        return UPGRADE_PROGRESS_STATE != 0;
    }

    private void setUpgradeStarted() {
        UPGRADE_PROGRESS_STATE += 1;
    }

    private static long sDownloadStartTime;

    public static void setDownloadStartTime(long downloadStartTime) {
        sDownloadStartTime = downloadStartTime;
    }

    public static long getDownloadStartTime() {
        return sDownloadStartTime;
    }

    public UpgradeModleBase() {
        setUpgradeStarted();
        LogPrinter.print(TAG,
                "***************************pay special attention to the config below***************************");
    }

    public boolean isEx() {
        return sIsEx;
    }

    /**
     * Package-private, so concrete subclasses must live in this package.
     */
    abstract void setServerUrl(Context context);

    /**
     * One minute in milliseconds: 60 × 1000 = 60000.
     */
    public final static int MINUTE = 60 * 1000;
}
