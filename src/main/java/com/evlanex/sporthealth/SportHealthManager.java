/*
 * Serves as the process-wide entry point to the host sport app. It reads a capability flag from
 * that app's manifest metadata, lists bound devices from the local database, opens a device page
 * through an activity intent, and broadcasts the current sport state. The holder class creates the
 * singleton lazily, while each getInstance call overwrites the static application context that all
 * four methods use.
 */
package com.evlanex.sporthealth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evlanex.sporthealth.bean.DeviceInfo;
import com.evlanex.sporthealth.utils.DbUtils;
import com.evlanex.sporthealth.utils.LogUtils;

import java.util.List;

public class SportHealthManager
{
    /**
     * Replaced on every getInstance call, so all methods use the application context of the
     * most recent caller.
     */
    private static Context appContext;

    public static SportHealthManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        // The application context is stored before returning, so every later call works with the
        // latest caller's context.
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder on first access to instance, which makes creation lazy and
     * thread-safe without locking.
     */
    static class SingletonHolder {
        private static final SportHealthManager instance =
                new SportHealthManager();

        private SingletonHolder() {
        }
    }

    /**
     * 是否支持实时心率
     */
    public boolean supportCurrentHeart(){
        try {
            ApplicationInfo appInfo = appContext.getPackageManager()
                    .getApplicationInfo("com.vivo.vhome",
                            PackageManager.GET_META_DATA);
            if(appInfo != null && appInfo.metaData != null) {
                // getBoolean returns false when the key is absent; if the package is not
                // installed, getApplicationInfo throws and the catch below also leads to false.
                return appInfo.metaData.getBoolean("sporthealth.support.current.heart");
            }
        } catch (Exception e) {
            LogUtils.e("SportHealthManager","supportCurrentHeart, e = ", e);
        }

        return false;
    }

    /**
     * 获取绑定设备列表
     */
    public List<DeviceInfo> getBindDeviceList(String openId) {
        List<DeviceInfo> list = DbUtils.loadDeviceList(appContext, openId);
        LogUtils.d("SportHealthManager", "getBindDeviceList = " + openId
                + ", list = " + (list != null ? list.size() : "null"));
        return list;
    }

    /**
     * 跳转设备主页
     */
    public void jumpToDevice(DeviceInfo deviceInfo) {
        // NullPointerException if deviceInfo is null, since getUid is called outside the try.
        Intent intent = new Intent("vivo.intent.action.VHOME_INNER_JUMP");
        intent.putExtra("device_uid", deviceInfo.getUid());
        intent.putExtra("callingPkg", appContext.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the application
        // context rather than an Activity; CLEAR_TASK also clears the target task first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            appContext.startActivity(intent);
        } catch (Exception e) {
            // A failure such as no activity handling the action is only printed, not reported to
            // the caller.
            e.printStackTrace();
        }
    }

    /**
     * 向VHOME传递运动状态
     */
    public void sendSportState(int sportState) {
        Intent intent = new Intent("com.vivo.aciton.vhome_sporthealth");
        intent.putExtra("sport_state", sportState);
        intent.putExtra("callingPkg", appContext.getPackageName());
        // The broadcast has no target package, so any receiver registered for this action gets the
        // state and calling package.
        appContext.sendBroadcast(intent);
    }
}
