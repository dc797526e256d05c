/*
 * Holds the upgrade library's settings as static fields, filled through the nested Builder, whose
 * setters each write one field and return the same Builder for chaining. Because the fields are
 * static, every Builder instance and every reader shares one set of values, and the last write
 * wins. The download path is resolved lazily: getsDownloadPath asks initDownloadPath to choose
 * between the app's internal files directory and external storage, unless setDownloadFilePath or
 * setIsForceUseFileAuthority set it first. shouldGuideVFun combines three flags with a guide URL
 * that reHandleUrl extends with from and source query parameters.
 */
package com.vivo.upgradelibrary;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.util.regex.Pattern;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;
import com.vivo.upgradelibrary.vivostyledialog.common.VersionUtil;

/**
 * 升级接入设置builder
 */
public class UpgradeModleBuilder {
    private static final String TAG = "UpgradeModleBuilder";

    /** 下载文件路径 */
    private static String sDownloadPath;

    /** 是否开启打点，默认开启 */
    public static boolean sBuridPointEnabled = true;

    /** 是否支持夜间模式，默认支持 */
    public static boolean isSupportNightMode = true;

    /** 进度条通知间隔，默认10 */
    public static int sNotifyProgressGap = 10;

    /** 是否使用vivo风格弹框 */
    public static boolean sIsVivoStyleDialog = true;

    /** 是否强制使用外部存储路径：注，修改此变量，相应的下载路径也会相应的变化 */
    public static boolean sForceUseFileAuthority;

    /** 安装时是否跳过未知来源弹窗，默认false */
    public static boolean sIsInstallIgnoreUnknown = false;

    /** 忽略升级停留天数 */
    public static int sIgnoreDays = 7;

    /** 是否自定义弹框布局 默认false*/
    public static boolean sIsCustomLayout = false;

    /** 背景样式名 */
    public static String sCustomDialogStyle = "vivo_upgrade_dialog_sytle";

    /** 内容的xml  */
    public static String sDialoglayoutXml = "vivo_upgrade_dialog_message";

    /** 是否使用自定义弹框布局 */
    public static boolean sCustomXML = false;

    /** 弹框事件监听回调 */
    public static DialogListener sDialogListener;

    /** 显示toast，默认开启 */
    public static boolean sToastEnabled = true;

    /** VFuncard开关 */
    public static boolean sIsSupportVFunCardFeature = false;

    /**
     * Read by shouldGuideVFun, where true means no guide is offered even when the feature flag is
     * on.
     */
    public static boolean sIsVFunCard = false;

    /**
     * Raw guide URL as set through the Builder; reHandleUrl builds the parameterised form when it
     * is read and never writes it back here.
     */
    public static String sVFunGuideUrl;

    public static boolean sIsDefaultGuideToVivoBrowser = true;

    /**
     * Written by Builder.setSupportReportOverSea.
     */
    public static boolean sIsReportBuried = true;

    /**
     * 引导地址对应的参数
     */
    private static final String PARAM_FROM = "from";

    /**
     * The value sent under this name is the host app's package name, taken from the helper's
     * context in reHandleUrl.
     */
    private static final String PARAM_SOURCE = "source";

    /** 入口值 */
    private static final String FROM_VALUE = "appupgrade";

    /**
     * 初始化path
     */
    public static void initDownloadPath(Context context) {
        // Returns at once when a path is already set, so a path from setDownloadFilePath or
        // setIsForceUseFileAuthority is never replaced here; only a null or empty path is
        // recomputed.
        try {
            if (!TextUtils.isEmpty(sDownloadPath)) {
                return;
            }
            // SDK_INT > 23 means API 24 and later, where the app's own files directory is used
            // unless the force flag is set; with a null context on those versions the path stays
            // unset and getsDownloadPath falls back to "".
            if (Build.VERSION.SDK_INT > 23 && !sForceUseFileAuthority) {
                if (context != null) {
                    sDownloadPath = context.getFilesDir() + "/Download/upgrade/";
                }
            } else {
                sDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/Download/upgrade/";
            }
        } catch (Exception e) {
            // Any exception from the storage lookups is only logged, and the path keeps whatever
            // value it had.
            LogPrinter.print(TAG, "initDownloadPath", e.getMessage());
        }
    }

    /**
     * 获取下載path
     */
    public static String getsDownloadPath() {
        // Resolution is retried on every call, so a path can appear once the helper has a context
        // even if earlier calls returned "".
        initDownloadPath(UpgrageModleHelper.getContext());
        if (TextUtils.isEmpty(sDownloadPath)) {
            // Turns null into "" so callers never get null, but they still have to handle an empty
            // path.
            sDownloadPath = "";
        }
        return sDownloadPath;
    }

    /**
     * 是否需要VFun引导
     */
    public static boolean shouldGuideVFun() {
        // reHandleUrl returns an empty input unchanged and otherwise only rewrites or appends
        // parameters, so this check in effect tests the raw URL; each call also logs the original
        // and rewritten URL.
        return sIsSupportVFunCardFeature && !sIsVFunCard && !TextUtils.isEmpty(reHandleUrl(sVFunGuideUrl));
    }

    /**
     * 为引导地址设置from和source参数
     */
    private static String reHandleUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return url;
        }
        LogPrinter.print(TAG, "vfun guide origin url: " + url);
        url = replaceOrAddParam(url, PARAM_FROM, FROM_VALUE);
        Context context = UpgrageModleHelper.getContext();
        // Without a context the source parameter is skipped and only from is set.
        if (context != null) {
            String packageName = context.getPackageName();
            url = replaceOrAddParam(url, PARAM_SOURCE, packageName);
        }

        LogPrinter.print(TAG, "vfun guide final url: " + url);
        return url;

    }

    private static String replaceOrAddParam(String url, String paramName, String paramValue) {
        // The group captures the ? or & before the name so the replacement can keep it, and [^&]*
        // takes the old value up to the next & or the end of the string.
        String regex = "([?&])" + paramName + "=[^&]*";
        if (Pattern.compile(regex).matcher(url).find()) {
            url = url.replaceFirst(regex, "$1" + paramName + "=" + paramValue);
        } else {
            String fragment = "";
            int index = url.indexOf("#");
            // The fragment is split off so the new parameter is placed before it; the > 0 test
            // leaves a # at position 0 in place.
            if (index > 0) {
                fragment = url.substring(index);
                url = url.substring(0, index);
            }
            StringBuilder sb = new StringBuilder(url);
            if (url.contains("?")) {
                sb.append("&" + paramName + "=" + paramValue);
            } else {
                sb.append("?&" + paramName + "=" + paramValue);
            }
            if (!TextUtils.isEmpty(fragment)) {
                sb.append(fragment);
            }
            url = sb.toString();
        }
        return url;
    }

    /**
     * 初始化设置类型
     */
    public static class Builder {

        /**
         * 设置是否显示Toast
         */
        public Builder setIsToastEnabled(boolean sToastEnabled) {
            LogPrinter.print(TAG, "=============", "setIsToastEnabled :", sToastEnabled, "=============");
            // Qualified with the outer class name because the parameter shadows the static field
            // of the same name.
            UpgradeModleBuilder.sToastEnabled = sToastEnabled;

            return this;
        }

        /**
         * 设置是否开启打点。默认开启
         */
        public Builder setBuriedPointEnabled(boolean isEnabled) {
            LogPrinter.print(TAG, "=============", "setBuriedPointEnabled :", isEnabled, "=============");
            sBuridPointEnabled = isEnabled;
            return this;
        }

        /**
         * 设置是否上报打点。默认开启
         */
        public Builder setSupportReportOverSea(boolean isEnabled) {
            // Unlike most setters here, this one writes without logging.
            sIsReportBuried = isEnabled;
            return this;
        }

        /**
         * 设置是否支持夜间模式。默认支持
         */
        public Builder setSupportNightMode(boolean isSupportNightMode) {
            // On ROM 11 or newer the call is ignored and isSupportNightMode keeps its current
            // value, true by default.
            if (VersionUtil.isAboveOrEqualRom11()) {
                return this;
            }
            LogPrinter.print(TAG, "=============", "setSupportNightMode :", isSupportNightMode, "=============");
            UpgradeModleBuilder.isSupportNightMode = isSupportNightMode;
            return this;
        }

        /**
         * 设置进度条通知间隔
         */
        public Builder setNotifyProgressGap(int gap) {
            LogPrinter.print(TAG, "=============", "setNotifyProgressGap :", gap, "=============");
            // The gap is stored as given, with no range check here.
            sNotifyProgressGap = gap;
            return this;
        }

        /**
         * 设置是否使用vivo风格弹框
         */
        public Builder setVivoStyleDialog(boolean isVivoStyle) {
            LogPrinter.print(TAG, "=============", "setVivoStyleDialog :", isVivoStyle, "=============");
            sIsVivoStyleDialog = isVivoStyle;
            return this;
        }

        /**
         * 设置下载路径，强制使用外部存储路径时不生效
         */
        public Builder setDownloadFilePath(String path) {
            LogPrinter.print(TAG, "=============", "setDownloadFilePath :", path, "=============");
            // Ignored while the force flag is on, so the external path written by
            // setIsForceUseFileAuthority is kept; a path set before forcing is overwritten by the
            // forced one.
            if (!sForceUseFileAuthority) {
                sDownloadPath = path;
            }
            return this;
        }

        /**
         * 弹框是否自定义
         */
        public Builder setIsCustomLayout(boolean customLayout) {
            LogPrinter.print(TAG, "=============", "setIsCustomLayout :", customLayout, "=============");
            UpgradeModleBuilder.sIsCustomLayout = customLayout;
            return this;
        }

        /**
         * 自定义背景
         */
        public Builder setCustomDialogStyleXml(String xmlName) {
            LogPrinter.print(TAG, "=============", "setCustomDialogStyleXml :", xmlName, "=============");
            UpgradeModleBuilder.sCustomDialogStyle = xmlName;
            return this;
        }

        /**
         * 自定义布局
         */
        public Builder setDialoglayoutXml(String xmlName) {
            LogPrinter.print(TAG, "=============", "setDialoglayoutXml :", xmlName, "=============");
            // 使用自定义的xml
            UpgradeModleBuilder.sCustomXML = true;
            // Naming a layout also switches sCustomXML on, and this Builder has no setter that
            // switches it back off.
            UpgradeModleBuilder.sDialoglayoutXml = xmlName;
            return this;
        }

        /**
         * 监听系统弹框的用户点击
         */
        public Builder setDialogListener(DialogListener dialogListener) {
            LogPrinter.print(TAG, "=============", "setDialogListener :", dialogListener, "=============");
            UpgradeModleBuilder.sDialogListener = dialogListener;
            return this;
        }

        /**
         * 忽略几天
         * 
         * @param ignoreDays
         *            默认七天
         */
        public Builder setIgnoreDays(int ignoreDays) {
            LogPrinter.print(TAG, "=============", "setIgnoreDays :", ignoreDays, "=============");
            UpgradeModleBuilder.sIgnoreDays = ignoreDays;
            return this;
        }

        /**
         * 强制使用内存卡路径
         */
        public Builder setIsForceUseFileAuthority(boolean forceUseFileAuthority) {
            LogPrinter.print(TAG, "=============", "setIsForceUseFileAuthority :", forceUseFileAuthority, "=============");
            UpgradeModleBuilder.sForceUseFileAuthority = forceUseFileAuthority;
            try {
                // Turning the flag on overwrites any earlier path with the external storage path;
                // turning it off leaves the current path in place, and initDownloadPath will then
                // not recompute a non-empty path.
                if (forceUseFileAuthority) {
                    sDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/Download/upgrade/";
                }
            } catch (Exception e) {
                // A failure reading external storage is only logged; the flag stays set even
                // though the path was not changed.
                LogPrinter.print(TAG, "setIsForceUseFileAuthority :", e.getMessage());
            }
            return this;
        }

        /**
         * 弹框是否需要展示VFun按钮
         */
        public Builder setIsSupportVFunCardFeature(boolean isNeedVFunBtn) {
            LogPrinter.print(TAG, "=============", "setIsSupportVFunCardFeature :", isNeedVFunBtn, "=============");
            UpgradeModleBuilder.sIsSupportVFunCardFeature = isNeedVFunBtn;
            return this;
        }

        /**
         * 当前是否已属于VFun场景
         */
        public Builder setIsVFunCard(boolean isIntersect) {
            LogPrinter.print(TAG, "=============", "setIsVFunCard :", isIntersect, "=============");
            UpgradeModleBuilder.sIsVFunCard = isIntersect;
            return this;
        }

        /**
         * 设置VFun引导用户去的地址
         */
        public Builder setVFunGuideUrl(String url) {
            LogPrinter.print(TAG, "=============", "setVFunGuideUrl :", url, "=============");
            UpgradeModleBuilder.sVFunGuideUrl = url;
            return this;
        }

        /**
         * 设置是否通过vivo浏览器引导，默认开启
         */
        public Builder setIsDefaultGuideToVivoBrowser(boolean isVivoWeb) {
            LogPrinter.print(TAG, "=============", "setIsDefaultGuideToVivoBrowser :", isVivoWeb, "=============");
            sIsDefaultGuideToVivoBrowser = isVivoWeb;
            return this;
        }

        /**
         * 安装时候直接跳过未知弹框
         */
        public Builder setInstallIgnoreUnknownSource(boolean isInstallIgnoreUnknown) {
            // Written without logging, unlike most setters.
            sIsInstallIgnoreUnknown = isInstallIgnoreUnknown;
            return this;
        }

    }

}
