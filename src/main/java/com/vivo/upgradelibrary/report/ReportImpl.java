/*
 * Sends tracking reports as HTTP GET requests whose values travel in the query string. delayReport
 * checks the region switch and the network, then hands a runnable to WorkThread. On the worker
 * thread, getBuriedUrl gathers device, app and ReportBean values through getBuriedParams, combines
 * them with the configured base URL, and encrypts the result when security is initialised.
 * tryToDoGetRequest then makes up to three attempts and stops at the first non-null response.
 * Failures at any step are logged and the report is dropped.
 */
package com.vivo.upgradelibrary.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager;
import com.vivo.upgradelibrary.network.CombineUrl;
import com.vivo.upgradelibrary.network.DefaultUrlConnectionHelper;
import com.vivo.upgradelibrary.utils.AndroidSdkVersion;
import com.vivo.upgradelibrary.utils.ExtendUtils;
import com.vivo.upgradelibrary.utils.GAIDUtils;
import com.vivo.upgradelibrary.utils.NetWorkHelperUtils;
import com.vivo.upgradelibrary.utils.SystemUtils;
import com.vivo.upgradelibrary.utils.WorkThread;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReportImpl implements IReport {
    private static final String TAG = "com.vivo.upgradelibrary.report.ReportImpl";
    private static final int HTTP_OK = 200;
    /**
     * Upper bound on attempts in tryToDoGetRequest, counting the first one.
     */
    private static final int TRY_NUM = 3;

    @Override
    public void report(Context context, ReportBean reportBean) {
        if (context == null || reportBean == null) {
            return;
        }

        // Passing a zero delay means that with no network the report is dropped instead of
        // scheduled.
        delayReport(context, reportBean, 0);
    }

    @Override
    public void delayReport(Context context, ReportBean reportBean, long delayTime) {
        if (context == null || reportBean == null) {
            return;
        }

        // When isOverSea() is true, reporting goes ahead only if
        // UpgradeModleBuilder.sIsReportBuried is set.
        if (ExtendUtils.isOverSea() && !UpgradeModleBuilder.sIsReportBuried) {
            LogPrinter.print(TAG, "it's overSea environment and close report");
            return;
        }


        // The network is checked with the module's own context, not the one passed in. When
        // offline, a positive delayTime schedules one later attempt that does not check the
        // network again, and a zero delay drops the report. When online the delay is ignored and
        // the work starts at once. Example: delayReport(ctx, bean, 3000) schedules the runnable
        // after 3000 when offline and runs it now when online.
        if (!NetWorkHelperUtils.isNetworkOK(UpgrageModleHelper.getContext())) {
            LogPrinter.print(TAG, "handleMessage:", "network unconnected...");
            if (delayTime > 0) {
                WorkThread.runDelay(getWorkRunnable(context, reportBean), delayTime);
            }
            return;

        }
        WorkThread.runOnWorkerThread(getWorkRunnable(context, reportBean));
    }

    /**
     * The URL is built inside the runnable, so the package lookup, ID queries and encryption run
     * on the worker thread. An empty URL means nothing is sent.
     */
    private Runnable getWorkRunnable(final Context context, final ReportBean reportBean) {
        return new Runnable() {
            @Override
            public void run() {
                String url = getBuriedUrl(context, reportBean);
                if (!TextUtils.isEmpty(url)) {
                    tryToDoGetRequest(url);
                }
            }
        };
    }

    /**
     * Retries only on a null result, with no pause between attempts. Example: null and then a
     * response body stops after two attempts; three nulls stop at TRY_NUM and the report is lost.
     */
    private void tryToDoGetRequest(String url) {
        int tryTimes = 0;
        String rawData = null;
        do {
            tryTimes++;
            rawData = doHttpGetRequest(url);
            LogPrinter.print(TAG, "tryToDoGetRequest tryTimes:" + tryTimes, "ResponseRawData:", rawData);
        } while (rawData == null && tryTimes < TRY_NUM);
    }

    /**
     * Returns the response body only for HTTP 200. A null connection, any other status or any
     * exception gives null, which makes the caller retry. An opened connection is disconnected in
     * the finally block.
     */
    private String doHttpGetRequest(String url) {
        LogPrinter.print(TAG, "doHttpGetRequest start");
        String responseData = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = DefaultUrlConnectionHelper.getURLConnection(url);
            if (urlConnection == null) {
                LogPrinter.print(TAG, "getURLConnection null !!");
                return null;
            }
            int responseCode = urlConnection.getResponseCode();
            LogPrinter.print(TAG, "doHttpGetRequest responseCode =", responseCode);
            if (responseCode == HTTP_OK) {
                responseData = DefaultUrlConnectionHelper.getResponseData(urlConnection);
            }
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
            LogPrinter.print(TAG, "doHttpGetRequest Exception");
        } finally {
            LogPrinter.print(TAG, "doHttpGetRequest:", responseData);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return responseData;
    }

    /**
     * 通过上报参数生成URL
     */
    private String getBuriedUrl(Context context, ReportBean reportBean) {
        String url = UpgradeModleConfig.getInstance().mBuriedDataUrl;
        // An empty configured report URL turns reporting off; null here means the runnable sends
        // nothing.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, String> buriedPrams = getBuriedParams(context, reportBean);
        // Null when the app's own PackageInfo could not be read.
        if (buriedPrams == null) {
            return null;
        }
        CombineUrl combineUrl = new CombineUrl(url, buriedPrams);

        // When security is initialised the whole combined URL is encrypted. If encoding throws,
        // the plain URL is sent rather than skipping the report.
        if (UpgrageModleHelper.isSecurityInit) {
            SecurityCipher encryptCipher = new SecurityCipher(UpgrageModleHelper.getContext());
            String tmpUrl = combineUrl.getCombineUrl();
            try {
                return encryptCipher.encodeUrl2(tmpUrl);
            } catch (Throwable e) {
                LogPrinter.print(TAG, "getBuriedUrl() encode url failed.", e);
                return tmpUrl;
            }
        }
        return combineUrl.getCombineUrl();
    }

    /**
     * 上报所需参数
     */
    private Map<String, String> getBuriedParams(Context context, ReportBean reportBean) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
        } catch (Throwable e) {
            VLog.e(TAG, "getInputParams info error ", e);
        }
        // Without PackageInfo the version and package fields cannot be filled, so the method
        // returns null and the report is skipped.
        if (info == null) {
            return null;
        }

        Map<String, String> mMapParams = new HashMap<String, String>();
        mMapParams.put(BuriedReporterFields.INNER_PRODUCT_NAME, SystemUtils.getInnerProductName()); // 内部项目号
        mMapParams.put(BuriedReporterFields.MODEL_TYPE, SystemUtils.getProductName());
        mMapParams.put(BuriedReporterFields.ANDROID_NAME, Build.VERSION.RELEASE);
        mMapParams.put(BuriedReporterFields.ANDROID_VERSION, Integer.toString(Build.VERSION.SDK_INT));
        String key = CollectNetRequestParamsManager.getTimeCostParam("vivo_upgrade_pref_apk_signature_md5");
        mMapParams.put(BuriedReporterFields.SIGNATURE_MD5, key);
        // ReportBean values go in as strings. A bean built with setUpgradeInfo(null) sends -1 for
        // both target version and level.
        mMapParams.put(BuriedReporterFields.TARGET_VERSION, Integer.toString(reportBean.mTargetVersion));
        mMapParams.put(BuriedReporterFields.CHECK_MANUAL, reportBean.mIsUser ? "1" : "0");
        mMapParams.put(BuriedReporterFields.ORIGIN_CODE, Integer.toString(reportBean.mOrigin));
        mMapParams.put(BuriedReporterFields.UPGRADE_LEVEL, Integer.toString(reportBean.mUpgradeLevel));
        mMapParams.put(BuriedReporterFields.APP_VERSION_NAME, info.versionName);
        mMapParams.put(BuriedReporterFields.VERSION_CODE, String.valueOf(info.versionCode));
        // The SDK version uses the literal key sdkVer, not CommonFields.SDK_VERSION.
        mMapParams.put("sdkVer", Integer.toString(5370));
        mMapParams.put(BuriedReporterFields.PACKAGE_NAME, info.packageName);
        mMapParams.put(BuriedReporterFields.LOCALE, Locale.getDefault().getLanguage());
        mMapParams.put(BuriedReporterFields.COUNTRY, Locale.getDefault().getCountry());
        long elapsedTime = SystemClock.elapsedRealtime();
        mMapParams.put(BuriedReporterFields.ELAPSED_TIME, Long.toString(elapsedTime));
        mMapParams.put(BuriedReporterFields.NETWORK_TYPE, NetWorkHelperUtils.getConnectionTypeName(context));
        mMapParams.put(BuriedReporterFields.COUNTRY_CODE, ExtendUtils.getCountryCode());
        // When isUpAndroid10() holds, overseas builds send the GAIDUtils advertising ID and its
        // state. Other builds send VAID, OAID and AAID, but only when mAdapterAndroidQ is present.
        if (AndroidSdkVersion.isUpAndroid10()) {
            if (ExtendUtils.isOverSea()) {
                GAIDUtils.GaidInfo gaidInfo = GAIDUtils.getGoogleAdId(context);
                mMapParams.put(BuriedReporterFields.GAID, gaidInfo.gaid);
                mMapParams.put(BuriedReporterFields.GAID_STATE, String.valueOf(gaidInfo.state));
                LogPrinter.print(TAG, info.toString());
            } else {
                if (UpgrageModleHelper.getInstance().mAdapterAndroidQ != null) {
                    mMapParams.put(BuriedReporterFields.VAID, UpgrageModleHelper.getInstance().mAdapterAndroidQ.getVaid());
                    mMapParams.put(BuriedReporterFields.OAID, UpgrageModleHelper.getInstance().mAdapterAndroidQ.getOaid());
                    mMapParams.put(BuriedReporterFields.AAID, UpgrageModleHelper.getInstance().mAdapterAndroidQ.getAaid());
                    mMapParams.put(BuriedReporterFields.IMEI_CODE, null);
                } else {
                    LogPrinter.print("Reportimpl: mAdapterAndroidQ is null !! ");
                }
            }

            // IMEI无效时上报空串
            String imei = SystemUtils.getImei(context);
            if (SystemUtils.isImeiValid(imei)) {
                mMapParams.put(BuriedReporterFields.IMEI_CODE, imei);
            } else {
                mMapParams.put(BuriedReporterFields.IMEI_CODE, "");
            }
        } else {
            // On the other path getImei's result is passed through without validation.
            mMapParams.put(BuriedReporterFields.IMEI_CODE, SystemUtils.getImei(context));
        }

        // Only four origins add extra keys. UPDATE_SUCCESS adds the channel.
        // UPGRADE_INTERFACE_ERROR and DOWNLOAD_FAIL add failure type, reason, and the request or
        // download URL. SILENT_INSTALL_FAIL adds type and reason.
        if (reportBean.mOrigin == BuriedReporterFields.ReportItemIds.ORIGIN_CODE_UPDATE_SUCCESS) {
            mMapParams.put(BuriedReporterFields.UPGRADE_CHANNEL_KEY, reportBean.mChannel);
        } else if (reportBean.mOrigin == BuriedReporterFields.ReportItemIds.ORIGIN_CODE_UPGRADE_INTERFACE_ERROR) {
            mMapParams.put(BuriedReporterFields.FAILED_TYPE, reportBean.failType);
            mMapParams.put(BuriedReporterFields.FAILED_REASON, reportBean.failReason);
            mMapParams.put(BuriedReporterFields.REQUEST_URL, reportBean.requestUrl);
        } else if (reportBean.mOrigin == BuriedReporterFields.ReportItemIds.ORIGIN_CODE_DOWNLOAD_FAIL) {
            mMapParams.put(BuriedReporterFields.FAILED_TYPE, reportBean.failType);
            mMapParams.put(BuriedReporterFields.FAILED_REASON, reportBean.failReason);
            mMapParams.put(BuriedReporterFields.DOWNLOAD_URL, reportBean.downloadUrl);
        } else if (reportBean.mOrigin == BuriedReporterFields.ReportItemIds.ORIGIN_CODE_SILENT_INSTALL_FAIL) {
            mMapParams.put(BuriedReporterFields.FAILED_TYPE, reportBean.failType);
            mMapParams.put(BuriedReporterFields.FAILED_REASON, reportBean.failReason);
        }

        return mMapParams;
    }
}
