/*
 * Fetches remote configuration for three sections (HTTP DNS, quick app and security) with one JSON
 * POST and applies the reply. requestAllConfig builds the body from the section codes, the stored
 * data version of each section and device and app parameters. It sends the body at once or,
 * between 02:00 and 05:00 local time, after a random delay of under an hour on the main looper.
 * The asynchronous OkHttp callback passes the reply to dealWithResponse, which hands each section
 * to its apply method. These methods update the shared Config, push values into the manager
 * singletons and persist them, with the section's dataVersion, in config.preference for the next
 * request.
 */
package com.vivo.network.okhttp3.vivo.severconfig;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.internal.Version;
import com.vivo.network.okhttp3.vivo.backupdomain.BackupDomainManager;
import com.vivo.network.okhttp3.vivo.httpdns.Config;
import com.vivo.network.okhttp3.vivo.httpdns.NetworkSDKConfig;
import com.vivo.network.okhttp3.vivo.ipdirectstrategy.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.optimalroutingmodel.ConnectHistoricalBehaviorDataBase;
import com.vivo.network.okhttp3.vivo.predictionmodel.ConnectionDataBase;
import com.vivo.network.okhttp3.vivo.utils.JsonParserUtils;
import com.vivo.network.okhttp3.vivo.utils.KeyStoreUtil;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.ProductInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigRequest {
    private static final String TAG = "ServerConfigRequest";
    /**
     * The system property network.serverConfigUrl overrides the built-in endpoint. It is read once
     * when the class loads, so later changes to the property have no effect.
     */
    private static final String URL_SERVER_CONFIG =
            System.getProperty("network.serverConfigUrl", "https://config-server.example/v1/multiget.do");
    private static final String BC_HTTP_DNS = "BC1010"; //heDNS 服务端配置
    private static final String BC_QUICK_APP = "BC1012"; //quickApp接入专用 服务端配置
    private static final String BC_SECURITY_CONFIG = "BC1013"; // 安全处理管理

    /**
     * Created on the first send and reused for every later request.
     */
    public static OkHttpClient httpClient;
    /**
     * Created on the main looper of the context given to requestAllConfig and reused for every
     * delayed send.
     */
    public static Handler mainHandler;
    /**
     * Sent as uid in every request body; reloaded from the stored uid preference at the start of
     * each requestAllConfig.
     */
    public static String userId = "";

    /**
     * Converts obj with String.valueOf and URL-encodes it as UTF-8. For example, the int 30
     * becomes "30" and a space becomes "+". Null becomes the empty string, and if encoding throws,
     * the unencoded text is returned.
     */
    public static String urlEncode(Object obj) {
        if (obj == null) {
            return "";
        }
        String str = String.valueOf(obj);
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Only logs. retCode is accepted but not used, so a non-zero code and a missing data object
     * produce the same log line.
     */
    public static void handleNullData(int retCode) {
        LogUtils.i(TAG, "server config data is null");
    }

    /**
     * All three sections are fetched before any is applied, so if one is missing, getJSONObject
     * throws and none of them is applied. They are applied in the order HTTP DNS, quick app,
     * security. A JSON error inside one apply method is caught there and does not stop the next.
     */
    public static synchronized void applyConfigData(Config config, JSONObject jsonData) {
        try {
            JSONObject heDnsData = jsonData.getJSONObject(BC_HTTP_DNS);
            JSONObject quickAppData = jsonData.getJSONObject(BC_QUICK_APP);
            JSONObject securityData = jsonData.getJSONObject(BC_SECURITY_CONFIG);
            applyHttpDnsConfig(config, heDnsData);
            applyQuickAppConfig(config, quickAppData);
            applySecurityConfig(config, securityData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a top-level object with retcode and data. Only retcode 0 together with a data object
     * leads to applyConfigData; in every other case the stored versions stay as they were.
     * Malformed JSON is caught and printed, and config is left untouched.
     */
    public static void dealWithResponse(Config config, String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            int retCode = JsonParserUtils.getInt("retcode", responseJson);
            if (retCode == 0) {
                JSONObject jsonData = JsonParserUtils.getObject("data", responseJson);
                if (jsonData != null) {
                    applyConfigData(config, jsonData);
                } else {
                    handleNullData(retCode);
                }
            } else {
                handleNullData(retCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first entry of the data array is used. If dataVersion or data is absent, the method
     * returns without storing anything; an empty array stores just the new version. Keys read with
     * getInt, getString or getJSONArray are required. If one is missing, the exception is caught,
     * but fields already set stay changed on config, while the managers, preferences and version
     * are not updated.
     */
    public static synchronized void applyHttpDnsConfig(Config config, JSONObject json) {
        try {
            int retCode = JsonParserUtils.getInt("retcode", json);
            if (retCode == 0) {
                JSONArray jsonArray = JsonParserUtils.getJSONArray("data", json);
                String dataVersion = JsonParserUtils.getRawString("dataVersion", json);
                if (dataVersion == null || jsonArray == null) {
                    return;
                }
                if (jsonArray.length() > 0) {
                    JSONObject jo = jsonArray.getJSONObject(0);
                    config.httpDnsProvider = jo.getInt("provider");
                    String accountId = jo.optString("accountId");
                    String secret = jo.optString("secret");
                    // NetworkSDKConfig receives the plain account and secret. Only the copies kept
                    // in config and persisted go through encryptByKeyStoreOrBase64, each under its
                    // own alias.
                    NetworkSDKConfig.getInstance().setAccountKey(accountId);
                    NetworkSDKConfig.getInstance().setSecretKey(secret);
                    accountId = KeyStoreUtil.encryptByKeyStoreOrBase64(accountId,
                            "NetworkSDKHttpDnsAccountKey");
                    secret = KeyStoreUtil.encryptByKeyStoreOrBase64(secret,
                            "NetworkSDKHttpDnsSecretKey");
                    config.httpDnsAccount = accountId;
                    config.httpDnsSecret = secret;
                    config.httpDnsEnable = jo.getInt("firstEnable");
                    // A scheme value of 2 turns HTTPS requests on and any other value leaves them
                    // off; the flags below treat only 1 as true.
                    config.httpsRequestEnable = jo.getInt("scheme") == 2;

                    config.alternateDomainEnable = jo.getInt("alternateDomainEnable") == 1;
                    config.httpDnsServerList = jo.getString("httpServerIps");
                    config.httpsDnsServerList = jo.getString("httpsServerIps");
                    config.dnsCacheTime = jo.getInt("cacheTime");

                    config.httpDnsBlackList = jo.getString("httpDnsBlackList");
                    // 备域名
                    config.backDomainString = jo.getJSONArray("backDomains").toString();

                    // An absent optional key resets its field to a fixed default instead of
                    // keeping the previous value, so omitting a key from a later payload returns
                    // that feature to its default. For example, brEnable defaults to true and
                    // retryMaxNum to 20.
                    if (jo.has("ipDirectGuaranteedEnable")) {
                        config.ipDirectGuaranteedEnable = jo.getInt("ipDirectGuaranteedEnable") == 1;
                    } else {
                        config.ipDirectGuaranteedEnable = false;
                    }
                    if (jo.has("ipDirectFirstEnable")) {
                        config.ipDirectFirstEnable = jo.getInt("ipDirectFirstEnable") == 1;
                    } else {
                        config.ipDirectFirstEnable = false;
                    }
                    if (jo.has("ipDirectStrategy")) {
                        config.ipDirectString = jo.getJSONArray("ipDirectStrategy").toString();
                    } else {
                        config.ipDirectString = "";
                    }
                    if (jo.has("ipRetryThreshold")) {
                        config.ipRetryThreshold = jo.getInt("ipRetryThreshold");
                    } else {
                        config.ipRetryThreshold = 0;
                    }
                    if (jo.has("hijackIpList")) {
                        config.hijackIpList = jo.getString("hijackIpList");
                    } else {
                        config.hijackIpList = "";
                    }

                    if (jo.has("popAccelerationEnable")) {
                        config.popAccelerationEnable = jo.getInt("popAccelerationEnable") == 1;
                    } else {
                        config.popAccelerationEnable = false;
                    }
                    if (jo.has("popIpList")) {
                        config.popIpList = jo.getString("popIpList");
                    } else {
                        config.popIpList = "";
                    }
                    if (jo.has("brEnable")) {
                        config.brEnable = jo.getInt("brEnable") == 1;
                    } else {
                        // 默认true
                        config.brEnable = true;
                    }
                    if (jo.has("retryMaxNum")) {
                        config.retryMaxNum = jo.getInt("retryMaxNum");
                    } else {
                        // 默认20
                        config.retryMaxNum = 20;
                    }
                    if (jo.has("retryMaxNumEnable")) {
                        config.retryMaxNumEnable = jo.getInt("retryMaxNumEnable") == 1;
                    } else {
                        // 默认false
                        config.retryMaxNumEnable = false;
                    }
                    if (jo.has("cancelNotRecoverEnable")) {
                        config.cancelNotRecoverEnable = jo.getInt("cancelNotRecoverEnable") == 1;
                    } else {
                        // 默认false
                        config.cancelNotRecoverEnable = false;
                    }

                    // The backup-domain and IP-direct strings are parsed by their managers before
                    // NetworkSDKConfig.applyConfig runs, and only after that are the values
                    // persisted.
                    BackupDomainManager.getInstance().parseBackupDomains(config.backDomainString);
                    IpDirectStrategyManager.getInstance().parseIpDirectStrategy(config.ipDirectString);
                    NetworkSDKConfig.getInstance().applyConfig(config, false, null);
                    // Persisted under fixed preference keys; the stored account and secret are the
                    // encrypted forms.
                    config.preference.putInt("key_http_dns_provider", config.httpDnsProvider);
                    config.preference.putString("key_http_dns_account", config.httpDnsAccount);
                    config.preference.putString("key_http_dns_secret", config.httpDnsSecret);
                    config.preference.putInt("key_http_dns_enable", config.httpDnsEnable);
                    config.preference.putBoolean("key_https_request_enable", config.httpsRequestEnable);
                    config.preference.putBoolean("key_alternate_domain_enable", config.alternateDomainEnable);
                    config.preference.putString("key_http_dns_server_list", config.httpDnsServerList);
                    config.preference.putString("key_https_dns_server_list", config.httpsDnsServerList);
                    config.preference.putInt("key_dns_cache_time", config.dnsCacheTime);
                    config.preference.putInt("key_http_dns_enable", config.httpDnsEnable);
                    config.preference.putString("key_http_dns_black_list", config.httpDnsBlackList);
                    config.preference.putString("key_back_domain_string", config.backDomainString);
                    config.preference.putBoolean("key_ip_direct_guaranteed_enable", config.ipDirectGuaranteedEnable);
                    config.preference.putBoolean("key_ip_direct_first_enable", config.ipDirectFirstEnable);
                    config.preference.putString("key_ip_direct_string", config.ipDirectString);
                    config.preference.putInt("key_ip_retry_threshold", config.ipRetryThreshold);
                    config.preference.putString("key_hijack_ip_list", config.hijackIpList);
                    config.preference.putBoolean("key_pop_acceleration_enable", config.popAccelerationEnable);
                    config.preference.putString("key_pop_ip_list", config.popIpList);
                    config.preference.putBoolean("key_br_enable", config.brEnable);
                    config.preference.putInt("key_retry_max_num", config.retryMaxNum);
                    config.preference.putBoolean("key_retry_max_num_enable", config.retryMaxNumEnable);
                    config.preference.putBoolean("key_cancel_not_recover_enable", config.cancelNotRecoverEnable);

                }
                // Stored for every retcode-0 reply that has data and dataVersion and parses
                // without error, even when the array is empty. It is read back for the next
                // request.
                config.preference.putString(getVersionPrefKey(BC_HTTP_DNS), dataVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first data entry must hold the IP list, the domain list and the intercept flag. An empty
     * array sets both strings to empty and turns interception off. QuickAppConfigManager then
     * empties its lists, so its getters return the built-in defaults.
     */
    public static synchronized void applyQuickAppConfig(Config config, JSONObject json) {
        try {
            int retCode = JsonParserUtils.getInt("retcode", json);
            if (retCode == 0) {
                JSONArray jsonArray = JsonParserUtils.getJSONArray("data", json);
                String dataVersion = JsonParserUtils.getRawString("dataVersion", json);
                if (dataVersion == null || jsonArray == null) {
                    return;
                }
                if (jsonArray.length() > 0) {
                    JSONObject jo = jsonArray.getJSONObject(0);
                    config.quickAppIpList = jo.getString("quick_app_ip_list");
                    config.quickAppDomainList = jo.getString("quick_app_domain_list");
                    config.quickAppInterceptEnable = jo.getBoolean("quick_app_intercept_enable");

                    // Must run after the config fields are set, because the manager reads its
                    // input from config.
                    QuickAppConfigManager.getInstance().applyConfig(config);
                    // 保存配置
                    config.preference.putString("key_quick_app_ip_list", config.quickAppIpList);
                    config.preference.putString("key_quick_app_domain_list", config.quickAppDomainList);
                    config.preference.putBoolean("key_quick_app_intercept_enable", config.quickAppInterceptEnable);
                } else {
                    config.quickAppIpList = "";
                    config.quickAppDomainList = "";
                    config.quickAppInterceptEnable = false;
                    QuickAppConfigManager.getInstance().applyConfig(config);
                    // 保存配置
                    config.preference.putString("key_quick_app_ip_list", "");
                    config.preference.putString("key_quick_app_domain_list", "");
                    config.preference.putBoolean("key_quick_app_intercept_enable", false);

                }
                config.preference.putString(getVersionPrefKey(BC_QUICK_APP), dataVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * key_http_header_domain_white_list is required in the first entry. The other keys are
     * optional and default to 0 or false.
     */
    public static synchronized void applySecurityConfig(Config config, JSONObject json) {
        try {
            int retCode = JsonParserUtils.getInt("retcode", json);
            if (retCode == 0) {
                JSONArray jsonArray = JsonParserUtils.getJSONArray("data", json);
                String dataVersion = JsonParserUtils.getRawString("dataVersion", json);
                if (dataVersion == null || jsonArray == null) {
                    return;
                }
                if (jsonArray.length() > 0) {
                    JSONObject jo = jsonArray.getJSONObject(0);
                    config.httpHeaderDomainWhiteList = jo.getString("key_http_header_domain_white_list");
                    if (jo.has("check_ping_status_time")) {
                        config.checkPingStatusTime = jo.getInt("check_ping_status_time");
                    } else {
                        config.checkPingStatusTime = 0;
                    }
                    if (jo.has("connect_multiplex_model_enable")) {
                        config.connectMultiplexModelEnable = jo.getBoolean("connect_multiplex_model_enable");
                    } else {
                        config.connectMultiplexModelEnable = false;
                    }
                    // Stored connection data is cleared only when the key is present and false. A
                    // missing key also sets the flag to false but keeps the database.
                    if(jo.has("connect_multiplex_model_enable")) {
                        // 接口为false时，强制删除所有数据
                        if(!config.connectMultiplexModelEnable) {
                            ConnectionDataBase.getInstance().clear();
                        }
                    }
                    // Same rule for the historical routing data: it is cleared only on an explicit
                    // false, not on a missing key.
                    if (jo.has("optimal_routing_model_enable")) {
                        config.optimalRoutingModelEnable = jo.getBoolean("optimal_routing_model_enable");
                        if(!config.optimalRoutingModelEnable){
                            ConnectHistoricalBehaviorDataBase.getInstance().clear();
                        }
                    } else {
                        config.optimalRoutingModelEnable = false;
                    }
                    // Falls back to 0 when the key is missing or is not a number.
                    config.confidenceNumber = jo.optInt("confidence_number", 0);

                    // The manager reads the fields just set on config, so this call must come
                    // after them.
                    SecurityConfigManager.getInstance().applyConfig(config);
                    // 保存配置
                    config.preference.putString("key_http_header_domain_white_list", config.httpHeaderDomainWhiteList);
                    config.preference.putInt("key_check_ping_status_time", config.checkPingStatusTime);
                    config.preference.putBoolean("key_connect_multiplex_model_enable", config.connectMultiplexModelEnable);
                    // These two keys have no key_ prefix, and any code that reads them back must
                    // use the same names.
                    config.preference.putBoolean("optimal_routing_model_enable", config.optimalRoutingModelEnable);
                    config.preference.putInt("confidence_number", config.confidenceNumber);

                }
                config.preference.putString(getVersionPrefKey(BC_SECURITY_CONFIG), dataVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes and versions are joined with commas in list order, so the two strings line up by
     * position. For example, codes [BC1010, BC1012] with versions [-1, 7] give code
     * "BC1010,BC1012" and dataVersion "-1,7". A null list leaves out its field. The common params
     * are copied in already URL-encoded, and origin is always "1". If an exception occurs, the
     * body built so far is returned.
     */
    public static JSONObject getCommonJsonBody(List<String> codeList, List<String> versionList, Context context) {
        JSONObject commonBody = new JSONObject();
        try {
            if (codeList != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < codeList.size(); i++) {
                    builder.append(codeList.get(i));
                    if (i < codeList.size() - 1) {
                        builder.append(",");
                    }
                }
                commonBody.put("code", builder.toString());
            }
            if (versionList != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < versionList.size(); i++) {
                    builder.append(versionList.get(i));
                    if (i < versionList.size() - 1) {
                        builder.append(",");
                    }
                }
                commonBody.put("dataVersion", builder.toString());
            }

            Map<String, String> commonParams = getCommonParams(context);
            if (commonParams != null) {
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    if ((entry.getKey() != null) && (entry.getValue() != null)) {
                        commonBody.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            commonBody.put("origin", "1");
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return commonBody;
    }

    /**
     * The device-level fields are always present. The package name and app version are added only
     * when context is non-null. Every value passes through urlEncode, so a null value is sent as
     * an empty string.
     */
    public static HashMap<String, String> getCommonParams(Context context) {
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("nAndroidSdkInt", urlEncode(Build.VERSION.SDK_INT));
        commonParams.put("strCountryCode", urlEncode(ProductInfo.getShellCountry()));
        commonParams.put("strVivoVersion", urlEncode(ProductInfo.getVivoMobileSystemVersion()));
        commonParams.put("strVivoModel", urlEncode(ProductInfo.getModelName()));
        commonParams.put("strMarketName", urlEncode(ProductInfo.getMarketName()));
        commonParams.put("nNetworkSdkVersion", urlEncode(Version.networkSdkVersion()));
        commonParams.put("uid", urlEncode(userId));

        if (null != context) {
            int appVersion = ProductInfo.getPackageVersionCode(context);
            commonParams.put("strAppPackage", urlEncode(context.getPackageName()));
            commonParams.put("nAppVersion", urlEncode(appVersion));
            commonParams.put("strCountryCode", urlEncode(ProductInfo.getShellCountry()));
        }
        return commonParams;
    }

    /**
     * For example, BC1010 gives BC1010_version. The same key is used to store a section's version
     * and to read it for the next request.
     */
    public static String getVersionPrefKey(String codeName) {
        return codeName + "_version";
    }

    /**
     * Forwards to sendServerRequest unchanged.
     */
    public static void sendRequest(Config config, String url, JSONObject jsonBody) {
        sendServerRequest(config, url, jsonBody);
    }

    /**
     * Does nothing when url is empty or jsonBody is null. The POST runs asynchronously, and
     * onFailure only logs, with no retry. onResponse parses and applies the body on the OkHttp
     * callback thread, where the apply methods are serialized by their synchronized modifiers.
     */
    public static void sendServerRequest(final Config config, String url, JSONObject jsonBody) {
        if (TextUtils.isEmpty(url) || jsonBody == null) {
            LogUtils.i(TAG, "sendServerRequest null operation config request url!");
            return;
        }
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonBody.toString());
        try {
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.d(TAG, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // string() reads the whole body, and the finally block closes it even if
                        // parsing throws.
                        if (response.body() != null) {
                            dealWithResponse(config, response.body().string());
                        }
                    } finally {
                        ResponseBody body = response.body();
                        if (body != null) {
                            body.close();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches errors from building or enqueuing the request, such as an invalid url, and
            // only logs them.
            LogUtils.d(TAG, e.toString());
        }
    }

    /**
     * Formatting now as HH:mm and parsing it back puts the current time and both bounds on the
     * same day, so only the time of day is compared, in the default time zone. Both bounds are
     * exclusive: 03:15 gives true, while exactly 02:00 or 05:00 gives false.
     */
    public static boolean needScatterRequest() {
        DateFormat formatter = new SimpleDateFormat("HH:mm");
        String dateStr = formatter.format(new Date());
        Date date = null;
        Date date_008 = null;
        Date date_10 = null;
        try {
            date = formatter.parse(dateStr);
            date_008 = formatter.parse("02:00");
            date_10 = formatter.parse("05:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar nowC = Calendar.getInstance();
        nowC.setTime(date);
        Calendar c_008 = Calendar.getInstance();
        c_008.setTime(date_008);
        Calendar c_10 = Calendar.getInstance();
        c_10.setTime(date_10);
        return nowC.after(c_008) && nowC.before(c_10);
    }

    /**
     * context must be non-null when the delayed path has to create mainHandler. Versions are
     * collected in codeList order so each one lines up with its code. A section whose version was
     * never stored sends -1.
     */
    public static void requestAllConfig(final Config config, Context context) {
        ServerConfigRequest.userId = config.preference.getString("uid", "");
        ArrayList<String> codeList = new ArrayList<>();
        // 请求所有的配置
        codeList.add("BC1010");
        codeList.add("BC1012");
        codeList.add("BC1013");

        ArrayList<String> versionList = new ArrayList<>();
        for (String code : codeList) {
            versionList.add(config.preference.getString(getVersionPrefKey(code), "-1"));
        }
        final JSONObject jsonBody = getCommonJsonBody(codeList, versionList, context);

        // Inside the window, the send is posted with a random delay of 0 to 3,599,999 ms, so it
        // happens within the hour. The body is built before the delay, so it carries the
        // parameters as they were at call time.
        if (needScatterRequest()) {
            Random r = new Random();
            int delayed = r.nextInt(3600000);
            if (mainHandler == null) {
                mainHandler = new Handler(context.getMainLooper());
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendServerRequest(config, URL_SERVER_CONFIG, jsonBody);
                }
            }, delayed);
        } else {
            sendServerRequest(config, URL_SERVER_CONFIG, jsonBody);
        }
    }

}
