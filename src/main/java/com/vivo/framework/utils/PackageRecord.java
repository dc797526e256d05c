/*
 * Keeps a process-wide cache of PackageInfo keyed by package name, plus a keyed set of install and
 * uninstall listeners; both maps are guarded by one lock. getPackageInfo fills the cache lazily
 * from PackageManager. It also caches misses as an empty PackageInfo, so an absent package is
 * queried only once, until addPackageInfo or removePackageInfo replaces that entry. The
 * isPackageInstall overloads and getPackageVersion build on that lookup.
 * onPackageBroadcastReceived fans package events out to every listener through a thread pool.
 */
package com.vivo.framework.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.framework.CommonInit;

import java.util.HashMap;
import java.util.Map;

/**
 * 已安装应用相关信息
 */

public class PackageRecord {
    /**
     * 已安装应用相关信息的缓存
     */
    private static Map<String, PackageInfo> packageInfoCache = new HashMap<>();
    /**
     * Guards both packageInfoCache and listeners, which are plain HashMaps.
     */
    private static final Object lock = new Object();
    /**
     * Keying by string lets a caller replace its own listener by re-registering under the same key
     * and drop it with removeListener.
     */
    private static final Map<String, PackageListener> listeners = new HashMap<>();

    /**
     * 应用事件监听器
     */
    public interface PackageListener {
        /**
         * 事件监听
         */
        void onPackageEvent(String action, String packageName);
    }


    /**
     * 设置应用安装卸载事件监听
     */
    public static void addListener(String key, PackageListener listener) {
        synchronized (lock) {
            listeners.put(key, listener);
        }
    }

    /**
     * 解除应用安装卸载事件监听
     */
    public static void removeListener(String key) {
        synchronized (lock) {
            listeners.remove(key);
        }
    }

    /**
     * 获取应用安装信息
     */
    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo;
        synchronized (lock) {
            packageInfo = packageInfoCache.get(packageName);
        }

        if (packageInfo != null) {
            // A cached entry whose packageName differs from the key is the placeholder stored on
            // NameNotFoundException. Its packageName is null, so it reports "not installed"
            // without another PackageManager query.
            return TextUtils.equals(packageInfo.packageName, packageName) ? packageInfo : null;
        }

        try {
            packageInfo = CommonInit.INSTANCE.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            addPackageInfo(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d("Package No found:" + packageName);
            synchronized (lock) {
                // This caches the miss so repeated checks for an absent app stay cheap. The
                // placeholder remains even after the app is installed, unless addPackageInfo or
                // removePackageInfo is called for that name.
                packageInfoCache.put(packageName, new PackageInfo());
            }
        } catch (Exception e) {
            // Other failures are not cached, so the next call queries PackageManager again.
            e.printStackTrace();
        }

        // On NameNotFoundException the assignment never happened, so null is returned.
        return packageInfo;
    }

    /**
     * 包是否存在的查询。forceCheck 为 true 时直接查询，不用缓存
     */
    public static boolean isPackageInstall(String packageName, boolean forceCheck) {
        // The forced path neither reads nor updates the cache, so a stale placeholder is left in
        // place.
        if (forceCheck) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = CommonInit.INSTANCE.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.d("Package No found:" + packageName);
                e.printStackTrace();
            }
            return packageInfo != null;
        }
        return isPackageInstall(packageName);
    }

    /**
     * 是否安装包
     */
    public static boolean isPackageInstall(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /**
     * 是否安装包
     */
    public static boolean isPackageInstall(String packageName, int minVersionCode) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.d("PackageRecord", "isPackageInstall packageName null");
            return false;
        }

        LogUtils.d("PackageRecord", "isPackageInstall packageName = " + packageName);

        PackageInfo packageInfo = getPackageInfo(packageName);
        if (null == packageInfo) {
            LogUtils.d("PackageRecord", "isPackageInstall packageInfo null");
            return false;
        }

        // A minVersionCode of 0 or less accepts any installed version.
        if (minVersionCode <= 0) {
            LogUtils.d("PackageRecord", "isPackageInstall minVersionCode <= 0");
            return true;
        }

        LogUtils.d("PackageRecord", "isPackageInstall versionCode = " + packageInfo.versionCode + ", minVersionCode = " + minVersionCode);
        // An installed versionCode of 120 against a minVersionCode of 100 returns true; 99 would
        // return false.
        return packageInfo.versionCode >= minVersionCode;
    }


    /**
     * 添加已安装应用信息到缓存中
     */
    public static void addPackageInfo(PackageInfo packageInfo) {
        // packageInfo must be non-null. Its own packageName becomes the key, replacing any earlier
        // entry or placeholder for that name.
        removePackageInfo(packageInfo.packageName);
        synchronized (lock) {
            packageInfoCache.put(packageInfo.packageName, packageInfo);
        }
    }

    /**
     * 根据包名删除已安装缓存应用信息
     */
    public static void removePackageInfo(String packageName) {
        synchronized (lock) {
            packageInfoCache.remove(packageName);
        }
    }

    /**
     * 通知外部消息，应用安装卸载
     */
    public static void onPackageBroadcastReceived(final String action, final String packageName) {
        // All other actions are ignored, and no listener is called for them.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // The lock covers only queuing one task per listener. The callbacks themselves run
            // later as pool tasks, not inside this block.
            synchronized (PackageRecord.lock) {
                for (final PackageListener listener : PackageRecord.listeners.values()) {
                    ThreadPoolExecutors.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPackageEvent(action, packageName);
                        }
                    }, 1);
                }
            }
        }
    }

    public static int getPackageVersion(String packageName) {
        PackageInfo packageInfo = getPackageInfo(packageName);
        // Returns -1 when the package is absent, including when the cached placeholder is hit.
        return null != packageInfo ? packageInfo.versionCode : -1;
    }
}
