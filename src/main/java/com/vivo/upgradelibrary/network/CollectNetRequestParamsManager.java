/*
 * Builds the query-string parameter maps for system-update queries, app-update queries and APK
 * download requests. Each collectParams call records the origin code. It then makes sure the
 * application context and the package name, version code, version name and APK path are loaded
 * into static fields. Finally it hands a fresh map to the builder for the request type. Builders
 * start from a device base map, which is cached as a copy once DeviceIdentifierUtil accepts it,
 * and add per-call values such as elapsed time, locale and network type. App-update and download
 * requests share one base cache, while system-update queries use a separate one.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.sharedpreferences.SharedPreferencesImpl;
import com.vivo.upgradelibrary.sharedpreferences.SharedPreferencesManager;
import com.vivo.upgradelibrary.utils.ApkSignatureUtils;
import com.vivo.upgradelibrary.utils.ArithmeticUtils;
import com.vivo.upgradelibrary.utils.Device;
import com.vivo.upgradelibrary.utils.DeviceIdentifierUtil;
import com.vivo.upgradelibrary.utils.ExtendUtils;
import com.vivo.upgradelibrary.utils.NetWorkHelperUtils;
import com.vivo.upgradelibrary.utils.ParamUtil;
import com.vivo.upgradelibrary.utils.SystemUpdateParamsUtils;
import com.vivo.upgradelibrary.utils.SystemUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CollectNetRequestParamsManager {

    public static final String TAG = "CollectNetRequestParams";

    /**
     * 系统更新查询
     */
    public static final int ORIGIN_CODE_SYSTEM_QUERY = 0;

    /**
     * 应用更新查询
     */
    public static final int ORIGIN_CODE_QUERY = 1;
    /**
     * 下载
     */
    public static final int ORIGIN_CODE_DOWNLOAD = 2;

    /**
     * 应用更新接口，上报时，在无法获取到apk包的签名md5值时，用000000替换
     */
    public static final String ERROR_MD5 = "000000";

    /**
     * Application context kept from the first call that passes a context, so later calls may pass
     * null.
     */
    private static Context sContext;
    /**
     * These package fields are public, so callers can preset them. getInputParams fills a string
     * only while it is empty, and the version code only while it is not above zero.
     */
    public static String sPkgName;
    public static int sVersionCode = -1;
    public static String sVersionName;
    public static String sPkgSrcDir;

    /**
     * Cached device base parameters for app-update and download requests. The cache holds its own
     * copy and hands out only copies, so per-request additions never leak into it. It stays null
     * until a base map passes DeviceIdentifierUtil.isSaveBaseParams.
     */
    private static Map<String, String> sBaseParams;
    /**
     * Same caching scheme as sBaseParams, but for the system-update base map.
     */
    private static Map<String, String> sSystemUpdateBaseParams;

    /**
     * Origin code of the most recent collectParams call, read back when the app-update and
     * download maps write their origin field; -1 until the first call.
     */
    private static int sCurrentOriginCode = -1;

    /**
     * 请求类型
     */
    public enum RequestType {
        QuerySystemUpdateServer,
        QueryAppUpdateServer,
        DownloadApk
    }

    public static Map<String, String> collectParams(RequestType requestType, Context context) {
        // Maps each request type to its default origin code, with patch support and the manual
        // flag off; for example DownloadApk becomes origin 2. A null requestType makes the switch
        // throw NullPointerException.
        switch (requestType) {
            case QuerySystemUpdateServer:
                return collectParams(requestType, context, ORIGIN_CODE_SYSTEM_QUERY, false, false);
            case QueryAppUpdateServer:
                return collectParams(requestType, context, ORIGIN_CODE_QUERY, false, false);
            case DownloadApk:
                return collectParams(requestType, context, ORIGIN_CODE_DOWNLOAD, false, false);
        }
        return null;
    }

    public static Map<String, String> collectParams(RequestType requestType, Context context, int originCode, boolean supportPatch, boolean isManual) {
        // Stored before dispatch so the builders can read it; supportPatch and isManual only
        // matter for QueryAppUpdateServer.
        sCurrentOriginCode = originCode;
        switch (requestType) {
            case QuerySystemUpdateServer:
                return collectSystemUpdateRequestParams(context);
            case QueryAppUpdateServer:
                return collectNetRequestParams(context, supportPatch, isManual);
            case DownloadApk:
                return collectNetDownloadParams(context);
        }
        return null;
    }

    private static Map<String, String> collectSystemUpdateRequestParams(Context context) {
        handleInputParams(context);

        //获取查询参数(version1)
        return getSystemUpdateParamsVersion1(getMap());
    }

    private static Map<String, String> collectNetRequestParams(Context context, boolean supportPatch, boolean isManual) {
        handleInputParams(context);

        //获取查询参数(version2)
        return getAppUpdateParamsVersion2(getMap(), supportPatch, isManual);
    }

    private static Map<String, String> collectNetDownloadParams(Context context) {
        handleInputParams(context);

        //获取查询参数(version2)
        return getAppDownloadParamsVersion2(getMap());
    }

    public static Map<String, String> getMap() {
        return getMap(null);
    }

    /**
     * Always returns a new HashMap, a shallow copy of map when one is given, so callers can add
     * entries without touching the source.
     */
    public static Map<String, String> getMap(Map<String, String> map) {
        Map<String, String> newMap = null;
        if (map == null) {
            newMap = new HashMap<String, String>();
        } else {
            newMap = new HashMap<String, String>(map);
        }
        return newMap;
    }

    /**
     * Synchronized so the one-time setup of sContext and the package fields runs for one caller at
     * a time. A context is required only until sContext is set, and the application context is
     * kept rather than the one passed in. When check() finds every package field filled, the
     * PackageManager lookup is skipped.
     */
    private static synchronized void handleInputParams(Context context) {
        if (context == null && sContext == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        if (check()) {
            return;
        }

        //获取请求需要的参数
        getInputParams();
    }

    /**
     * Looks up this app's own PackageInfo. Any failure is logged and leaves the fields as they
     * were, so check() still fails and a later call tries again.
     */
    private static void getInputParams() {
        LogPrinter.print(TAG, "getInputParams");
        PackageInfo info = null;
        try {
            info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (Throwable ex) {
            VLog.e(TAG, "getInputParams info error ", ex);
        }
        if (info == null) {
            return;
        }
        // Only empty fields are filled, so values preset by callers win over the installed
        // package's data.
        if (TextUtils.isEmpty(sPkgName)) {
            sPkgName = info.packageName;
        }
        if (sVersionCode <= 0) {
            sVersionCode = info.versionCode;
        }
        if (TextUtils.isEmpty(sVersionName)) {
            sVersionName = info.versionName;
        }
        // sourceDir is the installed APK path, used later for the signature hash and the APK MD5.
        if (info.applicationInfo != null && TextUtils.isEmpty(sPkgSrcDir)) {
            sPkgSrcDir = info.applicationInfo.sourceDir;
        }
    }

    /**
     * 获取系统更新查询参数(version1)
     */
    private static Map<String, String> getSystemUpdateParamsVersion1(Map<String, String> oldMap) {
        // Starts from a copy of the cached system-update base map, or builds one into oldMap; the
        // fields added below change per call and are never cached.
        Map<String, String> map = getBaseSystemUpdateParams(oldMap);

        map.put("language", SystemUpdateParamsUtils.getLanguage());
        map.put("nt", NetWorkHelperUtils.getConnectionTypeName(sContext));
        map.put("sf", Integer.toString(SystemUpdateParamsUtils.getSettingInt(sContext, "sf", 0)));

        if (!Device.getNetState(sContext)) {
            Device.getNetInfo(sContext);
        }
        map.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        map.put("country", Locale.getDefault().getCountry());

        return map;
    }

    /**
     * 获取应用更新查询参数(version2)
     */
    private static Map<String, String> getAppUpdateParamsVersion2(Map<String, String> oldMap, boolean supportPatch, boolean isManual) {
        // Holds the preference keys to compute. Its single key starts null, and
        // getSharedProperties replaces the value with the app's APK MD5, which is then sent as
        // appMd5.
        Map<String, String> shareMap = new HashMap<String, String>();
        shareMap.put("vivo_upgrade_pref_app_self_md5", null);
        getSharedProperties(shareMap);
        Map<String, String> map = getBaseAppUpdateParams(oldMap);

        if (!Device.getNetState(sContext)) {
            Device.getNetInfo(sContext);
        }
        map.put("pkgName", sPkgName);
        // Origin comes from the collectParams call that led here, for example 1 for a default
        // QueryAppUpdateServer call.
        map.put("origin", Integer.toString(sCurrentOriginCode));
        // Booleans are sent as "1" or "0".
        map.put("supPatch", supportPatch ? "1" : "0");
        CollectParams.setParams(map, shareMap.get("vivo_upgrade_pref_app_self_md5"));
        map.put("manual", isManual ? "1" : "0");
        map.put("locale", Locale.getDefault().getLanguage());
        map.put("country", Locale.getDefault().getCountry());
        map.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        map.put("nt", NetWorkHelperUtils.getConnectionTypeName(sContext));
        map.put("countrycode", ExtendUtils.getCountryCode());

        return map;
    }

    /**
     * Null or empty input does nothing. Each key's value is recomputed by getTimeCostParam, saved
     * under the same key in the vivo_upgrade_prefs store and written back into the map entry. All
     * writes are committed once after the loop.
     */
    private static void getSharedProperties(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        SharedPreferencesImpl sp = SharedPreferencesManager.getInstance().get("vivo_upgrade_prefs");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = null;
            if (TextUtils.isEmpty(value)) {
                value = getTimeCostParam(key);
                sp.putStringValue(key, value);
            }
            // Setting the value through the entry updates params in place, which is how the caller
            // receives the result.
            entry.setValue(value);
        }
        sp.commit();
    }

    /**
     * 获取应用下载查询参数(version2)
     */
    private static Map<String, String> getAppDownloadParamsVersion2(Map<String, String> oldMap) {

        // Download requests reuse the app-update base map and its cache. They add the origin and
        // locale fields but not pkgName, supPatch, manual or appMd5.
        Map<String, String> map = getBaseAppUpdateParams(oldMap);

        map.put("origin", Integer.toString(sCurrentOriginCode));
        map.put("locale", Locale.getDefault().getLanguage());
        map.put("country", Locale.getDefault().getCountry());
        map.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        map.put("nt", NetWorkHelperUtils.getConnectionTypeName(sContext));
        map.put("countrycode", ExtendUtils.getCountryCode());

        return map;
    }

    private static Map<String, String> getBaseAppUpdateParams(Map<String, String> oldMap) {

        // A cached base takes precedence: its copy is returned as is and oldMap is ignored.
        Map<String, String> baseParams = getBaseParamsMap();
        if (baseParams != null) {
            return baseParams;
        }

        // When the base is built fresh, oldMap itself is filled, so any entries it already held
        // stay in the result.
        Map<String, String> map = oldMap == null ? getMap() : oldMap;
        // Without an APK path the ssv field falls back to ERROR_MD5; otherwise it is the numeric
        // signature hash as a decimal string.
        String signatureMd5 = TextUtils.isEmpty(sPkgSrcDir) ? ERROR_MD5 : Long.toString(ApkSignatureUtils.getSignaturesMd5HashFromApk(sPkgSrcDir));
        map.put("model", SystemUtils.getProductName());//机型
        map.put("av", Integer.toString(Build.VERSION.SDK_INT));//系统版本
        map.put("an", Build.VERSION.RELEASE);//系统版本号
        map.put("versionName", sVersionName);
        map.put("sdkVersion", Integer.toString(5370));
        map.put("versionCode", Integer.toString(sVersionCode));
        map.put("ssv", signatureMd5);
        //增加运营商字段
        map = ParamUtil.addOperator("operator", map);
        // Both helpers return the map to continue with, so the result is reassigned rather than
        // assumed to be the same object.
        map = DeviceIdentifierUtil.addIdentifier(sContext, map);
        // The base is cached only when isSaveBaseParams accepts the map. Otherwise it is rebuilt
        // on every request, including the APK signature hash.
        if (DeviceIdentifierUtil.isSaveBaseParams(map)) {
            saveBaseParamsMap(map);
        }
        return map;
    }


    private static Map<String, String> getBaseSystemUpdateParams(Map<String, String> oldMap) {

        Map<String, String> baseParams = getSystemUpdateBaseParamsMap();
        if (baseParams != null) {
            return baseParams;
        }

        // Same build-then-maybe-cache flow as getBaseAppUpdateParams, with the system-update field
        // names. The version code is sent twice, as app_version and verCode.
        Map<String, String> map = oldMap == null ? getMap() : oldMap;

        map.put("an", Build.VERSION.RELEASE);//系统版本号
        map.put("av", Integer.toString(Build.VERSION.SDK_INT));//系统版本
        map.put("appName", sPkgName);
        map.put("app_version", Integer.toString(sVersionCode));
        map.put("verCode", Integer.toString(sVersionCode));
        map.put("verName", sVersionName);
        map.put("model", SystemUtils.getProductName());//机型
        map.put("public_model", SystemUtils.getProductName());//public_model
        map.put("cs", "0");
        map.put("pictype", "webp"); //webp格式
        map.put("pflag", Integer.toString(1));
        map.put("density", SystemUpdateParamsUtils.getScreenDensityString(sContext));//屏幕dpi
        map.put("proName", SystemUpdateParamsUtils.getProName()); //项目代码名
        map.put("screensize", SystemUpdateParamsUtils.getScreenSize(sContext));    //屏幕分辨率
        map.put("sdkVer", Integer.toString(5370));
        map.put("sysVersion", SystemUpdateParamsUtils.getSysVersion());    //系统版本号(sysver)
        map.put("radiotype", SystemUpdateParamsUtils.getRadioType());    //RADIO类型

        //增加运营商字段
        map = ParamUtil.addOperator("operator", map);
        map = DeviceIdentifierUtil.addIdentifier(sContext, map);
        // Otherwise this base map is rebuilt on each system-update query.
        if (DeviceIdentifierUtil.isSaveBaseParams(map)) {
            saveSystemUpdateBaseParamsMap(map);
        }
        return map;
    }

    /**
     * Computes the value for one of two preference keys: the APK signature hash (ERROR_MD5 when
     * sPkgSrcDir is empty) or the APK file MD5 from ArithmeticUtils. Any other key yields null.
     */
    public static String getTimeCostParam(String key) {
        LogPrinter.print(TAG, "getTimeCostParam", "paramName:", key);
        String value = null;
        if ("vivo_upgrade_pref_apk_signature_md5".equals(key)) {
            if (TextUtils.isEmpty(sPkgSrcDir)) {
                value = ERROR_MD5;
            } else {
                value = Long.toString(ApkSignatureUtils.getSignaturesMd5HashFromApk(sPkgSrcDir));
            }
        } else if ("vivo_upgrade_pref_app_self_md5".equals(key)) {
            value = ArithmeticUtils.getApkMd5(sPkgSrcDir);
        }
        return value;
    }


    private static Map<String, String> getBaseParamsMap() {
        // Returns a copy so callers can add per-request fields without altering the cache; null
        // means nothing is cached yet.
        return sBaseParams != null ? getMap(sBaseParams) : null;
    }

    /**
     * Null clears the cache; otherwise a copy is kept, so later edits to map do not reach it.
     */
    private static void saveBaseParamsMap(Map<String, String> map) {
        if (map == null) {
            sBaseParams = null;
        } else {
            sBaseParams = getMap(map);
        }
    }

    private static Map<String, String> getSystemUpdateBaseParamsMap() {
        return sSystemUpdateBaseParams != null ? getMap(sSystemUpdateBaseParams) : null;
    }

    private static void saveSystemUpdateBaseParamsMap(Map<String, String> map) {
        if (map == null) {
            sSystemUpdateBaseParams = null;
        } else {
            sSystemUpdateBaseParams = getMap(map);
        }
    }

    /**
     * True only when all four package fields hold usable values: the version code above zero and
     * the three strings non-empty.
     */
    private static boolean check() {
        if (sVersionCode <= 0
                || TextUtils.isEmpty(sVersionName) || TextUtils.isEmpty(sPkgName)
                || TextUtils.isEmpty(sPkgSrcDir)) {
            return false;
        }
        return true;
    }

    private CollectNetRequestParamsManager() {
    }
}
