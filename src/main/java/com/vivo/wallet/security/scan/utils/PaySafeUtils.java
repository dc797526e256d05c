/*
 * Static helpers for a payment-security scan: they match running processes to installed packages,
 * load a package/activity configuration XML, read virus-scan rows from a content provider, fetch
 * and save configuration text, check Wi-Fi and accessibility state, and uninstall a package by
 * reflection. getAppXmlConfig depends on getPkgsNodeList, which chooses between the bundled asset
 * copy and a copy in the app's files directory by comparing their version attributes. find turns
 * each provider row into an entity with extractData and then filters it through isValidResult. The
 * static resolver is set by find, and lock is the monitor that forceUninstallApk waits on.
 */
package com.vivo.wallet.security.scan.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.compat.PayAppInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PaySafeUtils {
    /**
     * Overwritten on every find call and read only there; getContentFromConfigCenter uses its own
     * local resolver instead.
     */
    private static ContentResolver resolver;
    /**
     * Monitor for forceUninstallApk: after invoking deletePackage it waits here, so the caller
     * blocks until some code calls notify on this object.
     */
    private static final Object lock = new Object();
    /**
     * Content provider table that find queries for scan results.
     */
    public static final Uri scanResultUri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/scan_result_list");

    // flag: 0 = all apps, 1 = system apps only, 2 = non-system apps that are not updated system apps
    private static SparseArray<String> getUidPackageMap(Context context, int flag) {
        // MATCH_UNINSTALLED_PACKAGES includes packages removed but with data kept.
        List<ApplicationInfo> appList = context.getPackageManager().getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
        // Keyed by uid, so packages sharing one uid collapse: if two packages have uid 1000, the
        // one later in the list overwrites the earlier name.
        SparseArray<String> uidPackageMap = new SparseArray();
        int len = appList.size();
        for (int i = 0; i < len; i++) {
            ApplicationInfo appInfo = appList.get(i);
            if (appInfo == null) {
                // The scan ends at the first null entry, so later applications are not mapped.
                break;
            }
            // A flag value other than 0, 1 or 2 matches no branch and yields an empty map.
            if (flag == 0) {
                uidPackageMap.put(appInfo.uid, appInfo.packageName);
            } else if (flag == 1) {
                // FLAG_SYSTEM is a single positive bit, so a non-zero AND result means the bit is
                // set.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    uidPackageMap.put(appInfo.uid, appInfo.packageName);
                }
            } else if (flag == 2 && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                uidPackageMap.put(appInfo.uid, appInfo.packageName);
            }
        }
        return uidPackageMap;
    }

    /**
     * Returns distinct package names for running processes whose uid is in the filtered map, in
     * order of first appearance. An empty map or a missing ActivityManager gives an empty list.
     * Several processes under one uid add their name once, because of the contains check.
     */
    public static List<String> getBgRunningProcessPkgName(Context context, int appFlag) {
        List<String> result = new ArrayList();
        SparseArray<String> uidMap = getUidPackageMap(context, appFlag);
        if (uidMap != null && uidMap.size() > 0) {
            // "activity" is the string value of Context.ACTIVITY_SERVICE.
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager == null) {
                return result;
            }
            for (ActivityManager.RunningAppProcessInfo rapinfo : activityManager.getRunningAppProcesses()) {
                String packageName = uidMap.get(rapinfo.uid);
                if (!TextUtils.isEmpty(packageName) && !result.contains(packageName)) {
                    result.add(packageName);
                }
            }
        }
        return result;
    }

    /**
     * Builds a map from each package-info element's pkgName to its signMD5 and its set of activity
     * names. A missing attribute reads as the empty string, following DOM getAttribute. A repeated
     * pkgName keeps the later element. A parse error part-way returns the entries built before it.
     */
    public static HashMap<String, PayAppInfo> getAppXmlConfig(Context context) {
        HashMap<String, PayAppInfo> result = new HashMap();
        NodeList pkgsNodeList = getPkgsNodeList(context);
        if (pkgsNodeList == null) {
            return result;
        }
        try {
            for (int i = 0; i < pkgsNodeList.getLength(); i++) {
                PayAppInfo appConfig = new PayAppInfo();
                HashSet<String> receivers = new HashSet();
                Element pkgElement = (Element) pkgsNodeList.item(i);
                String pkgName = pkgElement.getAttribute("pkgName");
                String signmd5 = pkgElement.getAttribute("signMD5");
                appConfig.pkgName = pkgName;
                appConfig.signMd5 = signmd5;
                // getElementsByTagName matches activity elements at any depth below the package
                // element, not just direct children.
                NodeList receiverList = pkgElement.getElementsByTagName("activity");
                for (int j = 0; j < receiverList.getLength(); j++) {
                    receivers.add(((Element) receiverList.item(j)).getAttribute("name"));
                }
                appConfig.activityNames = receivers;
                result.put(pkgName, appConfig);
            }
        } catch (Exception e) {
            Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
            WLog.e("PaySafeUtils", "can not parse PaySafe config Xml : " + e.getMessage());
        }
        return result;
    }

    /**
     * Parses the bundled asset XML, then the files-directory copy if it exists, and returns the
     * package-info nodes of the server copy only when its version is strictly higher. For example,
     * asset 3 and server 5 use the server copy, while 5 and 5 use the asset copy. Any exception,
     * including a non-numeric version in either file, leads to a null result.
     */
    public static NodeList getPkgsNodeList(Context context) {
        InputStream ipsWithServer = null;
        InputStream ipsWithAssets = null;
        NodeList nodeList = null;
        Element root;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            ipsWithAssets = context.getAssets().open("com.vivo.safecenter.PaySafe.xml");
            root = builder.parse(ipsWithAssets).getDocumentElement();
            String ver = root.getAttribute("version");
            // A non-numeric asset version throws here into the outer catch, so the method returns
            // null.
            int versionAssets = Integer.parseInt(ver);
            try {
                versionAssets = Integer.parseInt(ver);
            } catch (Exception e) {
                WLog.e("PaySafeUtils", e.getMessage());
            }
            int versionServer = 0;
            Element rootServer = null;
            // The server copy shares the asset's file name and is expected directly under the
            // app's private files directory.
            File fileFromServer = new File(context.getFilesDir() + File.separator + "com.vivo.safecenter.PaySafe.xml");
            if (fileFromServer.exists()) {
                ipsWithServer = new FileInputStream(fileFromServer);
                Document docServer = builder.parse(ipsWithServer);
                rootServer = docServer.getDocumentElement();
                versionServer = Integer.parseInt(rootServer.getAttribute("version"));
            } else {
                WLog.i("PaySafeUtils", "fileFromServer is NOT exists");
            }
            WLog.d("PaySafeUtils", "versionServer=" + versionServer + ", versionAssets=" + versionAssets);
            // Without a server file, versionServer stays 0 and rootServer stays null, so the asset
            // list is chosen.
            if (versionServer > versionAssets && rootServer != null) {
                nodeList = rootServer.getElementsByTagName("package-info");
            } else {
                nodeList = root.getElementsByTagName("package-info");
            }
            // Closing the streams here does not invalidate the node list, because the DOM was
            // fully built by parse.
            if (ipsWithAssets != null) {
                try {
                    ipsWithAssets.close();
                } catch (IOException e) {
                    Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
                }
            }
            if (ipsWithServer != null) {
                try {
                    ipsWithServer.close();
                } catch (IOException e) {
                    Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
                }
            }
        } catch (Exception error) {
            // nodeList is still null on this path, since each later step that could fail catches
            // its own IOException.
            Logger.e("PaySafeUtils", "Exception:" + error.getMessage());
            WLog.e("PaySafeUtils", "getNodeList error : " + error.getMessage());
            if (ipsWithAssets != null) {
                try {
                    ipsWithAssets.close();
                } catch (IOException e) {
                    Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
                }
            }
            if (ipsWithServer != null) {
                try {
                    ipsWithServer.close();
                } catch (IOException e) {
                    Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
                }
            }
        } catch (Throwable th) {
            // Errors beyond Exception still close both streams before being rethrown.
            if (ipsWithAssets != null) {
                try {
                    ipsWithAssets.close();
                } catch (IOException e) {
                    Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
                }
            }
            if (ipsWithServer != null) {
                try {
                    ipsWithServer.close();
                } catch (IOException e) {
                    Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
                }
            }
            throw th;
        }
        return nodeList;
    }

    /**
     * True only when there is an active network and its type is TYPE_WIFI; "connectivity" is
     * Context.CONNECTIVITY_SERVICE.
     */
    public static boolean isWifiConnect(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network counts as not connected.
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        return true;
    }

    /**
     * Requires the global accessibility switch to be 1 and this app's package name to appear,
     * case-insensitively, as a substring of the enabled-services string. For example,
     * "com.a/.svc:com.b/.x" matches package com.a.
     */
    public static boolean isAccessibilitySettingsEnable(Context context) {
        boolean accessibilityEnabled = false;
        if (Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled", 0) == 1) {
            String services = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
            if (services != null) {
                accessibilityEnabled = services.toLowerCase().contains(context.getPackageName().toLowerCase());
            }
        }
        return accessibilityEnabled;
    }

    /**
     * Each row of scan_result_list becomes an entity. Rows for which isValidResult is true are
     * passed to remove, and the rest are appended. A query failure is logged and returns the
     * entities gathered so far.
     */
    public static List<VivoVirusEntity> find(Context context) {
        List<VivoVirusEntity> virusEntityList = new ArrayList();
        resolver = context.getContentResolver();
        Cursor cursor = null;
        VivoVirusEntity entity = null;
        try {
            cursor = resolver.query(scanResultUri, null, null, null, null);
            if (cursor != null) {
                WLog.d("PaySafeUtils", "find() cursor.getCount = " + cursor.getCount());
                while (cursor.moveToNext()) {
                    entity = extractData(cursor);
                    if (isValidResult(context, entity)) {
                        WLog.d("PaySafeUtils", "entity = " + entity);
                        virusEntityList.remove(entity);
                    } else {
                        virusEntityList.add(entity);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
            WLog.d("PaySafeUtils", e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return virusEntityList;
    }

    /**
     * Returns true only when path is non-empty and no file exists there. An empty path gives
     * false, and an existing file gives false.
     */
    public static boolean isValidResult(Context context, VivoVirusEntity entity) {
        if (entity.path == null || entity.path.length() == 0) {
            return false;
        }
        File appFile = new File(entity.path);
        if (!appFile.exists()) {
            WLog.d("PaySafeUtils", "file not exists !!!");
            return true;
        }
        return false;
    }

    /**
     * An absent column reads as 0 rather than throwing.
     */
    private static int getIntColumn(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index != -1) {
            return cursor.getInt(index);
        }
        return 0;
    }

    /**
     * An absent column reads as the empty string rather than throwing.
     */
    private static String getStringColumn(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index != -1) {
            return cursor.getString(index);
        }
        return "";
    }

    /**
     * Maps provider column names onto entity fields, for example "safetype" to safeLevel and
     * "virusname" to name. Absent columns get the defaults of the two column helpers.
     */
    public static VivoVirusEntity extractData(Cursor cursor) {
        VivoVirusEntity entity = new VivoVirusEntity();
        entity.apkType = getIntColumn(cursor, "apktype");
        entity.name = getStringColumn(cursor, "virusname");
        entity.engType = getIntColumn(cursor, "engType");
        entity.safeLevel = getIntColumn(cursor, "safetype");
        entity.packageName = getStringColumn(cursor, "packagename");
        entity.softName = getStringColumn(cursor, "softname");
        entity.path = getStringColumn(cursor, "path");
        entity.description = getStringColumn(cursor, "description");
        entity.shortDesc = getStringColumn(cursor, "shortdesc");
        return entity;
    }

    /**
     * Calls the deletePackage(String, IPackageDeleteObserver, int) method found by reflection,
     * with flags 0, then waits on lock. It returns observer.succeeded, which starts false. If the
     * reflective call fails, the wait is skipped and false is returned.
     */
    public static synchronized boolean forceUninstallApk(String pkg, PackageManager pm) {
        PackageDeleteObserver observer = new PackageDeleteObserver();
        synchronized (lock) {
            Class<?>[] types = new Class[]{String.class, IPackageDeleteObserver.class, Integer.TYPE};
            try {
                pm.getClass().getMethod("deletePackage", types).invoke(pm, new Object[]{pkg, observer, Integer.valueOf(0)});
                // wait must run inside synchronized (lock), or it throws
                // IllegalMonitorStateException. It releases the monitor while blocked.
                lock.wait();
            } catch (Exception e) {
                Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
            }
        }
        return observer.succeeded;
    }

    /**
     * Queries the URI given by identifier, with a null selection and the four version and product
     * values as selection arguments. It concatenates the filecontent blob of every row in cursor
     * order. id, identifier and fileversion are kept only from the last row and are only logged. A
     * null cursor returns "", and an exception returns what was appended before it.
     */
    public static String getContentFromConfigCenter(Context context, String identifier, String fileVersion, String productName, String productVersion, String osVersion) {
        int dbFileId = 0;
        String targetIdentifier = "";
        StringBuffer configContent = new StringBuffer();
        ContentResolver resolver = context.getContentResolver();
        String fileVersion2 = "";
        Cursor cursor = null;
        try {
            cursor = resolver.query(Uri.parse(identifier), null, null, new String[]{fileVersion, productName, productVersion, osVersion}, null);
            WLog.i("PaySafeUtils", "get cursor is : " + cursor);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    dbFileId = cursor.getInt(cursor.getColumnIndex("id"));
                    targetIdentifier = cursor.getString(cursor.getColumnIndex("identifier"));
                    fileVersion2 = cursor.getString(cursor.getColumnIndex("fileversion"));
                    byte[] fileContent = cursor.getBlob(cursor.getColumnIndex("filecontent"));
                    // new String(bytes) decodes with the platform default charset.
                    configContent.append(new String(fileContent));
                }
            } else {
                WLog.i("PaySafeUtils", "cursor is null, lock failed, continue checking for update!");
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            WLog.e("PaySafeUtils", "open database error!");
            Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        WLog.d("PaySafeUtils", "id is : " + dbFileId + " ; targetIdentifier is : " + targetIdentifier + " ; fileVersion is : " + fileVersion2);
        return configContent.toString();
    }

    /**
     * identifier is used as a file path. FileWriter without the append flag replaces any existing
     * content. A failure is logged, and both writers are closed in finally.
     */
    public static void saveConfigFileContent(String identifier, String configContent) {
        FileWriter file = null;
        BufferedWriter bufferedWriter = null;
        try {
            File configFile = new File(identifier);
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
            file = new FileWriter(configFile.getAbsoluteFile());
            bufferedWriter = new BufferedWriter(file);
            bufferedWriter.write(configContent);
        } catch (Exception e) {
            Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
            WLog.e("PaySafeUtils", "saveConfigFileContent ERROR: " + e.getMessage());
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e) {
                    Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                    Logger.e("PaySafeUtils", "Exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Passed to deletePackage as the callback. Its succeeded field starts false and is read by
     * forceUninstallApk after the wait.
     */
    static class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
        public boolean succeeded = false;
    }
}
