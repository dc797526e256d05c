/*
 * Helpers around the Hybrid SDK for launching quick apps and reading the history of opened quick
 * apps. Each launcher checks the context and that the Hybrid platform is installed, then builds a
 * startHybridApp Request with type assistant and mode 4 and hands it to Hybrid.execute. The SDK's
 * reply is only logged, so a true result means the request was dispatched without throwing, not
 * that the app opened. getHistoryHybridList answers through IHybridCallback once the SDK calls
 * back. The url-based methods take the package name from a slash-separated segment that contains
 * "com.".
 */
package com.vivo.framework.quickapp;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.PackageRecord;
import com.vivo.health.framework.R;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class QuickAppsUtils {
    /**
     * 启动速应用
     * url:速应用的包名和页面地址。
     */
    public static boolean startToQuickApp(Context context, @NonNull String name,
                                          @NonNull String url, String extra, boolean isPackageName, String resultTag) {
        if (context == null) {
            return false;
        }
        if (!isHybridPlatformInstalled(context)) {
            return false;
        }
        try {
            Request request = new Request("startHybridApp");
            // These stay empty when no segment contains com., and then the request goes out
            // without a package name.
            String packageName = "";
            String path = "";
            String[] split = url.split("/");
            for (String str : split) {
                if (str.contains("com.")) {
                    packageName = str;
                    path = url.substring(url.lastIndexOf(str) + str.length());//速应用path
                    request.putString("packageName", packageName);
                    request.putString("path", path);
                    LogUtils.i("QuickAppsUtils", "packageName = " + packageName + ", path = " + path);
                }
            }
            request.putString("type", "assistant");
            request.putInt("mode", 4);
            if (!TextUtils.isEmpty(path))
                request.putString("path", path);
            // Dispatch is asynchronous. The callback only logs the SDK's response code and JSON,
            // so the return value of this method does not reflect it.
            Hybrid.execute(context, request, new Hybrid.Callback() {

                @Override
                public void onResult(int i, String result) {
                    LogUtils.d("QuickAppsUtils", " Hybrid ----callback-----responseCode = " + i + " responseJson = " + result);
                }
            });
        } catch (Exception e) {
            // Any failure while building or dispatching the request, including a null url, yields
            // false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static Map<String, String> parseQuickAppUrl(String url) {
        String[] split = url.split("/");
        for (String str : split) {
            if (str.contains("com.")) {
                Map<String, String> maps = new HashMap<String, String>();
                // split treats the segment as a regular expression, so each dot in it matches any
                // character. The path is the piece after the first match, and it stays empty when
                // the segment ends the url.
                String[] split_v_wallet = url.split(str);
                String hybridPath = "";
                if (split_v_wallet.length > 1) {
                    hybridPath = split_v_wallet[1];
                }
                maps.put("hybridPkgname", str);
                maps.put("hybridPath", hybridPath);
                LogUtils.d("QuickAppsUtils", "hybridPkgname:" + str + " hybridPath:" + hybridPath);
                return maps;
            }
        }
        return null;
    }

    /**
     * Asks the Hybrid SDK for the history list and delivers it to hybridCallback from the SDK
     * callback, not before returning. A null context answers at once with null instead of a list.
     */
    public static void getHistoryHybridList(Context context, IHybridCallback
            hybridCallback) {
        if (context == null) {
            if (hybridCallback != null) {
                hybridCallback.onHybridAppsLoaded(null);
            }
            return;
        }
        // Filled only inside the callback, so every non-null delivery hands over this same list.
        final List<HybridAppInfo> historyHybridList = new ArrayList<>();
        Request request = new Request("getHistoryHybridList");
        request.putInt("hybrid_count", 0);
        request.putBoolean("asc", false);
        Hybrid.execute(context, request, new Hybrid.Callback() {
            @Override
            public void onResult(int retCode, String responseJson) {
                // Response code 0 counts as success; any other code delivers the empty list.
                if (retCode == 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(responseJson);
                        String package_name;
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            // Each array element must be an object with a package_name string, or
                            // getJSONObject or getString throw JSONException and the loop ends.
                            // Entries with an empty name are skipped, and only the package name is
                            // copied into each HybridAppInfo.
                            package_name = jsonArray.getJSONObject(i).getString("package_name");
                            if (!TextUtils.isEmpty(package_name)) {
                                HybridAppInfo hybridAppInfo = new HybridAppInfo();
                                hybridAppInfo.setPackage_name(package_name);
                                historyHybridList.add(hybridAppInfo);
                            }
                        }
                        if (hybridCallback != null) {
                            hybridCallback.onHybridAppsLoaded(historyHybridList);
                        }
                    } catch (JSONException e) {
                        if (hybridCallback != null) {
                            hybridCallback.onHybridAppsLoaded(historyHybridList);
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (hybridCallback != null) {
                        hybridCallback.onHybridAppsLoaded(historyHybridList);
                    }
                }
            }
        });
    }

    /**
     * A null context counts as not installed; otherwise the Hybrid SDK decides.
     */
    public static boolean isHybridPlatformInstalled(Context context) {
        if (context == null) return false;
        return Hybrid.isHybridPlatformInstalled(context);
    }

    /**
     * True only when the platform is installed and the version PackageRecord reports for
     * packageName is at least minVersion. For example, 1070 against a minVersion of 1070 passes,
     * and 1069 does not.
     */
    public static boolean isHybridVersionOk(Context context, String packageName, int minVersion) {
        if (context == null) return false;
        boolean isInstall = isHybridPlatformInstalled(context);
        int hybridVersion = PackageRecord.getPackageVersion(packageName);
        return (isInstall && hybridVersion >= minVersion);
    }

    /**
     * Passes extra as null to the next overload, which adds a null resultTag; both end in the
     * seven-argument launcher below.
     */
    public static boolean startToquickApp(Context context, @NonNull String name, @NonNull String pkgName,
                                          @NonNull String path, boolean isPackageName) {
        return startToquickApp(context, name, pkgName, path, (String) null, isPackageName);
    }

    public static boolean startToquickApp(Context context, @NonNull String name, @NonNull String pkgName,
                                          @NonNull String path, String extra, boolean isPackageName) {
        return startToquickApp(context, name, pkgName, path, extra, isPackageName, null);
    }

    /**
     * Launches pkgName directly, with no url parsing. Path is sent only when it is non-empty, so
     * an empty path adds no path key to the request.
     */
    public static boolean startToquickApp(Context context, @NonNull String name, @NonNull String pkgName,
                                          @NonNull String path, String extra, boolean isGive, String resultTag) {
        if (context == null) {
            return false;
        }
        if (!isHybridPlatformInstalled(context)) {
            return false;
        }
        try {
            Request request = new Request("startHybridApp");
            request.putString("packageName", pkgName);
            request.putString("type", "assistant");
            request.putInt("mode", 4);
            if (!TextUtils.isEmpty(path))
                request.putString("path", path);
            Hybrid.execute(context, request, new Hybrid.Callback() {

                @Override
                public void onResult(int i, String s) {
                    LogUtils.d("QuickAppsUtils", " Hybrid ----callback-----responseCode = " + i + " responseJson = " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sends the same request as the overload above, but the parameter order differs: pkgName and
     * path come first, then name, so callers passing several strings must match this order.
     */
    public static boolean startToquickApp(Context context, @NonNull String pkgName, @NonNull String path,
                                          String name, String extra, String resultTag) {
        if (context == null) {
            return false;
        }
        if (!isHybridPlatformInstalled(context)) {
            return false;
        }
        try {
            Request request = new Request("startHybridApp");
            request.putString("packageName", pkgName);
            request.putString("type", "assistant");
            request.putInt("mode", 4);
            if (!TextUtils.isEmpty(path))
                request.putString("path", path);
            Hybrid.execute(context, request, new Hybrid.Callback() {

                @Override
                public void onResult(int i, String s) {
                    LogUtils.d("QuickAppsUtils", " Hybrid ----callback-----responseCode = " + i + " responseJson = " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sends the same request as the other pkgName launchers. After dispatch it also formats
     * R.string.travel_trip with tripName when both name and tripName are non-empty. An exception
     * there returns false even though the request was already sent.
     */
    public static boolean startToquickApp(Context context, @NonNull String name, @NonNull String pkgName,
                                          @NonNull String path, String extra, String resultTag, String tripName) {
        if (context == null) {
            return false;
        }
        if (!isHybridPlatformInstalled(context)) {
            return false;
        }
        try {
            Request request = new Request("startHybridApp");
            request.putString("packageName", pkgName);
            request.putString("type", "assistant");
            request.putInt("mode", 4);
            if (!TextUtils.isEmpty(path))
                request.putString("path", path);
            Hybrid.execute(context, request, new Hybrid.Callback() {

                @Override
                public void onResult(int i, String s) {
                    LogUtils.d("QuickAppsUtils", " Hybrid ----callback-----responseCode = " + i + " responseJson = " + s);
                }
            });
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tripName)) {
                context.getString(R.string.travel_trip, tripName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
