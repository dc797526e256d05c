/*
 * Supplies device identifiers cached in static fields. getImei returns the cached IMEI when it is
 * valid. Otherwise it asks SystemUtils, caches only a 14- or 15-digit answer, and else returns the
 * placeholder. getVaid queries IdentifierManager until a non-empty value has been cached.
 */
package com.vivo.fileupload.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.SystemUtils;
import com.vivo.identifier.IdentifierManager;

import java.util.regex.Pattern;

public final class SystemSettingUtil {
    private static String vaid;
    private static String imei;
    private static final String TAG = LogUtil2.buildTag("SystemSettingUtil");

    public static String fallbackImei = null;

    /**
     * 根据上下文获取设备的IMEI（国际移动设备识别码）。
     * 如果当前IMEI无效（空、'123456789012345'或非14到15位数字），则尝试从上下文中获取新的IMEI。
     *
     * @param context 上下文对象，用于获取IMEI。
     * @return 设备的有效IMEI，获取失败时返回'123456789012345'。
     */
    public static String getImei(Context context) {
        // 检查当前IMEI是否为空，为空则赋值空字符串
        imei = TextUtils.isEmpty(imei) ? "" : imei;
        // The value is logged Base64-encoded rather than as plain digits.
        LogUtil2.debug(TAG, "sIMEI is " + Base64.encodeToString(imei.getBytes(), 0));

        // 检查IMEI是否有效：不能是空字符串、固定值，且必须符合14到15位的数字格式。
        if (!StringUtil.isEmpty(imei) && !"123456789012345".equals(imei)
                && Pattern.matches("[0-9]{14,15}", imei)) {
            return imei;
        }

        String newImei = SystemUtils.getImei(context);
        // 检查新的IMEI是否为空，为空则赋值空字符串
        newImei = TextUtils.isEmpty(newImei) ? "" : newImei;
        LogUtil2.debug(TAG, "imei is " + Base64.encodeToString(newImei.getBytes(), 0));

        // Unlike the cached check, this one lets the placeholder through if SystemUtils returns
        // it, since it is 15 digits, and caches it. The next call then rejects it and queries
        // again.
        if (!StringUtil.isEmpty(newImei) && Pattern.matches("[0-9]{14,15}", newImei)) {
            imei = newImei;
            return imei;
        }
        return "123456789012345";
    }

    public static String getVaid(Context context) {
        if (TextUtils.isEmpty(vaid)) {
            vaid = IdentifierManager.getVAID(context);
        }
        return vaid;
    }
}
