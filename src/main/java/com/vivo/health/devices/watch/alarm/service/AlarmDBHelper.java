/*
 * Keeps the local database copy of each device's alarms and the per-device alarm sync record. Rows
 * are looked up by device id. A full list is replaced by deleting every stored alarm of that
 * device and inserting the new list, so the table mirrors the last list received.
 */
package com.vivo.health.devices.watch.alarm.service;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.bean.DeviceDataSync;
import com.vivo.framework.dao.AlarmBeanDao;
import com.vivo.framework.dao.DeviceDataSyncDao;
import com.vivo.framework.db.DbManager;
import com.vivo.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmDBHelper {


    /**
     * 保存闹钟表到db
     */
    public static void replaceAlarmListToDB(List<AlarmBean> alarmBeanList, String deviceId) {
        LogUtils.i(AlarmModule.TAG, "AlarmDBHelper replaceAlarmListToDB deviceId:" + deviceId + ", alarmBeanList:" + (alarmBeanList == null ? "NULL" : alarmBeanList.toString()));
        // The delete runs before the empty check, so a null or empty list clears the device's
        // alarms and stores nothing.
        delAlarmToDB(findAlarmBeanAll(deviceId));
        if (alarmBeanList == null || alarmBeanList.size() <= 0) {
            return;
        }
        DbManager.DEVICE.insertOrReplace(CommonInit.INSTANCE.getDaoSession2().getAlarmBeanDao(), alarmBeanList);
    }

    /**
     * 删除闹钟列表
     */
    public static void delAlarmToDB(List<AlarmBean> alarmBeanList) {
        LogUtils.i(AlarmModule.TAG, "AlarmDBHelper delAlarmToDB alarmBeanList:" + (alarmBeanList == null ? "NULL" : alarmBeanList.toString()));
        // Null or empty input returns at once without calling into the database.
        if (alarmBeanList == null || alarmBeanList.size() <= 0) {
            return;
        }
        DbManager.DEVICE.delete(CommonInit.INSTANCE.getDaoSession2().getAlarmBeanDao(), alarmBeanList);
    }

    /**
     * 保存闹钟单条数据到db
     */
    public static void saveAlarmToDB(AlarmBean alarmBean) {
        LogUtils.i(AlarmModule.TAG, "AlarmDBHelper saveAlarmToDB alarmBean:" + alarmBean);
        if (alarmBean == null) {
            return;
        }
        // The DAO call takes a list, so the single bean is wrapped; insertOrReplace overwrites a
        // row with the same key.
        List<AlarmBean> list = new ArrayList<>();
        list.add(alarmBean);
        DbManager.DEVICE.insertOrReplace(CommonInit.INSTANCE.getDaoSession2().getAlarmBeanDao(), list);
    }

    /**
     * 查询某设备的所有闹钟
     */
    public static List<AlarmBean> findAlarmBeanAll(String deviceId) {
        // greenDAO query returning every alarm whose device id equals the given one, possibly an
        // empty list.
        List<AlarmBean> list = CommonInit.INSTANCE.getDaoSession2().getAlarmBeanDao().queryBuilder().where(AlarmBeanDao.Properties.deviceIdProperty.eq(deviceId)).list();
        LogUtils.i(AlarmModule.TAG, "AlarmDBHelper findAlarmBeanAll deviceId:" + deviceId + " result:" + list.toString());
        return list;
    }

    /**
     * 查询某设备最新的同步时间
     */
    public static DeviceDataSync findNewestSyncTime(String deviceId) {
        // Matches the device id and the fixed name "alarm", the same name AlarmSyncHelper writes.
        // No ordering is applied, so the first row returned is used.
        List<DeviceDataSync> result = CommonInit.INSTANCE.getDaoSession2().getDeviceDataSyncDao().queryBuilder()
                .where(DeviceDataSyncDao.Properties.deviceIdProperty.eq(deviceId))
                .where(DeviceDataSyncDao.Properties.nameProperty.eq("alarm"))
                .list();
        if (result != null && result.size() > 0) {
            LogUtils.i(AlarmModule.TAG, "AlarmDBHelper findNewestSyncTime list:" + result.toString());
            return result.get(0);
        } else {
            LogUtils.i(AlarmModule.TAG, "AlarmDBHelper findNewestSyncTime list empty");
            return null;
        }
    }
}
