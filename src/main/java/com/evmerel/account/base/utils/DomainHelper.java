package com.evmerel.account.base.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Looks up a replacement host that the system may hold for a package, in the global setting
 * "&lt;pkg&gt;.&lt;key&gt;". Without one, the default host is used.
 */
public class DomainHelper {

    private static volatile DomainHelper sInstance;

    private DomainHelper() {
    }

    public static DomainHelper getInstance() {
        if (sInstance == null) {
            synchronized (DomainHelper.class) {
                if (sInstance == null) {
                    sInstance = new DomainHelper();
                }
            }
        }
        return sInstance;
    }

    public String getDomain(String key, String defaultDomain, String pkg) {
        Context context = BaseLib.getContext();
        if (context == null) {
            return defaultDomain;
        }
        String domain = Settings.Global.getString(context.getContentResolver(), pkg + "." + key);
        return TextUtils.isEmpty(domain) ? defaultDomain : domain;
    }
}
