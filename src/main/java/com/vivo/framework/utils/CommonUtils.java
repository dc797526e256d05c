/*
 * Holds small, unrelated helpers: list membership, a process-wide double-click guard, repair of a
 * date string missing its date-time space, and opening an app store details page for a package.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;

public class CommonUtils {
    /**
     * One timestamp is shared by every caller in the process, so an accepted click anywhere blocks
     * clicks elsewhere for the window; it has no synchronization.
     */
    private static long lastClickTime;

    public static boolean isStrInList(String a,List<String> list){
        if(list==null || a==null){
            return false;
        }
        for (String a2 : list) {
            if(a.equals(a2)){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否在组件激活状态（点击区域处于0.X秒内）的规避误触措施
     */
    public static boolean isFastClick(){
        long nowTime = System.currentTimeMillis();
        // The window is 500 ms, and only accepted clicks update the timestamp. Clicks at 1000 and
        // 1300 make the second one fast, while one at 1600 is accepted because it is 600 after
        // 1000. Math.abs also accepts a click after the clock jumps back by more than 500.
        if (Math.abs(nowTime - lastClickTime) > 500) {
            lastClickTime = nowTime;
            return false;
        }
        return true;
    }

    public static String formatErrorDate(String dataStr){
        StringBuilder builder = new StringBuilder(dataStr);
        // A 19-character "yyyy-MM-ddHH:mm:ss" string gets a space inserted at index 10; strings of
        // 11 characters or fewer are returned unchanged, and null throws from the StringBuilder
        // constructor.
        if( builder.length() > 11 && builder.charAt(10)!= ' '){
            builder.insert(10, " ");
            return builder.toString();
        }
        return dataStr;
    }

    /**
     * 跳转到应用商店的二级界面
     * @param context
     * @param packageName 分享应用的包名
     */
    public static void jumpStoreForAPP(Context context, String packageName) {

        Intent intent = new Intent();

        Uri uri = new Uri.Builder()
                .scheme("market")
                .authority("details")
                .appendQueryParameter("id", packageName)
                .build();

        intent.setPackage("com.evmerel.appstore");
        // NEW_TASK lets a non-Activity context start the store, and CLEAR_TASK clears any task the
        // store already has open.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(uri);
        try {
            // The calling app's own versionCode is sent in the extras. Any failure, such as an
            // ActivityNotFoundException when the fixed store package is not installed, is only
            // logged.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            HashMap hashMap = new HashMap();
            hashMap.put("id", "0");
            hashMap.put("is_auto_down", "false");//不进行静默下载
            hashMap.put("th_version", Integer.toString(packageInfo.versionCode));//当前应用的版本
            intent.putExtra("param", hashMap);
            context.startActivity(intent);
        } catch (Exception e){
            LogUtils.e("jumpStoreForAPP", "packageName = " + packageName + "jumpStoreError, e = ", e);
        }

    }
}
