package com.vivo.upgradelibrary.domain;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Looks up a replacement host the system may hold for a package, in the global setting
 * "&lt;pkg&gt;.&lt;key&gt;". Without one, the default host is used.
 */
public class DomainHelper {
    private final Context context;

    public DomainHelper(Context context) {
        this.context = context;
    }

    public String getDomain(String key, String defaultDomain, String pkg) {
        if (context == null) {
            return defaultDomain;
        }
        String domain = Settings.Global.getString(context.getContentResolver(), pkg + "." + key);
        return TextUtils.isEmpty(domain) ? defaultDomain : domain;
    }
}
