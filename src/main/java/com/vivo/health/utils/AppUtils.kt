/*
 * Answers questions about packages (label, version code, version name, presence) through the
 * PackageManager, defaulting to the host app's own package when none is given. isInstall,
 * getVersionCode and getVersionName share the instance map as a cache of PackageInfo per package,
 * filled on the first successful lookup and cleared per package by remove; getName bypasses it.
 * Once cached, a package's answers stay fixed until remove is called, even after an update or
 * uninstall. Failed lookups are logged, not cached, and return false, 0 or an empty string.
 */
package com.vivo.health.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.vivo.health.utils.base.BaseUtils
import com.vivo.health.utils.log.LogUtils

object AppUtils {
    /**
     * Entries are only ever added with non-null values here, so a present key implies a stored
     * PackageInfo.
     */
    var instance: MutableMap<String, PackageInfo> = mutableMapOf()
    @JvmStatic
    fun getName(pkg: String): String {
        // Uses an empty default, so an unknown package yields an empty label.
        return getName(pkg, "");
    }

    @JvmStatic
    fun getVersionCode(): Int {
        return getVersionCode(BaseUtils.getApplication().packageName)
    }

    @JvmStatic
    fun getVersionName(): String {
        return getVersionName(BaseUtils.getApplication().packageName)
    }

    @JvmStatic
    fun getVersionNameWithoutSuffix(): String {
        var versionName = getVersionName()
        // Cuts at the first underscore, e.g. "5.2.1_beta" becomes "5.2.1"; an underscore at index
        // 0 is kept, since the check needs a positive index.
        if (versionName.indexOf("_") > 0) {
            versionName = versionName.substring(0, versionName.indexOf("_"));
        }
        return versionName
    }

    @JvmStatic
    @SuppressLint("SecDev_Quality_DR_28")
    fun isInstall(pkg: String): Boolean {
        if (instance.containsKey(pkg)) {
            return instance[pkg] != null;
        }
        try {
            val packageManager = BaseUtils.getApplication().packageManager
            // Flag 0 fetches only the basic PackageInfo; a missing package throws
            // NameNotFoundException, caught below, so the result is false.
            val packageInfo = packageManager.getPackageInfo(pkg, 0);
            if (packageInfo != null) {
                instance[pkg] = packageInfo;
                return true;
            }
        } catch (e: Exception) {
            LogUtils.e("AppUtils", "isInstall", e);
        }

        return false;
    }

    @JvmStatic
    fun remove(pkg: String) {
        instance.remove(pkg)
    }

    /**
     * Counts a null context as dead and the application context or any non-Activity context as
     * alive; only an Activity that is finishing or destroyed counts as dead.
     */
    fun isContextAlive(context: Context?): Boolean {
        when (context) {
            null -> return false
            // Matches when the caller passed the application object itself, compared by equality
            // with its own applicationContext.
            context.applicationContext -> return true
            else -> {
                if (context is Activity) {
                    return !context.isFinishing && !(context as Activity).isDestroyed
                }
                return true
            }
        }
    }

    @JvmStatic
    fun getName(pkg: String, defString: String): String {
        val pm: PackageManager = BaseUtils.getApplication().packageManager
        return try {
            // Asks for GET_META_DATA, though only the label is read from the result.
            val info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
            pm.getApplicationLabel(info).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e("AppUtils", "getAppName", e);
            defString
        }
    }

    @JvmStatic
    @SuppressLint("SecDev_Quality_DR_28")
    fun getVersionCode(pkg: String): Int {
        if (instance.containsKey(pkg)) {
            // Shares the cache with isInstall and getVersionName, so whichever is called first
            // fills the entry for the others.
            return instance[pkg]?.versionCode ?: 0;
        }
        try {
            val packageManager = BaseUtils.getApplication().packageManager
            val packageInfo = packageManager.getPackageInfo(pkg, 0);
            if (packageInfo != null) {
                instance[pkg] = packageInfo;
                return packageInfo.versionCode;
            }
        } catch (e: Exception) {
            LogUtils.e("AppUtils", "getVersionCode", e);
        }
        return 0
    }

    @JvmStatic
    @SuppressLint("SecDev_Quality_DR_28")
    fun getVersionName(pkg: String): String {
        if (instance.containsKey(pkg)) {
            return instance[pkg]?.versionName ?: ""
        }
        try {
            val packageManager = BaseUtils.getApplication().packageManager
            val packageInfo = packageManager.getPackageInfo(pkg, 0);
            if (packageInfo != null) {
                instance[pkg] = packageInfo;
                return packageInfo.versionName ?: ""
            }
        } catch (e: Exception) {
            // Logs at info level, unlike the error level in the sibling lookups; the result is
            // still an empty string.
            LogUtils.i("AppUtils", "getVersionName", e);
        }
        return ""
    }

    @JvmStatic
    fun isInstall(pkg: String, minVersionCode: Int): Boolean {
        // Short-circuits, so a missing package returns false without a version check; otherwise
        // the cached entry gives the code, e.g. code 120 against a minimum of 100 gives true.
        return isInstall(pkg) && getVersionCode(pkg) >= minVersionCode;
    }
}
