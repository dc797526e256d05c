package com.vivo.vipc.common.database.constants;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vipc.internal.database.VipcDatabaseContextWrapper;

import java.io.File;

/**
 * Names shared by producers and consumers: every app's VipcProvider answers at "<package>.vipc", and
 * each app keeps its tables in its own database file.
 */
public final class VipcDbConstants {

    public static final String AUTHORITY_SUFFIX = ".vipc";

    /** This app's own provider authority, set when its VipcProvider is created. */
    public static volatile String sAuthority;

    private VipcDbConstants() {
    }

    public static void initAuthorityPrefix(String packageName) {
        sAuthority = packageName + AUTHORITY_SUFFIX;
    }

    public static String getDatabaseName(Context context) {
        return "vipc_" + context.getPackageName() + ".db";
    }

    /** Where the database is: the file VipcDatabaseContextWrapper chose, or the app's own databases dir. */
    public static String getDatabasePath(Context context) {
        File file = VipcDatabaseContextWrapper.databaseFile;
        if (file == null) {
            file = context.getDatabasePath(getDatabaseName(context));
        }
        return file.getAbsolutePath();
    }

    public static String getDatabaseJournalPath(Context context) {
        return getDatabasePath(context) + "-journal";
    }

    /** "com.example.vipc" gives "com.example"; an authority without the suffix is returned as it is. */
    public static String getProducerPkgNameFromUri(Uri uri) {
        if (uri == null || uri.getAuthority() == null) {
            return null;
        }
        String authority = uri.getAuthority();
        return authority.endsWith(AUTHORITY_SUFFIX)
                ? authority.substring(0, authority.length() - AUTHORITY_SUFFIX.length()) : authority;
    }

    public static boolean checkProducerExist(Context context, String producerPkgName) {
        return !TextUtils.isEmpty(producerPkgName) && checkProviderExist(context, producerPkgName + AUTHORITY_SUFFIX);
    }

    public static boolean checkProducerExist(Context context, Uri uri) {
        return uri != null && checkProviderExist(context, uri.getAuthority());
    }

    /** True when a provider with this authority is installed. */
    public static boolean checkProviderExist(Context context, String authority) {
        if (context == null || TextUtils.isEmpty(authority)) {
            return false;
        }
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, 0);
        return info != null;
    }
}
