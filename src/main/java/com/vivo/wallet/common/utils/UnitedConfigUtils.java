/*
 * Reads three string settings from a system configuration content provider, choosing the provider
 * URI by platform level: the older URI below API 28, otherwise the newer one. Each public getter
 * passes its item key to getStandConfig, which queries rows for this module and engine version and
 * returns the matching item value or an empty string. The getter then replaces an empty result
 * with its own default: "0", "C" or "B".
 */
package com.vivo.wallet.common.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;

public class UnitedConfigUtils {
    private static final String TAG = "UnitedConfigureUtils";
    //大于8.1的手机uri
    private static final String URI_STANDARD_9 =
            "content://com.vivo.abe.unifiedconfig.provider/standard_config";
    //不大于8.1的手机uri
    private static final String URI_STANDARD_8 =
            "content://com.vivo.daemonservice.unifiedconfigprovider/standard_config";
    //模块名
    private static final String UNITED_CONFIG_MODULE_NAME = "vivoWallet";
    //引擎版本号
    private static final String UNITED_CONFIG_ENGINE_VERSION = "1.2.5.0";
    //SE页面桌面引导默认勾选的配置key
    private static final String SE_PAGE_DESKTOP_CHECK_DEFAULT_CONFIG_KEY = "se_page_desktop_guide_check_default";

    //充值时弹窗方式的配置key
    private static final String SECURITY_DIALOG_ENTER_FOR_RECHARGE = "security_dialog_enter_for_recharge";
    //启动时弹窗方式的配置key
    private static final String SECURITY_DIALOG_ENTER_FOR_LAUNCH = "security_dialog_enter_for_launch";
    //安卓手机版本
    private static final int ANDROID_VERSION_90 = 28;

    public static String getSePageGuideDesktopCheck() {
        // For example, on API 27 the older URI is queried; if no row carries the desktop-check
        // key, getStandConfig returns "" and this method returns "0".
        String uri = Build.VERSION.SDK_INT < ANDROID_VERSION_90 ? URI_STANDARD_8 : URI_STANDARD_9;
        String ret = "0";
        if (!TextUtils.isEmpty(uri)) {
            ret = getStandConfig(uri, UNITED_CONFIG_ENGINE_VERSION, SE_PAGE_DESKTOP_CHECK_DEFAULT_CONFIG_KEY);
        }
        if (TextUtils.isEmpty(ret)) {
            ret = "0";
        }
        WLog.i(TAG, "getSePageGuideDesktopCheck value=" + ret);

        return ret;
    }

    /**
     * Same flow as the desktop-check getter, with "C" as the fallback for a missing or empty
     * value.
     */
    public static String getDialogStyleWhenEnterForRecharge() {
        String uri = Build.VERSION.SDK_INT < ANDROID_VERSION_90 ? URI_STANDARD_8 : URI_STANDARD_9;
        String ret = "C";
        if (!TextUtils.isEmpty(uri)) {
            ret = getStandConfig(uri, UNITED_CONFIG_ENGINE_VERSION, SECURITY_DIALOG_ENTER_FOR_RECHARGE);
        }
        if (TextUtils.isEmpty(ret)) {
            ret = "C";
        }
        WLog.i(TAG, "getDialogStyleWhenEnterForRecharge value=" + ret);

        return ret;
    }

    /**
     * Same flow again, with "B" as the fallback for a missing or empty value.
     */
    public static String getDialogStyleWhenEnterForLaunch() {
        String uri = Build.VERSION.SDK_INT < ANDROID_VERSION_90 ? URI_STANDARD_8 : URI_STANDARD_9;
        String ret = "B";
        if (!TextUtils.isEmpty(uri)) {
            ret = getStandConfig(uri, UNITED_CONFIG_ENGINE_VERSION, SECURITY_DIALOG_ENTER_FOR_LAUNCH);
        }
        if (TextUtils.isEmpty(ret)) {
            ret = "B";
        }
        WLog.i(TAG, "getDialogStyleWhenEnterForLaunch value=" + ret);

        return ret;
    }

    /**
     * 按模块名和引擎版本号查询云控配置，返回指定配置项的值，查不到时返回空串
     */
    private static String getStandConfig(String uri, String engineVersion, String item) {
        ContentResolver contentResolver = BaseLib.getContext().getContentResolver();
        String[] args;
        // The selection args carry the module name, plus the engine version when one is given. The
        // selection itself is null, so how the args are applied is left to the provider.
        if (TextUtils.isEmpty(engineVersion)) {
            args = new String[]{UNITED_CONFIG_MODULE_NAME};
        } else {
            args = new String[]{UNITED_CONFIG_MODULE_NAME, engineVersion};
        }
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse(uri), null, null, args, null);
            if (cursor != null) {
                // Walks rows from the first until item_name equals the requested item. Because
                // item is on the left of equals, a null item_name just fails the match.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String module = cursor.getString(cursor.getColumnIndex("module_name"));
                        String itemName = cursor.getString(cursor.getColumnIndex("item_name"));
                        String itemValue = cursor.getString(cursor.getColumnIndex("item_value"));
                        WLog.d(TAG, "id = " + id);
                        WLog.d(TAG, "module = " + module);
                        WLog.d(TAG, "itemName = " + itemName);
                        WLog.d(TAG, "itemValue = " + itemValue);
                        if (item.equals(itemName)) {
                            // Returning from inside the try still runs the finally block, so the
                            // cursor is closed on every path.
                            return itemValue;
                        } else {
                            cursor.moveToNext();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any query or column error is logged, and the method falls through to return "".
            WLog.e(TAG, "getStandConfig Exception:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return "";
    }


}
