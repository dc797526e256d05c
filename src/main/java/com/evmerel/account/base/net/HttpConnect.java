/*
 * Sends one HTTP GET or POST request with HttpURLConnection and hands the outcome to an
 * HttpCallback, whose return value becomes the result. connect stores the URL, parameters,
 * callback and attempt count in fields, optionally merges device and version parameters, adds a
 * value under "s" computed from the parameter values, then branches to the GET or POST path. Each
 * path builds the query or body and calls an inner method until it succeeds, attempts run out or
 * cancelConnect is called. The inner method follows redirects itself and leaves the decoded body
 * in mRawData. POST parameters pass through SecurityWrap.toSecurityMap and the response through
 * SecurityWrap.decryptResponse, while GET sends them as given.
 */
package com.evmerel.account.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.constant.RequestParamConstants;
import com.evmerel.account.base.identifier.GaidInfo;
import com.evmerel.account.base.identifier.IdentifierManagerHelper;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.SecurityWrap;
import com.evmerel.account.base.utils.Utils;
import com.vivo.md5.Wave;
import com.vivo.utils.GzipUtils;
import com.vivo.utils.SystemUtils;
import com.vivo.utils.VALog;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class HttpConnect<T> {
    /**
     * Applied as both connect and read timeout, in milliseconds, on every connection, so one
     * attempt may wait up to 60 seconds in each phase.
     */
    protected static int TIMEOUT = 60000;
    /**
     * Counts connections per attempt, not only redirects: an attempt gives up once the fourth
     * response in a row is a redirect.
     */
    protected static final int MAX_REDIRECTS = 4;
    protected static final String TAG = "HttpConnect";

    protected Context mContext = null;
    private HttpCallback<T> mResponedCallback = null;

    protected String mUrl = null;
    protected HashMap<String, String> mRequestParams = null;
    /**
     * Volatile because cancelConnect may run on a thread other than the one running connect; it is
     * checked between attempts and before callbacks, not during an open connection.
     */
    protected volatile boolean mCanceled = false;

    /**
     * Body of the last successful inner call, written by doHttpGetInner or doHttpPostInner and
     * read by the outer GET or POST method.
     */
    protected String mRawData;
    /**
     * Total attempt limit, not extra retries; the do-while loops always make one attempt, so 0 and
     * 1 both mean a single try.
     */
    protected int mRetryTimes = 0;
    protected boolean mEncodeSuc;

    public HttpConnect(Context context) {
        // The application context is kept so this object does not hold on to an Activity.
        mContext = context.getApplicationContext();
        // SecurityWrap is initialised on every construction; connect checks isInitSuccess before
        // sending.
        SecurityWrap.init(mContext.getApplicationContext());
    }

    public void cancelConnect() {
        VALog.d(TAG, "Cancel Connect");
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }


    /**
     * Returns whatever the callback returns; codes passed to onRequestFailed are -2 for no active
     * network, 201 when SecurityWrap is enabled but not initialised, -1 when GET encoding fails
     * and -3 for an unsupported method or failed attempts. With a null cb the GET and POST paths
     * return null.
     */
    public HttpResponseData<T> connect(Method type, String url, HashMap<String, String> params,
                                       HttpCallback<T> cb, boolean needCommonData, int retryTimes) {
        ConnectivityManager mg = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = null;
        try {
            netinfo = mg.getActiveNetworkInfo();
        } catch (Exception e) {
            VALog.w(TAG, "", e);
        }

        // Without a callback, or once canceled, a missing network is only logged and the request
        // still goes ahead.
        if (netinfo == null) {
            mResponedCallback = cb;
            if (mResponedCallback != null && !mCanceled) {
                return mResponedCallback.onRequestFailed(this, -2, null);
            } else {
                VALog.w(TAG, "no network error");
            }
        }

        mResponedCallback = cb;
        // The security check is skipped when there is no callback or the request is canceled.
        if (SecurityWrap.isEnable() && (!SecurityWrap.isInitSuccess()) && (mResponedCallback != null) && !mCanceled) {
            VALog.e(TAG, "SecurityWrap is not work");
            return mResponedCallback.onRequestFailed(this, 201, null);
        }

        mResponedCallback = cb;
        mUrl = url;
        mRetryTimes = retryTimes;

        // A null map is replaced so later loops and puts need no null checks; otherwise the
        // caller's own map is modified in place by the puts below.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        mRequestParams = params;
        if (needCommonData) {
            mRequestParams = appendGreneralInfomation(mRequestParams);
        }

        // Added after the common parameters so the value covers them too; it is built from the
        // values only, in HashMap iteration order, then URL-decoded. A failure is logged and the
        // request goes out without "s", and checkPut also drops an empty result.
        try {
            checkPut(mRequestParams, "s",
                    URLDecoder.decode(Wave.getM2ForPost(mContext, getParamsList(mRequestParams)), "utf-8"));
        } catch (Throwable th) {
            VALog.e(TAG, "", th);
        }

        switch (type) {
            case GET:
                return doHttpConnectionGet();
            case POST:
                return doHttpConnectionPost();
            default:
                VALog.e(TAG, "connect, unsupport connect type: " + type);
                return mResponedCallback.onRequestFailed(this, -3, null);
        }
    }

    private HttpResponseData<T> doHttpConnectionGet() {
        //确定正确访问的URL
        VALog.d(TAG, "doHttpConnectionGet ,url : " + mUrl);
        // Builds "&k=v" per entry with URL-encoded keys and values; a null value makes encode
        // throw, which is reported as -1.
        Iterator iter = mRequestParams.entrySet().iterator();
        String params = "";
        try {
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                String keyE = URLEncoder.encode(key, NetworkConstants.UTF8);
                String valE = URLEncoder.encode(val, NetworkConstants.UTF8);
                //拼合params
                params = params + "&" + keyE + "=" + valE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mResponedCallback != null && !mCanceled) {
                return mResponedCallback.onRequestFailed(this, -1, e);
            }
        }
        if (!TextUtils.isEmpty(params)) {
            // Example: entries a=1 and b="x y" give "&a=1&b=x+y", which becomes "?a=1&b=x+y"
            // appended to mUrl; no parameters leave mUrl unchanged.
            String tempParams = params.replaceFirst("&", "?");
            mUrl += tempParams;
        }

        boolean connectSuccess = true;
        int retry = 0;
        // With mRetryTimes 2, a failed first call leads to one more; the loop also stops as soon
        // as mCanceled is set.
        do {
            retry++;
            if (retry > 1) {
                VALog.w(TAG, "request retry times:" + retry);
            }
            connectSuccess = doHttpGetInner();
        } while (!connectSuccess && (retry < mRetryTimes) && (!mCanceled));

        //收到消息
        if ((mResponedCallback != null) && !mCanceled) {
            if (connectSuccess) {
                // The raw body is passed on without decryption, unlike the POST path.
                return mResponedCallback.onRequestSuccess(this, mRawData);
            } else {
                return mResponedCallback.onRequestFailed(this, -3, null);
            }
        }
        // A canceled request still ends here and is reported as -3 to a non-null callback.
        return mResponedCallback != null ? mResponedCallback.onRequestFailed(this, -3, null) : null;
    }

    protected boolean doHttpGetInner() {
        URL urls = null;
        // This sets the process-wide default for all HttpURLConnection instances, not only this
        // one.
        HttpURLConnection.setFollowRedirects(true);
        try {
            // A malformed URL leaves urls null, so openConnection throws inside the try below and
            // the attempt returns false.
            urls = new URL(mUrl);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        HttpURLConnection urlConnection = null;
        int redirectTime = 0;
        // Each pass opens one connection: a redirect status replaces urls and loops, 200 stores
        // the body and returns true, any other status or exception returns false.
        while (true) {
            redirectTime++;
            try {
                urlConnection = (HttpURLConnection) urls.openConnection();
                urlConnection.setReadTimeout(TIMEOUT);
                urlConnection.setConnectTimeout(TIMEOUT);

                //设置正常可以访问
                urlConnection.setRequestMethod("GET");
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Charset", NetworkConstants.UTF8);
                urlConnection.setRequestProperty("accept-charset", NetworkConstants.UTF8);
                urlConnection.setRequestProperty("connection", "Keep-Alive");
                urlConnection.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                urlConnection.setInstanceFollowRedirects(true);

                // check network status
                int status = urlConnection.getResponseCode();
                VALog.e(TAG, "###################, status code error, status code is " + status);
                if (status != 200) {
                    // Automatic following does not cross protocols, for example http to https, so
                    // such redirects still arrive here and are followed by hand.
                    if (status == NetworkConstants.HTTP_MOVED_PERM
                            || status == NetworkConstants.HTTP_MOVED_TEMP
                            || status == NetworkConstants.HTTP_SEE_OTHER
                            || status == NetworkConstants.HTTP_TEMP_REDIRECT) {
                        String newRrl = urlConnection.getHeaderField("Location");
                        // URL followed the first redirect.
                        urls = new URL(urls, newRrl);
                    } else {
                        VALog.e(TAG, "doHttpClientConnect, status code error, status code is " + status);
                        return false;
                    }
                } else {
                    // The body is turned into a string by GzipUtils; an exception there counts as
                    // a failed attempt through the catch.
                    mRawData = GzipUtils.getJsonStringFromGZIPInputStream(urlConnection.getInputStream());
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Runs on every exit from the try, including the returns, so each connection is
                // released.
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception e) {
                    }
                }
            }
            VALog.w(TAG, "location url:" + urls);

            // If we are in here, there was a redirect code.

            urlConnection.disconnect();
            // Example: four redirect responses in a row end the attempt with false without opening
            // a fifth connection.
            if (redirectTime >= MAX_REDIRECTS) {
                return false;
            }
        }
    }

    private HttpResponseData<T> doHttpConnectionPost() {
        VALog.d(TAG, "----------doHttpConnectionPost_PARAM:" + mUrl);

        HashMap<String, String> params = mRequestParams;
        if (params == null) {
            params = new HashMap<String, String>();
        }

        Uri.Builder builder = new Uri.Builder();
        try {
            // The encoded query of these pairs, e.g. "k1=v1&k2=v2", becomes the form body and is
            // rebuilt from the same builder on each attempt.
            Map<String, String> securityMap = SecurityWrap.toSecurityMap(params);
            Iterator iter = securityMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                builder.appendQueryParameter(key, val);
            }
        } catch (Throwable th) {
            // The 201 report happens only with a callback present and not canceled; otherwise the
            // loop runs with whatever pairs were added.
            if (mResponedCallback != null && !mCanceled) {
                VALog.e(TAG, "SecurityWrap error", th);
                return mResponedCallback.onRequestFailed(this, 201, null);
            }
        }

        int retry = 0;
        boolean connectSuccess = true;
        do {
            retry++;
            if (retry > 1) {
                VALog.w(TAG, "request retry times:" + retry);
            }
            connectSuccess = doHttpPostInner(builder.build().getEncodedQuery());
        } while (!connectSuccess && (retry < mRetryTimes) && (!mCanceled));

        //收到消息
        if ((mResponedCallback != null) && !mCanceled) {
            if (connectSuccess) {
                try {
                    // Only the POST path decrypts the response; a decryption failure is reported
                    // as -3.
                    String response = SecurityWrap.decryptResponse(mRawData);
                    return mResponedCallback.onRequestSuccess(this, response);
                } catch (Throwable th) {
                    VALog.e(TAG, "", th);
                    return mResponedCallback.onRequestFailed(this, -3, null);
                }
            } else {
                return mResponedCallback.onRequestFailed(this, -3, null);
            }
        }
        return mResponedCallback != null ? mResponedCallback.onRequestFailed(this, -3, null) : null;
    }

    protected boolean doHttpPostInner(String postParams) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        int redirectTime = 0;
        while (true){
            redirectTime++;
            try {
                // url stays null until the first pass; later passes keep the redirect target set
                // below.
                if (url == null) {
                    url = new URL(mUrl);
                }
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(TIMEOUT);
                urlConnection.setReadTimeout(TIMEOUT);

                //设置正常可以访问
                urlConnection.setUseCaches(false);
                // setDoOutput(true) makes HttpURLConnection send POST, so every hop, including
                // after a 303, re-sends this same body by POST.
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Charset", NetworkConstants.UTF8);
                urlConnection.setRequestProperty("accept-charset", NetworkConstants.UTF8);
                urlConnection.setRequestProperty("connection", "Keep-Alive");
                urlConnection.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

                DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());

                out.write(postParams.getBytes(Charset.forName("UTF-8")));
                out.flush();
                out.close();

                // check network status
                int status = urlConnection.getResponseCode();
                VALog.e(TAG, "###################, status code error, status code is " + status);
                if (status != 200) {
                    if (status == NetworkConstants.HTTP_MOVED_PERM
                            || status == NetworkConstants.HTTP_MOVED_TEMP
                            || status == NetworkConstants.HTTP_SEE_OTHER
                            || status == NetworkConstants.HTTP_TEMP_REDIRECT) {
                        String newRrl = urlConnection.getHeaderField("Location");
                        // URL followed the first redirect.
                        url = new URL(url, newRrl);
                    } else {
                        VALog.e(TAG, "doHttpClientConnect, status code error, status code is " + status);
                        return false;
                    }
                } else {
                    mRawData = GzipUtils.getJsonStringFromGZIPInputStream(urlConnection.getInputStream());
                    return true;
                }
            } catch (Exception e) {
                VALog.w(TAG, e.getMessage());
                e.printStackTrace();
                return false;
            } finally {
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception e) {
                    }
                }
            }
            VALog.w(TAG, "location url:" + url);
            // stop after a bounded number of redirects
            if (redirectTime >= MAX_REDIRECTS) {
                return false;
            }
        }
    }

    /**
     * Fills params with device identifiers, a timestamp, a random nonce, locale and version
     * fields, and returns the same map. checkPut entries replace caller values only when
     * non-empty, while oaid, vaid, aaid, gaid, id_limited and imei are put directly and may be
     * stored empty or null.
     */
    protected HashMap<String, String> appendGreneralInfomation(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // deviceOrigin is "1" when the Utils device check passes and "2" otherwise.
        if (Utils.isVivoPhone()){
            checkPut(params, "deviceOrigin","1");
        } else{
            checkPut(params, "deviceOrigin","2");
        }

        String imei = IdentifierManagerHelper.getInstance().getImei();
        // Below Android P only imei among the identifiers is sent; from P on, the domestic or
        // overseas branch adds its own identifiers.
        if (Utils.isAboveAndroidP()) {
            if (!AccountSystemProperties.getInstance().isOverseas()) {
                String oaid = IdentifierManagerHelper.getInstance().getOAID();
                String vaid = IdentifierManagerHelper.getInstance().getVAID();
                String aaid = IdentifierManagerHelper.getInstance().getAAID();
                params.put("oaid", oaid);
                params.put("vaid", vaid);
                params.put("aaid", aaid);
                // Example: oaid "x" with imei equal to this literal sends imei as ""; all three
                // empty keep the literal.
                if ((!TextUtils.isEmpty(oaid) || !TextUtils.isEmpty(vaid) || !TextUtils.isEmpty(aaid))
                        && "123456789012345".equals(imei)){
                    //如果获取到OAID ，IMEI 固定值不上传
                    imei = "";
                }
            }else {
                GaidInfo gaidInfo = IdentifierManagerHelper.getInstance().getGAIDInfo();
                if (gaidInfo != null && !TextUtils.isEmpty(gaidInfo.getGaid())){
                    params.put("gaid", gaidInfo.getGaid());
                    params.put("id_limited",
                            String.valueOf(gaidInfo.isGaidLimited()));
                    if ("123456789012345".equals(imei)){
                        //如果获取到gaid ，IMEI 固定值不上传
                        imei = "";
                    }
                }else {
                    // Without a usable GAID, gaid is sent empty and id_limited as "false", so both
                    // keys are always present in this branch.
                    params.put("gaid", "");
                    params.put("id_limited", String.valueOf(false));
                }
            }

        }

        params.put("imei", imei);
        checkPut(params, "model", SystemUtils.getProductName());

        checkPut(params, "timeStamp",
                String.valueOf(System.currentTimeMillis()));
        checkPut(params, "androidVer", Build.VERSION.RELEASE);
        checkPut(params, "from", getPackageName() + "_SysAccountSDK");

        // A fresh UUID per call, together with the timestamp, keeps the parameter set different
        // for each request even with identical input.
        checkPut(params, "nounce", UUID.randomUUID().toString());
        checkPut(params, "locale", Utils.getLanguage());
        checkPut(params, "countryCode", AccountSystemProperties.getInstance().getCountryCode());
        checkPut(params, "verCode",
                "sysapk_5.4.0.0");
        checkPut(params, "verCodeInt",
                String.valueOf(5400));
        checkPut(params, "apkVerCode", Utils.getAccountVersionName());
        checkPut(params, "apkVerCodeInt", String.valueOf(Utils.getAccountVersion()));
        checkPut(params, "sdkVerCode", "SysAccountSDK_3.0.0.0");
        checkPut(params, "sdkVerCodeInt", RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL_INT);

        checkPut(params, "ec", IdentifierManagerHelper.getInstance().getEMMC());
        checkPut(params, "cs", String.valueOf(0));
        return params;
    }

    /**
     * Skips null or empty keys and values, so a missing value leaves any existing entry untouched
     * rather than clearing it.
     */
    private static void checkPut(HashMap<String, String> params, String key, String val) {
        if ((params != null) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            params.put(key, val);
        }
    }

    /**
     * Only the values are collected, in the map's iteration order, with null turned into "", so
     * keys take no part.
     */
    private static ArrayList<String> getParamsList(HashMap<String, String> params) {
        ArrayList<String> result = new ArrayList<String>();
        Iterator iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String val = (String) entry.getValue();
            if (val == null) {
                val = "";
            }
            result.add(val);
        }
        return result;
    }

    /**
     * Supplies the prefix of the "from" parameter, e.g. "com.example.app_SysAccountSDK".
     */
    private String getPackageName() {
        String packageNames = mContext.getPackageName();
        VALog.d(TAG, "packageNames=" + packageNames);
        return packageNames;
    }

}
