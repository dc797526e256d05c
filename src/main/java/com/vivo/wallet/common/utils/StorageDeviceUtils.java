/*
 * Reports storage locations and sizes. getStoragePath walks the platform's volume list through
 * reflection and returns the first volume path whose removable flag matches the request. The size
 * methods read block counts for a folder through StatFs and return 0 when StatFs rejects the path.
 */
package com.vivo.wallet.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.vivo.pay.base.common.util.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * 获取手机存储设备的容量
 * */
public class StorageDeviceUtils {
    private static final String TAG = "StorageDeviceUtils";

    /**判断SDcard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sdcard]
     */
    public static boolean isSdCardExit(){
        // Checks only the primary external storage state; any other state, including read-only,
        // gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 通过调用系统api获取指定存储设备的路径
     * StorageManager 是Android系统的一个服务，负责管理Android中的存储设备。通过这个类可以得到设备存储上的信息；
     * isRemoveable 参数为true 是获取外部设备的路径；为false是获取内部存储设备的路径。
     * */
    public static String getStoragePath(Context mContext, boolean isRemoveable){
        StorageManager mStorageManager = (StorageManager)mContext.getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz = null;
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            // The StorageVolume getters and getVolumeList are resolved by reflection; any failure
            // here or in the loop is logged and yields null.
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Object result = getVolumeList.invoke(mStorageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                WLog.d(TAG, "all path is：" + path);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                // Returns the first matching volume in list order, so with several removable
                // volumes only the first is reported; null when none matches.
                if (isRemoveable == removable) {
                    return path;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * 获取对应路径文件夹下的总容量
     */
    public static long getTotalMemorySize(String folder) {
        StatFs statFs;
        try {
            statFs = new StatFs(folder);
        } catch (IllegalArgumentException e) {
            WLog.d(TAG, "path is error" + folder);
            return 0;
        }
        long blockSize = statFs.getBlockSizeLong();
        long count = statFs.getBlockCountLong();
        // Total bytes are block size times block count in long arithmetic; for example, 4096-byte
        // blocks times 1,000,000 blocks gives 4,096,000,000.
        return blockSize * count;
    }

    /**
     * 获取对应路径文件夹下的可用容量
     */
    public static long getAvailableMemorySize(String folder) {
        StatFs statFs;
        try {
            statFs = new StatFs(folder);
        } catch (IllegalArgumentException e) {
            WLog.d(TAG, "path is error" + folder);
            return 0;
        }
        long blockSize = statFs.getBlockSizeLong();
        // Counts only blocks free and available to the app, which can be fewer than all free
        // blocks; the product is in bytes.
        long count = statFs.getAvailableBlocksLong();
        return blockSize * count;
    }
}
