/*
 * Sends one account HTTP request per connect call and reports the outcome to an HttpResponed
 * callback as a code plus an optional body. connect returns 202 at once when there is no active
 * network, and 201 when SecurityWrap is enabled but not initialised. Otherwise it stores the URL,
 * parameters, headers, type, id and callback in fields and, unless disabled, adds shared device
 * and version parameters. It then dispatches on the type to a GET, a key=value POST or a multipart
 * POST sender; each reads those fields, opens an HttpURLConnection and answers 300 with the body
 * on HTTP 200, or 202 otherwise. After cancelConnect every respond call is skipped.
 */
package com.evmerel.account.base;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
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
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HttpConnect {

    private static final String TAG = "HttpConnect";
    public final static int CONNECT_TYPE_HTTPCONNECTION_GET = 2;
    public final static int CONNECT_TYPE_HTTPCONNECTION_FILE_POST = 3;
    public final static int CONNECT_TYPE_HTTPCONNECTION_PARAM_POST = 4;

    public final static int RESULT_TYPE_STRING = 0;

    public static final String FROM = "SysAccountSDK";

    /**
     * Set to true only after connect reaches the dispatch switch, whatever the sender reported; it
     * stays false when connect returns early for no network or a failed SecurityWrap check.
     */
    private boolean mFinished;
    // The time it takes for our client to timeout
    private static int TIMEOUT_IN_MILLIONS = 20 * 1000;
    /**
     * Multipart delimiter prefix: each part starts with this plus the boundary, and the closing
     * line adds it again after the boundary.
     */
    private final static String PREFFIX = "--";
    /**
     * Line end written after every multipart header line, after the blank separator line and after
     * each value.
     */
    private final static String LINEND = "\r\n";

    private Context mContext = null;

    /**
     * Caller-supplied value passed back unchanged as the second argument of respond, so the caller
     * can tell requests apart.
     */
    private Object mConnectionId = null;
    private HttpResponed mResponedCallback = null;
    private String mUrlAddress = null;
    private HashMap<String, String> mRequestParams = null;
    private int mConnectType = -1;
    /**
     * Checked before every respond call in this class.
     */
    private boolean canceled = false;
    private Configuration mConfig = null;

    private HashMap<String, String> mHeaderParams;

    /**
     * When true, connect adds the shared device and version parameters to the request map before
     * sending.
     */
    private boolean appendGreneralInfomation = true;

    /**
     * Caches the current resource configuration and initialises SecurityWrap with the application
     * context; connect later checks the outcome through isInitSuccess.
     */
    public HttpConnect(Context context, String id, String password) {
        mContext = context;
        mConfig = mContext.getResources().getConfiguration();
        SecurityWrap.init(mContext.getApplicationContext());
    }

    private boolean isVivoPhone() {
        return TextUtils.equals(SystemUtils.getSystemProperties("ro.product.manufacturer", ""), "vivo");
    }

    /**
     * Only raises the flag: an open connection is not closed, so a request in progress still
     * completes, but its result is dropped.
     */
    public void cancelConnect() {
        VALog.d(TAG, "Cancel Connect");
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * Runs synchronously, so the senders block on network I/O before this returns, with connect
     * and read timeouts of 20000 ms each.
     */
    public void connect(String urlAddress, HashMap<String, String> headerParams, HashMap<String, String> requestParams,
                        int connectType, int resultType, Object connectionId, HttpResponed responedCallback) {

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: report 202 and send nothing; mConnectionId is not updated on this
        // path, so respond receives the argument directly.
        if (connectivityManager.getActiveNetworkInfo() == null) {
            mResponedCallback = responedCallback;
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, connectionId, 202, null);
            }
            return;
        } else {
            mResponedCallback = responedCallback;

            // Fails with 201 before any request state is stored when SecurityWrap is enabled but
            // its initialisation in the constructor did not succeed.
            if (SecurityWrap.isEnable() && !SecurityWrap.isInitSuccess()) {
                if (mResponedCallback != null && !canceled) {
                    VALog.e(TAG, "SecurityWrap is not work");
                    mResponedCallback.respond(this, connectionId, 201, null);
                }
                return;
            }

            mConnectionId = connectionId;
            mUrlAddress = urlAddress;
            // A null map is replaced by an empty one so the later steps can iterate it; a non-null
            // map is modified in place, so the caller sees the added entries.
            mRequestParams = requestParams == null ? new HashMap<String, String>() : requestParams;
            mHeaderParams = headerParams;
            mConnectType = connectType;
            // mConnectType must be assigned before this call, because the shared-parameter step
            // adds the "s" value only for multipart posts.
            if (appendGreneralInfomation) {
                appendGreneralInfomation(mRequestParams);
            }

            // An unsupported type is only logged: no callback fires, yet mFinished is still set
            // below.
            switch (connectType) {
                case CONNECT_TYPE_HTTPCONNECTION_GET:
                    VALog.d(TAG, "connect get");
                    doHttpConnectionGet(mUrlAddress, connectType);
                    break;
                case CONNECT_TYPE_HTTPCONNECTION_PARAM_POST:
                    VALog.d(TAG, "connect post param");
                    doHttpConnectionParamPost(mUrlAddress);
                    break;
                case CONNECT_TYPE_HTTPCONNECTION_FILE_POST:
                    VALog.d(TAG, "connect post multipart");
                    doHttpConnectionFilePost(mUrlAddress, connectType);
                    break;
                default:
                    VALog.e(TAG, "connect, unsupport connect type: " + connectType);
                    break;
            }

            mFinished = true;

        }

    }

    /**
     * Takes effect only for later connect calls, since connect reads the flag once per call.
     */
    public void setappendGreneralInfomation(boolean append) {
        appendGreneralInfomation = append;
    }

    /**
     * Fills the request map with device identifiers and fixed version fields. On Android above P,
     * a build that is not overseas sends oaid, vaid and aaid, while an overseas build sends gaid
     * and its limit flag.
     */
    private void appendGreneralInfomation(HashMap<String, String> params) {
        if (params == null) {
            return;
        }

        String imei = IdentifierManagerHelper.getInstance().getImei();

        if (Utils.isAboveAndroidP()) {
            //android q oaid, vaid,aaid
            if (!AccountSystemProperties.getInstance().isOverseas()) {
                String oaid = IdentifierManagerHelper.getInstance().getOAID();
                String vaid = IdentifierManagerHelper.getInstance().getVAID();
                String aaid = IdentifierManagerHelper.getInstance().getAAID();
                // These three are put even when empty or null, unlike the checkPut fields below;
                // URLEncoder throws on a null value, so in the GET sender such an entry leads to a
                // 201.
                params.put("oaid", oaid);
                params.put("vaid", vaid);
                params.put("aaid", aaid);
                // The imei is blanked only when at least one of the three identifiers is non-empty
                // and the imei equals the literal 15-digit string compared here.
                if ((!TextUtils.isEmpty(oaid) || !TextUtils.isEmpty(vaid) || !TextUtils.isEmpty(aaid))
                        && "123456789012345".equals(imei)) {
                    imei = "";
                }
            } else {
                GaidInfo gaidInfo = IdentifierManagerHelper.getInstance().getGAIDInfo();
                // No usable gaid: send an empty gaid with id_limited false and keep the imei as
                // read.
                if (gaidInfo == null || TextUtils.isEmpty(gaidInfo.getGaid())) {
                    params.put("gaid", "");
                    params.put("id_limited", String.valueOf(false));
                } else {
                    params.put("gaid", gaidInfo.getGaid());
                    params.put("id_limited", String.valueOf(gaidInfo.isGaidLimited()));

                    if ("123456789012345".equals(imei)) {
                        imei = "";
                    }
                }
            }
        }

        // The imei key is always written after any blanking above, even when the value is empty or
        // null.
        params.put("imei", imei);

        // checkPut skips empty values, so a field such as countryCode is left out when unavailable
        // and never replaces a caller entry with an empty one; a non-empty value does replace a
        // caller entry with the same key.
        checkPut(params, "model", SystemUtils.getProductName());
        // Example: a host package com.example.app gives from = com.example.app_SysAccountSDK.
        checkPut(params, "from", getPackageName() + "_" + FROM);
        checkPut(params, "locale", Utils.getLanguage());
        checkPut(params, "verCode", "SysAccountSDK_3.0.0.0");
        checkPut(params, "verCodeInt", RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL_INT);
        checkPut(params, "countryCode", AccountSystemProperties.getInstance().getCountryCode());
        checkPut(params, "apkVerCode", Utils.getAccountVersionName());
        checkPut(params, "apkVerCodeInt", String.valueOf(Utils.getAccountVersion()));
        checkPut(params, "sdkVerCode", "3.0.0.0");
        checkPut(params, "sdkVerCodeInt", RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL_INT);
        checkPut(params, "cs", String.valueOf(0));
        // Only for multipart posts, "s" is derived from all values gathered so far, so it must
        // stay the last entry added; a value put after it would not be part of its input.
        if (mConnectType == CONNECT_TYPE_HTTPCONNECTION_FILE_POST) {
            try {
                // getM2ForPost receives the values in HashMap iteration order. Its result is
                // URL-decoded here because the multipart sender URL-encodes every value again
                // before writing it. Any failure is only logged, and the request then goes out
                // without "s".
                checkPut(params, "s", URLDecoder.decode(Wave.getM2ForPost(mContext, getParamsList(params)), "utf-8"));
            } catch (Throwable t) {
                VALog.e(TAG, "", t);
            }
        }
    }

    /**
     * Writes only when the map is non-null and both key and value are non-empty; otherwise the map
     * is left unchanged.
     */
    private static void checkPut(HashMap<String, String> params, String key, String val) {
        if (params != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            params.put(key, val);
        }
    }

    /**
     * Collects just the values, in the map's iteration order, with null replaced by "". Example:
     * {model=X, cs=0} yields [X, 0] or [0, X], depending on HashMap order. A null map throws a
     * NullPointerException in the loop.
     */
    public static ArrayList<String> getParamsList(HashMap<String, String> params) {
        ArrayList<String> resList = new ArrayList<String>();

        for (Map.Entry<String, String> m : params.entrySet()) {
            String val = m.getValue();
            if (val == null) {
                val = "";
            }

            resList.add(val);
        }
        return resList;
    }

    /**
     * Builds the query string from mRequestParams, appends "s" from Wave.getM2 over the URL built
     * so far, then issues the GET.
     */
    private void doHttpConnectionGet(String urlAddress, int connectType) {
        StringBuffer buffer = new StringBuffer("");
        // Every entry is encoded, including empty values; an encoding exception, such as one from
        // a null key or value, reports 201 and sends nothing.
        for (Map.Entry<String, String> entry : mRequestParams.entrySet()) {
            try {
                buffer.append("&").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                VALog.e(TAG, "", e);
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 201, null);
                }
                return;
            }
        }
        String result = buffer.toString();
        if (!result.equals("")) {
            urlAddress = urlAddress + result.replaceFirst("&", "?");
        }

        // The signature is computed over the full URL including its query string, so "s" has to
        // be appended last. Changing the URL after this would make the signature stale.
        String m2Param = Wave.getM2(mContext, urlAddress);
        StringBuffer requestParams = new StringBuffer((result.equals("") ? "?s=" : "&s=") + m2Param);
        urlAddress = urlAddress + requestParams.toString();

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urlAddress).openConnection();
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept", "text/html");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("accept-charset", "UTF-8");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            // setFollowRedirects is static, so this sets the default for every HttpURLConnection
            // in the process, not only this one.
            HttpURLConnection.setFollowRedirects(true);

            int responseCode = connection.getResponseCode();
            // Only exactly 200 counts as success; any other status, other 2xx codes included,
            // reports 202.
            if (connection.getResponseCode() == 200) {
                // The body is read through GzipUtils and passed to respond with code 300; the
                // callback field is then cleared, so a later respond on this object cannot reach
                // it.
                String resData = GzipUtils.getJsonStringFromGZIPInputStream(connection.getInputStream());
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId,
                            300, resData);
                    mResponedCallback = null;
                }
            } else {
                VALog.e(TAG, "doHttpClientConnect, status code error, status code is " + responseCode);
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 202, null);
                    mResponedCallback = null;
                }
            }
        } catch (Exception e) {
            // Failures while opening, sending or reading report 202, the same code as a bad HTTP
            // status.
            VALog.e(TAG, "", e);
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 202, null);
            }
        } finally {
            try {
                // Runs on every path, so the connection is released even after a failed read.
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                VALog.e(TAG, "", e);
            }
        }
    }

    /**
     * Sends each remaining parameter as its own text/plain form-data part of one multipart body.
     */
    private void doHttpConnectionFilePost(String urlAddress, int connectType) {
        HashMap<String, String> fileRequestParams = mRequestParams;
        if (fileRequestParams == null) {
            fileRequestParams = new HashMap<String, String>();
        }
        HashMap<String, String> paramsTmp = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : fileRequestParams.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            // Empty keys and values are dropped, unlike in the GET sender, and the rest are
            // URL-encoded, so every part body is plain ASCII.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                continue;
            }
            try {
                paramsTmp.put(URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(val, "UTF-8"));
            } catch (Exception e) {
                VALog.e(TAG, "", e);
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 201, null);
                }
                return;
            }
        }

        // A new random UUID per request serves as the part boundary; the same string must appear
        // in the Content-Type header and in every delimiter written below.
        String boundary = UUID.randomUUID().toString();
        String contentType = "multipart/form-data; boundary=" + boundary;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urlAddress).openConnection();
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept", "text/html");
            connection.setRequestProperty("accept-charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Content-Type", contentType);

            // Getting the output stream connects, so every request property has to be set before
            // this line.
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            if (!paramsTmp.isEmpty()) {
                for (Map.Entry<String, String> entry : paramsTmp.entrySet()) {
                    StringBuffer stringBuffer = new StringBuffer();
                    // first
                    stringBuffer.append(PREFFIX).append(boundary).append(LINEND);
                    // second
                    String key = entry.getKey();
                    // Example part for key cs with value 0: --<boundary>, the Content-Disposition
                    // line naming "cs", the two type lines, a blank line, then 0, each ending in
                    // CRLF.
                    String contentDisposition = "Content-Disposition: form-data; name=\"" + key + "\"";
                    stringBuffer.append(contentDisposition).append(LINEND);
                    // third
                    stringBuffer.append("Content-Type: text/plain; charset=UTF-8").append(LINEND);
                    // forth
                    stringBuffer.append("Content-Transfer-Encoding: 8bit").append(LINEND);
                    // fifth
                    stringBuffer.append(LINEND);
                    // sixth
                    String contentValue = entry.getValue();
                    stringBuffer.append(contentValue + LINEND);
                    String formString = stringBuffer.toString();

                    // getBytes uses the platform default charset; keys, values and header text are
                    // all ASCII here, so the bytes are the same as under UTF-8.
                    dos.write(formString.getBytes());
                }
            }
            // The closing delimiter is the boundary with "--" on both sides; it is written even
            // when no parts were, which gives a body of just this line.
            byte[] end_data = (PREFFIX + boundary + PREFFIX + LINEND).getBytes();// 定义最后数据分隔线

            dos.write(end_data);

            dos.flush();
            // The stream is closed before getResponseCode, which then waits for the server's
            // reply.
            dos.close();

            int responseCode = connection.getResponseCode();
            if (connection.getResponseCode() == 200) {
                String resData = GzipUtils.getJsonStringFromGZIPInputStream(connection.getInputStream());
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId,
                            300, resData);
                    mResponedCallback = null;
                }
            } else {
                VALog.e(TAG, "doHttpClientConnect, status code error, status code is " + responseCode);
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 202, null);
                    mResponedCallback = null;
                }
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 202, null);
            }
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                VALog.e(TAG, "", e);
            }
        }
    }

    /**
     * URL-encodes the parameters, converts them with SecurityWrap.toSecurityMap, writes them as a
     * key=value&... body and, on HTTP 200, decrypts the reply with SecurityWrap.decryptResponse
     * before reporting it.
     */
    private void doHttpConnectionParamPost(String urlAddress) {
        HashMap<String, String> sourceParams = mRequestParams;
        if (sourceParams == null) {
            sourceParams = new HashMap<String, String>();
        }

        HashMap<String, String> paramsEnc = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : sourceParams.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            // As in the multipart sender, empty keys and values are skipped, and an encoding
            // failure reports 201 before anything is sent.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                continue;
            }
            try {
                paramsEnc.put(URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(val, "UTF-8"));
            } catch (Exception e) {
                VALog.e(TAG, "", e);
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId,
                            201, null);
                }
                return;
            }
        }

        Uri.Builder builder = new Uri.Builder();
        try {
            // Any Throwable from the conversion, errors included, is reported as 201 before a
            // connection is opened.
            HashMap<String, String> secParams = SecurityWrap.toSecurityMap(paramsEnc);
            for (Map.Entry<String, String> entry : secParams.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                    continue;
                }
                // Uri.Builder percent-encodes each key and value as it appends them; entries that
                // are empty after the conversion are skipped.
                builder.appendQueryParameter(key, val);
            }
        } catch (Throwable t) {
            VALog.e(TAG, "", t);
            if (mResponedCallback != null && !canceled) {
                VALog.e(TAG, "SecurityWrap error");
                mResponedCallback.respond(this, mConnectionId, 201, null);
            }
            return;
        }
        // getEncodedQuery yields the pairs joined by "&" without a leading "?", which is the body
        // written below; when nothing was appended it returns null, which the isNotEmpty check
        // below handles.
        String params = builder.build().getEncodedQuery();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urlAddress).openConnection();
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept-charset", "UTF-8");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            // Caller headers are applied after the defaults, so a caller key such as User-Agent
            // replaces the default value; entries with an empty key or value are ignored.
            if (mHeaderParams != null) {
                for (Map.Entry<String, String> entry : mHeaderParams.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                        continue;
                    }
                    connection.setRequestProperty(key, val);
                }
            }

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            // When there is nothing to write, the body stays empty, but the output stream has
            // still been opened, so the request still goes out as a POST.
            if (!paramsEnc.isEmpty() && Utils.isNotEmpty(params)) {
                dos.write(params.getBytes(Charset.forName("UTF-8")));
            }

            dos.flush();
            dos.close();

            int responseCode = connection.getResponseCode();
            if (connection.getResponseCode() == 200) {
                String resData = GzipUtils.getJsonStringFromGZIPInputStream(connection.getInputStream());
                // Only this sender decrypts the reply; the GET and multipart senders pass the body
                // on as read.
                resData = SecurityWrap.decryptResponse(resData);
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 300, resData);
                    mResponedCallback = null;
                }
            } else {
                VALog.e(TAG, "doHttpClientConnect, status code error, status code is " + responseCode);
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 202, null);
                    mResponedCallback = null;
                }
            }
        } catch (Throwable t) {
            // This sender catches Throwable rather than Exception, so errors as well as exceptions
            // during the exchange report 202.
            VALog.e(TAG, "", t);
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 202, null);
            }
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                VALog.e(TAG, "", e);
            }
        }
    }

    /**
     * Supplies the prefix of the from parameter and logs it at debug level.
     */
    private String getPackageName() {
        String packageNames = mContext.getPackageName();
        VALog.d(TAG, "packageNames=" + packageNames);
        return packageNames;
    }

    /**
     * Does nothing: each sender already disconnects its own connection in a finally block.
     */
    public void disconnect() {
    }

}
