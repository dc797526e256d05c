package com.baidu.vivosec;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The resolver's private settings file: its delays and refresh time, read and written through
 * preferences and editor, and the domains it keeps fresh.
 */
public final class HostPrefs {
    private static final String KEY_HOSTS = "d_h";

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public HostPrefs(Context context) {
        preferences = context.getSharedPreferences("vivosec_host", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The remembered domains, or null when none is stored.
     */
    public String[] getHosts() {
        String joined = preferences.getString(KEY_HOSTS, "");
        return TextUtils.isEmpty(joined) ? null : joined.split(",");
    }

    public void setHosts(String[] hosts) {
        editor.putString(KEY_HOSTS, TextUtils.join(",", hosts));
        editor.commit();
    }
}
