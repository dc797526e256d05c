/*
 * Static helpers that check whether a package is installed and open other apps.
 * jumpGuoTieAppDetail starts a fixed detail activity with a trip id; when starting fails, it falls
 * back to jumpGuoTieMainPage, which uses that package's launch intent. jumpToAppWithDp opens a
 * deep link limited to a given package. Every launch sets FLAG_ACTIVITY_NEW_TASK with
 * FLAG_ACTIVITY_CLEAR_TASK.
 */
package com.dorrelix.trainsdk.business.hiboard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.dorrelix.trainsdk.common.LogTool;

/**
 * hiboard 跳转的工具类
 */
public class HiboardJumpUtils {

    private static String TAG = "HiboardJumpUtils";

    /**
     * @param context 判断包名是否安装
     * @param pkgName 包名
     * @return true 表示 安装，false 表示未安装
     */
    public static boolean isApkInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        // A missing package makes getApplicationInfo throw, which is reported as not installed.
        // Only packages currently installed are matched.
        try {
            // Because the lookup sits inside the try, a null context also ends up as false.
            context.getPackageManager().getApplicationInfo(pkgName, 0);
            return true;
        } catch (Exception e) {
            LogTool.e(TAG, "isApkInstalled e :" + e);
            return false;
        }
    }


    /**
     * @param trainDetailTripId 跳转到国铁的详情页
     */
    public static void jumpGuoTieAppDetail(Context context, String trainDetailTripId) {
        // Starting an explicit component throws when that activity is absent, which sends control
        // to the catch and the main-page fallback.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            ComponentName cn = new ComponentName("com.telsalia.ilife", "com.telsalia.ilife.plugin.trip.tripdetail.TrainDetailPage");
            intent.setComponent(cn);
            intent.putExtra("tripId", trainDetailTripId);
            intent.putExtra("addTrip", false);
            intent.putExtra("fromChannel", "vivo");
            intent.putExtra("needShare", "0");
            intent.putExtra("ForeProcessExit", false);
            // NEW_TASK lets a non-Activity context start the page; with CLEAR_TASK the target's
            // existing task is cleared first.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogTool.d(TAG, "jumpGuoTieAppDetail error. app not support");
            jumpGuoTieMainPage(context);
        }
    }

    /**
     * 国铁app不支持跳转详情页，直接跳转到主页
     *
     * @param context 用于跳转的上下文
     */
    private static void jumpGuoTieMainPage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // The launch intent is null when the package is not installed or has no launcher entry,
        // and then nothing is started.
        Intent intent = packageManager.getLaunchIntentForPackage("com.telsalia.ilife");
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LogTool.d(TAG, "jumpGuoTieMainPage error, cant jump.");
        }
    }


    public static void jumpToAppWithDp(Context context,String pkgName, String dpNew) {
        // Both a missing link and a null context end the call before any intent is built.
        if (TextUtils.isEmpty(dpNew) || context == null) {
            LogTool.d(TAG, "jumpToAppWithDp context or deeplink is null");
            return;
        }
        try {
            Uri uri = Uri.parse(dpNew);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
            // Limiting the intent to pkgName means only that package may resolve the link; a null
            // pkgName places no such limit.
            intent.setPackage(pkgName);
            context.startActivity(intent);
        } catch (Exception e) {
            LogTool.d(TAG, "jumpToAppWithDp e = " + e);
        }
    }
}
