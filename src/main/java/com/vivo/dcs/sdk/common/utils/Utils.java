/*
 * Static helpers for the SDK. They cache one package's version name and code and this app's
 * package name, and map operation numbers to short keys. They also split route codes into a main
 * part and a sub part, check a code against the start and end routes from ConfigManager, build
 * listener-map keys from the main route, and read another package's metadata flag to decide donate
 * support. The version cache is filled once by loadVersionInfo and later served from static
 * fields.
 */
package com.vivo.dcs.sdk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.dcs.sdk.manager.ConfigManager;
import com.vivo.dcs.sdk.model.ConfigInfo;

import vivo.util.VLog;

/**
 * 工具类
 *
 */
public class Utils {
    public static String versionName = "";
    public static long versionCode = -1;
    public static String packageName = "";


    public static synchronized void loadVersionInfo(Context context, String pkgName) {
        // Reloads only while a field is still unset. After both are set, a call with a different
        // pkgName returns the first package's values.
        if (TextUtils.isEmpty(versionName) || versionCode < 0) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                // PackageInfo.versionName may be null; the field then stays empty, so a later
                // getter call loads again.
                versionName = packageInfo.versionName;

                // getLongVersionCode exists from API 28 (P); older releases expose only the int
                // versionCode field.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // On a missing package both fields keep their defaults, so the next getter call
                // tries again.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps 1..4 to add, qry, del and upd; any other number gives null.
     */
    public static String getClientOperKey(int oper) {
        switch (oper) {
            case 1:
                return "add";
            case 2:
                return "qry";
            case 3:
                return "del";
            case 4:
                return "upd";
            default:
                return null;
        }
    }

    public static long getCurrentVersionCode(Context context, String pkgName) {
        // Loads only while the code is negative; a cached code is returned whatever pkgName is
        // passed.
        if (versionCode < 0) {
            loadVersionInfo(context, pkgName);
        }
        return versionCode;

    }

    public static String getCurrentVersionName(Context context, String pkgName) {
        if (TextUtils.isEmpty(versionName)) {
            loadVersionInfo(context, pkgName);
        }
        return versionName;
    }

    public static Intent getDataServerService() {
        Intent intent = new Intent("com.vivo.systemdata.SystemDataService");
        // Naming the package makes the intent explicit, which Android requires when binding to a
        // service.
        intent.setPackage("com.vivo.globalsearch");
        return intent;
    }

    public static boolean isDataServerServiceExist(Context context, String pkgName) {
        return false;
    }

    public static void initPackageName(Context context){
        // Set only once, so later contexts cannot change it, but each call still logs the current
        // value.
        if(TextUtils.isEmpty(packageName)){
            packageName=context.getPackageName();
        }
        VLog.d("Utils", "setPackageName " + packageName);
    }

    public static String getPackageName(){
        return packageName;
    }
    /**
     * 根据路由码获取主版本路由与子版本路由的键值对
     *
     * @param routeCode
     */
    public static Pair<Integer, Integer> getRouteInfo(int routeCode) {
        // Integer division splits the code: 2003 gives (2, 3). Java truncates toward zero, so
        // -2003 gives (-2, -3).
        return new Pair<>(routeCode / 1000, routeCode % 1000);
    }

    /**
     * 获取主路由码
     * @param routeCode
     */
    public static int getRouteFirst(int routeCode) {
        return getRouteInfo(routeCode).first;
    }

    /**
     * 判断路由码是否在支持的范围内
     * @param routeCode 需要判断的路由码
     */
    public static boolean isRouteCodelegal(int routeCode) {
        // Both ends are inclusive: with start 100 and end 200, codes 100 and 200 pass while 99 and
        // 201 fail.
        ConfigInfo configInfo = ConfigManager.getInstance().getConfigInfo();
        if (routeCode < configInfo.getStartRoute()) {
            return false;
        }
        return routeCode <= configInfo.getEndRoute();
    }

    /**
     * 当前注册的listener Map Key拼接方法
     *
     * @param routeCode 路由码
     * @param pkgName   包名
     */
    public static String listenerMapKeySplicing(int routeCode, String pkgName) {
        // Only the main route goes into the key, so codes that share a main route share a key:
        // 2003 with package p gives "2_p", and with no package gives "2".
        if (TextUtils.isEmpty(pkgName)) {
            return String.valueOf(getRouteInfo(routeCode).first);
        } else {
            return String.valueOf(getRouteInfo(routeCode).first) + "_" + pkgName;
        }
    }

    /**
     * 判断手机是否支持新捐赠框架，现阶段使用aiengine meta据判断
     */
    public static boolean supportNewDonate(Context context) {
        // Stays 0 when the package or its metadata is missing, which reports no support.
        int state = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo("com.vivo.aiengine", PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                state = appInfo.metaData.getInt("support_data_center_donate_state", 0);
                VLog.d("Utils", "supportNewDonate: state = " + state);
            }
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e("Utils", "supportNewDonate: package not found");
        }
        // Any state of 1 or more counts as supported.
        if (state >= 1) {
            return true;
        }
        return false;
    }
}
