/*
 * Reads and writes DeviceConfig rows through the shared DAO session, matching rows by deviceId and
 * always using the first match. queryAsynDeviceConfig wraps the lookup in an RxJava Single that
 * fails when no row exists. queryDeviceConfig instead returns a new unsaved config.
 * saveDevicePassword chains queryDeviceConfig, setPassword and saveDeviceConfig2Db, so it works
 * whether or not a row already exists.
 */
package com.vivo.health.devices.watch.pwd.helper;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DeviceConfig;
import com.vivo.framework.dao.DeviceConfigDao;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.List;

/**
 * 设备配置
 *
 */
public class DeviceConfigHelper {
    /**
     * 根据deviceId查询设备配置
     *
     * @param deviceId
     * @return DeviceConfig设备配置异步实体
     */
    public static Single<DeviceConfig> queryAsynDeviceConfig(String deviceId) {
        // The query runs once for each subscription, on the subscribing thread unless the caller
        // adds subscribeOn; an exception thrown inside the lambda reaches subscribers through
        // onError.
        return Single.create(emitter -> {
            emitDeviceConfig(deviceId, emitter);
        });
    }

    private static void emitDeviceConfig(String deviceId, SingleEmitter emitter) throws Exception {

        // If several rows share the deviceId, only the first returned is used.
        List<DeviceConfig> list = CommonInit.INSTANCE.getDaoSession().getDeviceConfigDao().
                queryBuilder().where(DeviceConfigDao.Properties.deviceId.eq(deviceId)).list();
        if (list != null && list.size() > 0) {
            emitter.onSuccess(list.get(0));
        } else {
            // A missing row is signalled as a plain Exception with no message, so subscribers
            // cannot tell it apart from a failed query by type.
            emitter.onError(new Exception());
        }
    }

    /**
     * 保存屏幕密码
     *
     * @param password 新密码
     * @param deviceId 设备唯一值
     * @return 设备配置实体
     */
    public static DeviceConfig saveDevicePassword(String deviceId, String password) {

        // This never returns null, so setPassword is safe even for a device with no stored row;
        // the new config is persisted by the save below.
        DeviceConfig config = queryDeviceConfig(deviceId);

        config.setPassword(password);

        saveDeviceConfig2Db(config);

        return config;
    }

    /**
     * 按设备唯一值查询DeviceConfig(设备配置)
     *
     * @param deviceId
     * @return DeviceConfig
     */
    public static DeviceConfig queryDeviceConfig(String deviceId) {

        List<DeviceConfig> list = CommonInit.INSTANCE.getDaoSession().getDeviceConfigDao()
                .queryBuilder().where(DeviceConfigDao.Properties.deviceId.eq(deviceId)).list();
        DeviceConfig config;
        if (list != null && list.size() > 0) {
            config = list.get(0);
        } else {
            // The fresh config has only deviceId set; nothing is written until saveDeviceConfig2Db
            // is called.
            config = new DeviceConfig();
            config.deviceId = deviceId;
        }
        return config;
    }

    /**
     * 插入或者更新设备配置
     *
     * @param config 配置
     */
    public static void saveDeviceConfig2Db(DeviceConfig config) {

        // insertOrReplace inserts a new row or overwrites the existing row with the same key, so
        // both found and newly created configs can go through this one call.
        CommonInit.INSTANCE.getDaoSession().getDeviceConfigDao().insertOrReplace(config);
    }
}
