/*
 * Reads the version name and manifest meta-data values of a package through the PackageManager,
 * with shorter variants that use the application from BaseUtils. Each meta-data getter asks for
 * GET_META_DATA and returns false, 0 or an empty string when the package, the meta-data bundle or
 * the key is missing, or when any exception is caught.
 */
package com.vivo.health.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import com.vivo.health.utils.base.BaseUtils

object ManifestUtils {
    @JvmStatic
    @SuppressLint("SecDev_Quality_DR_28")
    fun getApplicationVersionName(context: Context): String? {
        val name: String?
        try {
            val packageName = context.packageName
            val packageInfo =
                context.packageManager.getPackageInfo(packageName, 0)
            name = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            return "?"
        }
        // The template turns a null versionName into the text "null", while a missing package
        // returns "?".
        return "$name"
    }

    @JvmStatic
    fun getMetaData(metaName: String?): String {
        return getMetaData(BaseUtils.getApplication().packageName, metaName);
    }

    @JvmStatic
    fun getMetaDataBoolean(pkg: String, metaName: String?): Boolean {
        val packageManager = BaseUtils.getApplication().packageManager;
        try {
            val info = packageManager.getApplicationInfo(
                pkg,
                PackageManager.GET_META_DATA
            );
            // Bundle.getBoolean gives false for a missing key or a value of another type, so false
            // cannot tell absent from set-false.
            return info.metaData?.getBoolean(metaName) ?: false;
        } catch (e: Exception) {
        }
        return false;
    }

    @JvmStatic
    fun getMetaDataInt(pkg: String, metaName: String?): Int {
        val packageManager = BaseUtils.getApplication().packageManager;
        try {
            val info = packageManager.getApplicationInfo(
                pkg,
                PackageManager.GET_META_DATA
            );
            // A key stored as an integer reads as its number; a missing key or one of another type
            // reads as 0.
            return info.metaData?.getInt(metaName) ?: 0;
        } catch (e: Exception) {
        }
        return 0;
    }

    @JvmStatic
    fun getMetaData(pkg: String, metaName: String?): String {
        val packageManager = BaseUtils.getApplication().packageManager;
        try {
            val info = packageManager.getApplicationInfo(
                pkg,
                PackageManager.GET_META_DATA
            );
            // A missing key or a non-string value gives null from the bundle, which becomes an
            // empty string here.
            return info.metaData?.getString(metaName) ?: "";
        } catch (e: Exception) {
        }
        return "";
    }
}
