/*
 * Builds the flat string maps of parameters that requests carry. These are a base set of device,
 * app and account fields, a security set of device, network, location and account details, a loan
 * set, and a pass-through to the security scan singleton. The three local builders make a fresh
 * HashMap on each call and read values from the AppUtils singleton at that moment, so results
 * follow current device and login state. removeNullParams then rewrites null values as empty
 * strings in the caller's map.
 */
package com.vivo.wallet.common.network.utils;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.wallet.common.accounts.VivoAccountUtils;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.NumberManager;
import com.vivo.wallet.security.scan.utils.SecurityScanResultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequestParamsUtil {

    private static final String TAG = "RequestParamsUtil";


    /**
     * getBaseRequestParams
     * @return HashMap<String, String>
     */
    public static HashMap<String, String> getBaseRequestParams(){
        // Any AppUtils getter that returns null leaves a null value here, which HashMap accepts;
        // removeNullParams can blank such values later.
        HashMap<String, String> baseRequestParams = new HashMap<>();
        AppUtils appUtils = AppUtils.getInstance();
        baseRequestParams.put(RequestParams.OUTWARD_MODEL, appUtils.getOutwardModel());
        baseRequestParams.put(RequestParams.IMEI_CODE, appUtils.getImeiDefaultUnknown());
        baseRequestParams.put(RequestParams.ANDROID_VER, appUtils.getArdVerCode());
        baseRequestParams.put(RequestParams.ANDROID_NAME, appUtils.getArdVerName());
        baseRequestParams.put(RequestParams.COUNTRY_CODE, appUtils.getCountryCode());
        baseRequestParams.put(RequestParams.LOCALE, appUtils.getLocale());

        // Without package info, the three app identity keys are left out rather than sent empty.
        PackageInfo packageInfo = appUtils.getPackageInfo();
        if (packageInfo != null) {
            baseRequestParams.put(RequestParams.PKG_NAME, packageInfo.packageName);
            baseRequestParams.put(RequestParams.APP_VER_NAME, packageInfo.versionName);
            // versionCode is an int and is written as its decimal string.
            baseRequestParams.put(RequestParams.APP_VER_CODE, String.valueOf(packageInfo.versionCode));
        }
        baseRequestParams.put(RequestParams.API_VERSION, "1.0");
        baseRequestParams.put(RequestParams.OPEN_ID, appUtils.getOpenId());
        baseRequestParams.put(RequestParams.USER_TOKEN, appUtils.getUserToken());
        // Unlike openid and userToken above, memberNo and token are skipped when null or empty, so
        // the key is absent rather than blank.
        String sMember = appUtils.getMemberNo();
        if (!TextUtils.isEmpty(sMember)) {
            baseRequestParams.put(RequestParams.MEMBER_NO, sMember);
        }
        String sToken = appUtils.getWalletToken();
        if (!TextUtils.isEmpty(sToken)) {
            baseRequestParams.put(RequestParams.TOKEN, sToken);
        }
        // A fresh millisecond timestamp is taken on each call.
        baseRequestParams.put(RequestParams.FLOWSEQNO, String.valueOf(System.currentTimeMillis()));
        baseRequestParams.put(RequestParams.TOKEN_KEY, appUtils.getTokenKey());
        // 只打印参数名，不打印令牌等敏感值
        WLog.d(TAG, "getBaseRequestParams:" + baseRequestParams.keySet() );
        return baseRequestParams;
    }

    /**
     * getSecurityParams
     * @return 安全需要的参数
     */
    public static HashMap<String, String> getSecurityParams(){
        HashMap<String, String> securityParams = new HashMap<>();
        AppUtils appUtils = AppUtils.getInstance();
        securityParams.put(RequestParams.PALTFORM, "android");
        securityParams.put(RequestParams.BUILDNUMBER, appUtils.getInnerModel());
        securityParams.put(RequestParams.ELAPSEDTIME, appUtils.elapsedRealTime());

        securityParams.put(RequestParams.SCREENSIZE, appUtils.getScreenSize());
        securityParams.put(RequestParams.DENSITY, appUtils.getDensity());
        securityParams.put(RequestParams.LOCALIP, appUtils.getIpAddress());
        securityParams.put(RequestParams.MAC, appUtils.getMacAddress());
        securityParams.put(RequestParams.NETWORKSTATE, appUtils.getNetworkState());
        // getLngAndLat is called once per coordinate. The returned array needs at least two
        // entries, with index 0 for longitude and index 1 for latitude.
        securityParams.put(RequestParams.LONGITUDE, appUtils.getLngAndLat()[0]);
        securityParams.put(RequestParams.LATITUDE, appUtils.getLngAndLat()[1]);
        securityParams.put(RequestParams.ACCOUNT, VivoAccountUtils.getUserName(BaseLib.getContext()));
        // A new NumberManager is created on each call from the BaseLib context.
        securityParams.put(RequestParams.DEVICE_MOBILE, new NumberManager(BaseLib.getContext()).getSIMNumber());
        // The boolean is sent as the string 1 or 0.
        securityParams.put(RequestParams.LOCK_SCREEN, appUtils.isScreenLockSet() ? "1" : "0");
        WLog.d(TAG, "getSecurityParams:" + securityParams.keySet() );
        return securityParams;
    }

    /**
     * 安全扫描需要的参数
     * @return HashMap
     */
    public static HashMap<String, String> getSecurityScanParams(){
        // Returns whatever map the scan singleton gives; no copy is made here.
        return SecurityScanResultUtil.getInstance().getSecurityScanParams2();
    }

    /**
     * loan模块需要的参数
     * @return 参数
     */
    public static HashMap<String, String> getLoanParams(){
        HashMap<String, String> params = new HashMap<>();
        AppUtils appUtils = AppUtils.getInstance();
        params.put(RequestParams.LoanRequestParam.MACADDRESS, appUtils.getMacAddress());
        params.put(RequestParams.LoanRequestParam.IMEI, appUtils.getImeiDefaultUnknown());
        params.put(RequestParams.LoanRequestParam.UUID, appUtils.getUUID());
        params.put(RequestParams.LoanRequestParam.IP, appUtils.getIpAddress());
        params.put(RequestParams.LoanRequestParam.PHONEOPERATOR, appUtils.getProvidersName(BaseLib.getContext()));
        params.put(RequestParams.LoanRequestParam.PHONEMARKER, appUtils.getDeviceBrand());
        params.put(RequestParams.LoanRequestParam.PHONEMODEL, appUtils.getSystemModel());
        params.put(RequestParams.LoanRequestParam.PALTFORM, "android");
        params.put(RequestParams.LoanRequestParam.OSVERSION, appUtils.getSystemVersion());
        params.put(RequestParams.LoanRequestParam.INTERNET_TYPE, appUtils.getNetworkState());
        params.put(RequestParams.LoanRequestParam.APPNAME, appUtils.getAppName());
        params.put(RequestParams.LoanRequestParam.APPVERSION, appUtils.getAppVersionName());
        // Unlike getSecurityParams, the coordinates are read once, so both values come from the
        // same array.
        String[] lngAndLat = appUtils.getLngAndLat();
        params.put(RequestParams.LoanRequestParam.LONGITUDE, lngAndLat[0]);
        params.put(RequestParams.LoanRequestParam.LATITUDE, lngAndLat[1]);
        params.put(RequestParams.LoanRequestParam.LBSTYPE, "1");
        params.put(RequestParams.LoanRequestParam.RESOLUTION, appUtils.getScreenSize());
        // Fields with no device source are put as empty strings, so every loan key is present in
        // the map.
        params.put(RequestParams.LoanRequestParam.COMPUTER_HOST, "");

        params.put(RequestParams.LoanRequestParam.OS, "android");
        params.put(RequestParams.LoanRequestParam.FONT, "");
        params.put(RequestParams.LoanRequestParam.FONT_SIZE, "");
        params.put(RequestParams.LoanRequestParam.BROWSER_TYPE, "");
        params.put(RequestParams.LoanRequestParam.BROWSER_VERSION, "");
        params.put(RequestParams.LoanRequestParam.SECURITY_SCORE, "");
        // The same address is sent under both IP and PRIVATE_IP.
        params.put(RequestParams.LoanRequestParam.PRIVATE_IP, appUtils.getIpAddress());//ipAddress 内网ip
        params.put(RequestParams.LoanRequestParam.ANDROID_ID, appUtils.getAndroidId());
        params.put(RequestParams.LoanRequestParam.IDFV, "");//无，ios的概念
        params.put(RequestParams.LoanRequestParam.IDFA, "");//无

        params.put(RequestParams.LoanRequestParam.SSID,appUtils.getWifiSSID());
        params.put(RequestParams.LoanRequestParam.WIFIMAC,appUtils.getBssid());
        return params;
    }

    /**
     * 将值为null的参数替换为空字符串
     *
     * @param requestParams 请求参数
     * @return 处理后的请求参数
     */
    public static Map<String, String> removeNullParams(Map<String, String> requestParams) {
        // A null or empty map is returned as given.
        if (requestParams != null && !requestParams.isEmpty()) {
            // Keys are collected before any write, so the map is not changed while its keySet is
            // being iterated.
            ArrayList<String> arrayList = new ArrayList<>();
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) == null) {
                    arrayList.add(key);
                }
            }
            if (arrayList.size() > 0) {
                for (String removeKey : arrayList) {
                    // Putting to an existing key replaces only its value. Example: {a=null, b=1}
                    // becomes {a="", b=1}. The caller's own map is changed and the same instance
                    // is returned on every path.
                    requestParams.put(removeKey, "");
                }
                return requestParams;
            }
            return requestParams;
        }
        return requestParams;
    }


}
