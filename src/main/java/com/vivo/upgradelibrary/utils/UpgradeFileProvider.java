package com.vivo.upgradelibrary.utils;

import androidx.core.content.FileProvider;

/**
 * Shares the downloaded update with the system installer (authority "&lt;package&gt;.upgradelibrary.fileprovider",
 * paths in res/xml/upgrade_file_paths). Its own class keeps it apart from the app's other file providers.
 */
public class UpgradeFileProvider extends FileProvider {

    public static String getAuthority(android.content.Context context) {
        return context.getPackageName() + ".upgradelibrary.fileprovider";
    }
}
