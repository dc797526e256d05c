/*
 * Static helpers that map a ticket bean's status to a numeric code and open another app through a
 * deep link. getVCode uses isRemindStatus to split four statuses by whether departure is close.
 * Each jumpToAppWithDp overload unwraps a String, ActionButton, JumpUrl or JumpBean into a URL, a
 * minimum version and a package, and the six-argument overload does the work. It checks that the
 * package is installed, compares versions, then starts a VIEW intent limited to that package.
 * noInstallCallback takes the place of the default toast when the package is missing, and
 * otherCallback runs when the installed version is too low.
 */
package com.vivo.railwaysdk.business.hiboard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;
import com.vivo.railwaysdk.business.utils.CommonUtils;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import kotlin.jvm.functions.Function0;

public class HiboardJumpUtils {
    public static String TAG = "HiboardJumpUtils";

    /**
     * Returns -1 for a null bean or any status not listed; four statuses share one case and return
     * 1 or 0 depending on isRemindStatus.
     */
    public static int getVCode(ChinaRailwayBean bean) {
        if (bean == null) {
            return -1;
        }

        int vCode;
        switch (bean.statusCode) {
            case "Train_04_00":
                vCode = 6;
                break;
            case "Train_10_00":
                vCode = 2;
                break;
            case "Train_11_00":
                vCode = 3;
                break;
            case "Train_06_00":
                vCode = 5;
                break;
            case "Train_07_00":
                vCode = 4;
                break;
            case "Train_01_00":
            case "Train_02_00":
            case "Train_03_00":
            case "Train_05_00":
                // Example: status Train_01_00 with departure two hours away gives 1; with
                // departure five hours away it gives 0.
                if (isRemindStatus(bean)) {
                    vCode = 1;
                } else {
                    vCode = 0;
                }
                break;
            default:
                vCode = -1;
                break;
        }
        return vCode;
    }

    /**
     * 判断Apk是否已安装
     *
     * @param context     Context
     * @param packageName 包名
     * @return true 已安装，false 未安装
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean isInstalled;
        // getApplicationInfo throws when the package is unknown, so any exception counts as not
        // installed.
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            isInstalled = true;
        } catch (Exception e) {
            LogTool.e(TAG, "isApkInstalled e :" + e);
            isInstalled = false;
        }
        return isInstalled;
    }

    public static boolean isRemindStatus(ChinaRailwayBean bean) {
        if (bean == null) {
            return false;
        }
        // A positive offset means departure is still ahead, and the window is at most 3 * 60 * 60
        // * 1000 = 10,800,000 ms. Departure at this moment or in the past gives false, and so does
        // one 10,800,001 ms away.
        long offset = bean.depTime - System.currentTimeMillis();
        boolean remind = offset <= 3 * 60 * 60 * 1000 && offset > 0;
        if (remind) {
            LogTool.d(TAG, "offset=" + offset + ", remind=" + true);
        }
        return remind;
    }

    /**
     * Dispatches on the runtime type of jumpBean. A plain String is taken as the deep-link URL
     * with no minimum version and a fixed target package. A null bean returns silently, and an
     * unknown type is only logged.
     */
    public static void jumpToAppWithDp(Context context, Object jumpBean, Function0<Void> noInstallCallback, Function0<Void> otherCallback) {
        if(jumpBean == null) {
            return;
        }
        if(jumpBean instanceof String) {
            jumpToAppWithDp(context, (String) jumpBean, null,"com.MobileTicket", noInstallCallback, otherCallback);
        } else if (jumpBean instanceof ChinaRailwayBeanUtil.ActionButton) {
            jumpToAppWithDp(context, (ChinaRailwayBeanUtil.ActionButton) jumpBean, noInstallCallback, otherCallback);
        } else if (jumpBean instanceof ChinaRailwayBeanUtil.JumpBean) {
            jumpToAppWithDp(context, (ChinaRailwayBeanUtil.JumpBean) jumpBean, noInstallCallback, otherCallback);
        } else if(jumpBean instanceof ChinaRailwayBeanUtil.JumpUrl) {
            jumpToAppWithDp(context, (ChinaRailwayBeanUtil.JumpUrl) jumpBean, noInstallCallback, otherCallback);
        } else {
            LogTool.d(TAG, "unknown jumpBean > " + jumpBean);
        }
    }

    public static void jumpToAppWithDp(Context context, ChinaRailwayBeanUtil.ActionButton actionButton, Function0<Void> noInstallCallback, Function0<Void> otherCallback) {
        if (actionButton == null) {
            LogTool.d(TAG, "jumpToAppWithDp jumpBean is null");
            return;
        }

        // A missing link anywhere in the chain from ActionButton to JumpUrl to DeepLink ends the
        // call with only a log line, and no callback runs.
        ChinaRailwayBeanUtil.JumpUrl jumpUrl = actionButton.jumpUrl;
        if (jumpUrl == null) {
            LogTool.d(TAG, "jumpToAppWithDp jumpUrl is null");
            return;
        }

        ChinaRailwayBeanUtil.DeepLink deepLink = jumpUrl.deepLink;
        if (deepLink == null) {
            LogTool.d(TAG, "jumpToAppWithDp deepLink is null");
            return;
        }

        jumpToAppWithDp(context, deepLink.url, deepLink.minVersion, deepLink.appPackage, noInstallCallback, otherCallback);
    }

    public static void jumpToAppWithDp(Context context, ChinaRailwayBeanUtil.JumpUrl jumpUrl, Function0<Void> noInstallCallback, Function0<Void> otherCallback) {
        if (jumpUrl == null) {
            LogTool.d(TAG, "jumpToAppWithDp jumpUrl is null");
            return;
        }
        ChinaRailwayBeanUtil.DeepLink deepLink = jumpUrl.deepLink;
        if (deepLink == null) {
            LogTool.d(TAG, "jumpToAppWithDp deepLink is null");
            return;
        }

        jumpToAppWithDp(context, deepLink.url, deepLink.minVersion, deepLink.appPackage, noInstallCallback, otherCallback);
    }
    public static void jumpToAppWithDp(Context context, ChinaRailwayBeanUtil.JumpBean jumpBean, Function0<Void> noInstallCallback, Function0<Void> otherCallback) {
        if (jumpBean == null) {
            LogTool.d(TAG, "jumpToAppWithDp jumpBean is null");
            return;
        }

        ChinaRailwayBeanUtil.DeepLink deepLink = jumpBean.deepLink;
        if (deepLink == null) {
            LogTool.d(TAG, "jumpToAppWithDp deepLink is null");
            return;
        }

        jumpToAppWithDp(context,deepLink.url,deepLink.minVersion,deepLink.appPackage,noInstallCallback,otherCallback);
    }
    /**
     * 跳转到指定应用
     *
     * @param context         当前的 Context
     * @param deeplinkStr     deeplink
     * @param jumpVersionCode 深度链接所需的最低版本
     * @param packageName     应用包名
     */
    public static void jumpToAppWithDp(Context context,String deeplinkStr, String jumpVersionCode, String packageName, Function0<Void> noInstallCallback, Function0<Void> otherCallback) {
        if (context == null) {
            LogTool.d(TAG, "jumpToAppWithDp context is null");
            return;
        }

        // An empty URL or package ends the call before the install check, so no callback runs and
        // no toast appears.
        if (TextUtils.isEmpty(deeplinkStr) || TextUtils.isEmpty(packageName)) {
            LogTool.d(TAG, "jumpToAppWithDp deeplinkStr or packageName is null");
            return;
        }

        boolean isInstall = isApkInstalled(context, packageName);
        if (!isInstall) {
            // A callback, when given, takes the place of the toast. When it is null the user sees
            // a long toast whose text comes from a string resource looked up by name.
            if (noInstallCallback != null) {
                noInstallCallback.invoke();
                return;
            }

            Toast.makeText(context, context.getString(ResTool.getStringId(context,"china_railway_jump_failed_toast")), Toast.LENGTH_LONG).show();
            return;
        }

        // The version check runs only when a minimum version is given, and it reads the installed
        // version code of a fixed package name rather than of packageName. A value that fails to
        // parse leaves targetVersion at -1, which skips the check. Example: minimum "120" with 110
        // installed runs otherCallback and stops; 120 or higher goes on to the jump.
        if (!TextUtils.isEmpty(jumpVersionCode)) {
            int nowVersion = CommonUtils.getVersionCode(context, "com.MobileTicket");
            int targetVersion = -1;
            try {
                targetVersion = Integer.parseInt(jumpVersionCode.trim());
            } catch (Exception e) {
                LogTool.e(TAG, "jumpForDp: versionCode = " + e);
            }
            LogTool.d(TAG, "jumpForDp: versionCode = " + nowVersion + ", jumpVersionCode = " + targetVersion);
            if (targetVersion != -1 && nowVersion < targetVersion) {
                LogTool.d(TAG, "cardButtonClick: no install com.MobileTicket");
                otherCallback.invoke();
                return;
            }
        }
        // A malformed URI or a failed launch is only logged. setPackage restricts the intent to
        // packageName so the link opens only in that app.
        try {
            Uri uri = Uri.parse(deeplinkStr);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(268468224);
            intent.setPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            LogTool.d(TAG, "jumpToAppWithDp e = " + e);
        }
    }
}
