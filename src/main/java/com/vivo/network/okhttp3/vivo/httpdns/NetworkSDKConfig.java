/*
 * Holds the shared HTTP DNS settings for the process. init builds a fresh Config once, loadConfig
 * fills it from the "httpDNSConfig" preference file (each key has a default), and applyConfig
 * copies the values into the public fields that the getters return. When applyConfig is told to
 * update, a worker thread decrypts the DNS keys and then requests all server config. Alongside the
 * flags, the class keeps comma-split pop and hijack IP lists and a set of exact and wildcard
 * domain rules that matchesDomain checks hosts against.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.backupdomain.BackupDomainManager;
import com.vivo.network.okhttp3.vivo.db.ThreadUtilsEx;
import com.vivo.network.okhttp3.vivo.ipdirectstrategy.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.optimalroutingmodel.ConnectHistoricalBehaviorDataBase;
import com.vivo.network.okhttp3.vivo.predictionmodel.ConnectionDataBase;
import com.vivo.network.okhttp3.vivo.severconfig.QuickAppConfigManager;
import com.vivo.network.okhttp3.vivo.severconfig.SecurityConfigManager;
import com.vivo.network.okhttp3.vivo.severconfig.ServerConfigRequest;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.KeyStoreUtil;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.ProductInfo;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkSDKConfig {

    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly built instance.
     */
    public static volatile NetworkSDKConfig onlineInstance;

    /**
     * Set only at the end of init, after loadConfig has run.
     */
    public boolean isInitialized = false;
    public Config config;
    /**
     * Plain-text keys. decryptKeys fills each one only while it is still empty, so a value that
     * was set earlier is kept.
     */
    public String secretKey = "";
    public String accountKey = "";
    public String hostNameHint = "";
    public String uid = "";
    public boolean httpsRequestEnabled = false; //HttpDns Https请求
    public ArrayList<String> dnsServerList = new ArrayList<>();
    public boolean alternateDomainEnabled = false;
    public boolean ipDirectGuaranteed = false;
    public boolean ipDirectFirst = false;
    public int ipRetryThreshold = 0;
    /**
     * Guarded by its own monitor in setPopIps and rebuilt from config.popIpList on every
     * applyConfig.
     */
    public final ArrayList<String> popIps = new ArrayList<>();
    public boolean popAccelerationEnabled = false;
    public boolean brEnabled = true;
    public int retryMaxNum = 20;
    public boolean retryMaxNumEnabled = false;
    public boolean cancelNotRecoverEnabled = false;
    public int httpDnsEnable = 0;

    /**
     * Filled from the black-list string by addDomainRules. matchesDomain also adds any host that
     * hits a wildcard, so a repeat check is answered by the contains test.
     */
    public ArrayList<String> exactDomains = new ArrayList<>();
    public ArrayList<Pattern> wildcardPatterns = new ArrayList<>();

    /**
     * Text forms of addresses, compared against InetAddress.getHostAddress in containsHijackedIp.
     */
    public final HashSet<String> hijackIps = new HashSet<>();

    public static NetworkSDKConfig getInstance() {
        // The first check skips the lock once the instance exists. The second check stops two
        // racing threads from each creating one.
        if (onlineInstance == null) {
            synchronized (NetworkSDKConfig.class) {
                if (onlineInstance == null) {
                    onlineInstance = new NetworkSDKConfig();
                }
            }
        }
        return onlineInstance;
    }

    public static String urlEncode(Object param) {
        // Null becomes "". Any other value is stringified and then encoded, so "a b" becomes
        // "a+b".
        if (param == null) {
            return "";
        } else {
            String result = String.valueOf(param);
            try {
                return URLEncoder.encode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reached only if UTF-8 is reported as unsupported, in which case the text is returned
            // unencoded.
            return result;
        }
    }

    public static boolean matches(Pattern pattern, String content) {
        if (pattern == null || TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            Matcher matcher = pattern.matcher(content);
            // find searches anywhere in the text rather than the whole string, so a pattern ending
            // in "$" only has to match a suffix: "(.*)\.a\.com$" accepts "x.a.com".
            return matcher.find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setPopIps(String popIp) {
        synchronized (popIps) {
            // Cleared first, so a null or empty input leaves no pop IPs. Empty pieces are skipped:
            // "a,,b" gives [a, b].
            popIps.clear();
            if (!TextUtils.isEmpty(popIp)) {
                String[] ips = popIp.split(",");
                for (String ip : ips) {
                    if (!ip.isEmpty()) {
                        popIps.add(ip);
                    }
                }
            }
        }
    }

    public final void decryptKeys(String encryptSecretKey, String encryptAccountKey) {
        // A key is replaced only when encrypted input exists and the current key is empty. The
        // second argument names the key-store alias used for decryption.
        if (!TextUtils.isEmpty(encryptSecretKey) && TextUtils.isEmpty(this.secretKey)) {
            this.secretKey = KeyStoreUtil.decryptByKeyStoreOrBase64(encryptSecretKey,
                    "NetworkSDKHttpDnsSecretKey");
        }
        if (!TextUtils.isEmpty(encryptAccountKey) && TextUtils.isEmpty(this.accountKey)) {
            this.accountKey = KeyStoreUtil.decryptByKeyStoreOrBase64(encryptAccountKey, "NetworkSDKHttpDnsAccountKey");
        }
    }

    public void setDnsServerList(String dnsServerList) {
        // A null or empty string keeps the previous list. "d1,d2" replaces it with [d1, d2].
        if (!TextUtils.isEmpty(dnsServerList)) {
            String[] dnsList = dnsServerList.split(",");
            this.dnsServerList = new ArrayList<>(Arrays.asList(dnsList));
        }
    }

    public Config getConfig() {
        return config;
    }

    public long getDnsCacheTimeMillis() {
        if (config == null) {
            return 0;
        }
        // Converts seconds to milliseconds (60 gives 60000). The result is 0 until a config
        // exists.
        return config.dnsCacheTime * 1000;
    }

    /**
     * 获取当前ip(暂时取第一个)
     * @return ip
     */
    public String getPopIp() {
        // Only the first configured pop IP is ever returned, or "" when none is set.
        if (popIps.isEmpty()) {
            return "";
        }
        return popIps.get(0);
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public ArrayList<String> getDnsServerList() {
        return dnsServerList;
    }

    public boolean isAlternateDomainEnabled() {
        return alternateDomainEnabled;
    }

    public boolean isIpDirectFirstEnabled() {
        return ipDirectFirst;
    }

    public boolean isIpDirectGuaranteed() {
        return ipDirectGuaranteed;
    }

    public boolean isPopAccelerationEnabled() {
        return popAccelerationEnabled;
    }

    public int getIpRetryThreshold() {
        return ipRetryThreshold;
    }

    public boolean isBrEnabled() {
        return brEnabled;
    }

    public int getRetryMaxNum() {
        return retryMaxNum;
    }

    public boolean isRetryMaxNumEnabled() {
        return retryMaxNumEnabled;
    }

    public boolean isCancelNotRecoverEnabled() {
        return cancelNotRecoverEnabled;
    }

    public String getUid() {
        return uid;
    }

    public final void initUid(Context context) {
        // Requires config.preference to be non-null; loadConfig assigns it before calling here.
        uid = config.preference.getString("uid", "");
        if (TextUtils.isEmpty(uid) && context != null) {
            // Seeds a name-based UUID with a random UUID, nanoTime and URL-encoded app and device
            // details. Storing the result means later runs read the same uid back instead of
            // generating a new one.
            uid = UUID.nameUUIDFromBytes(("" + UUID.randomUUID() + System.nanoTime() + urlEncode(
                    context.getPackageName()) + urlEncode(ProductInfo.getVivoMobileSystemVersion())
                    + urlEncode(ProductInfo.getMarketName()) + urlEncode(
                    ProductInfo.getPackageVersionCode(context))).getBytes()).toString();
            config.preference.putString("uid", uid);
        }
    }

    public boolean isHttpsRequestEnabled() {
        return httpsRequestEnabled;
    }

    public int getHttpDnsEnable() {
        return httpDnsEnable;
    }

    public synchronized void init(Context context, OkHttpClient client) {
        // Any call after the first returns here, even with a different context. The client
        // argument is not used.
        if (isInitialized) {
            //防止重复初始化
            return;
        }
        config = new Config();
        // Must run before loadConfig, because SpManager.getPreference takes its context from
        // BaseLib. Without it the preference would be null and initUid would fail.
        BaseLib.init(context);
        //从数据库初始化host信息。
        ThreadUtilsEx.enqueueWorker(ThreadUtilsEx.getRunnable("NetworkSDKConfig", new Runnable() {
            @Override
            public void run() {
                // The database restores run on a worker, so init does not wait for them, and they
                // may overlap with loadConfig below.
                HostCacheDataBase.getInstance().restoreFromDb();
                ConnectionDataBase.getInstance().restoreToMemory();
                ConnectHistoricalBehaviorDataBase.getInstance().restoreToMemory();
            }
        }));

        loadConfig(context);
        isInitialized = true;
        LogUtils.d("NetworkSDKConfig", "http dns init finished");
    }

    public void applyConfig(Config config, boolean update, Context context) {
        // Overwrites every derived field from the given config without locking. Readers may
        // briefly see a mix of old and new values.
        this.config = config;
        httpDnsEnable = this.config.httpDnsEnable;
        alternateDomainEnabled = this.config.alternateDomainEnable;
        ipDirectGuaranteed = this.config.ipDirectGuaranteedEnable;
        ipDirectFirst = this.config.ipDirectFirstEnable;
        ipRetryThreshold = this.config.ipRetryThreshold;
        brEnabled = this.config.brEnable;
        retryMaxNum = this.config.retryMaxNum;
        retryMaxNumEnabled = this.config.retryMaxNumEnable;
        cancelNotRecoverEnabled = this.config.cancelNotRecoverEnable;
        // Each list is rebuilt from its comma-separated string, so an empty string clears it.
        setHijackIps(this.config.hijackIpList);
        setPopIps(this.config.popIpList);
        popAccelerationEnabled = this.config.popAccelerationEnable;
        // The https flag selects which server list to use. An empty chosen list leaves the
        // previous dnsServerList in place.
        if (this.config.httpsRequestEnable) {
            httpsRequestEnabled = true;
            setDnsServerList(this.config.httpsDnsServerList);
        } else {
            httpsRequestEnabled = false;
            setDnsServerList(this.config.httpDnsServerList);
        }
        // Appends to the existing rules; rules from earlier calls are not removed.
        addDomainRules(this.config.httpDnsBlackList);
        if (update) {
            ThreadUtilsEx.enqueueWorker(ThreadUtilsEx.getRunnable("NetworkSDKConfig", new Runnable() {
                @Override
                public void run() {
                    // Runs off the caller's thread. The key strings are read from the config in
                    // force when the worker runs.
                    decryptKeys(NetworkSDKConfig.this.config.httpDnsSecret,
                            NetworkSDKConfig.this.config.httpDnsAccount);
                    // If either key is still empty after decryption, the stored versions of three
                    // config codes are reset to -1 before the request below.
                    if (secretKey.isEmpty() || accountKey.isEmpty()) {
                        //密钥缺失时将这些配置的版本重置为-1
                        config.preference.putString(ServerConfigRequest.getVersionPrefKey("BC1010"), "-1");
                        config.preference.putString(ServerConfigRequest.getVersionPrefKey("BC1012"), "-1");
                        config.preference.putString(ServerConfigRequest.getVersionPrefKey("BC1013"), "-1");
                    }
                    // Requested on every update, whether or not the keys were found.
                    ServerConfigRequest.requestAllConfig(getConfig(), context);
                }
            }));
        }
    }

    public final void loadConfig(Context context) {
        // The preference is looked up once and reused on later loads.
        if (config.preference == null) {
            config.preference = SpManager.getInstance().getPreference("httpDNSConfig");
        }
        initUid(context);
        //设置备份域名。
        BackupDomainManager.getInstance()
                .parseBackupDomains(config.preference.getString("key_back_domain_string", ""));
        //设置IP直连策略
        IpDirectStrategyManager.getInstance()
                .parseIpDirectStrategy(config.preference.getString("key_ip_direct_string", ""));
        // Each key falls back to its default when absent, for example provider 1, DNS enable 0, br
        // on and a retry maximum of 20.
        config.httpDnsAccount = config.preference.getString("key_http_dns_account", "");
        // Provider 1 is the only value the resolver helper resolves with; any other value makes it
        // return null.
        config.httpDnsProvider = config.preference.getInt("key_http_dns_provider", 1);
        config.httpDnsEnable = config.preference.getInt("key_http_dns_enable", 0);
        config.httpsRequestEnable = config.preference.getBoolean("key_https_request_enable", false);
        config.httpDnsSecret = config.preference.getString("key_http_dns_secret", "");
        config.httpDnsServerList = config.preference.getString("key_http_dns_server_list", "");
        config.httpsDnsServerList = config.preference.getString("key_https_dns_server_list", "");
        config.alternateDomainEnable = config.preference.getBoolean("key_alternate_domain_enable", false);
        config.dnsCacheTime = config.preference.getInt("key_dns_cache_time", 0);
        config.httpDnsBlackList = config.preference.getString("key_http_dns_black_list", "");
        config.ipDirectGuaranteedEnable = config.preference.getBoolean("key_ip_direct_guaranteed_enable", false);
        config.ipDirectFirstEnable = config.preference.getBoolean("key_ip_direct_first_enable", false);
        config.ipRetryThreshold = config.preference.getInt("key_ip_retry_threshold", 0);
        config.hijackIpList = config.preference.getString("key_hijack_ip_list", "");
        config.popAccelerationEnable = config.preference.getBoolean("key_pop_acceleration_enable", false);
        config.popIpList = config.preference.getString("key_pop_ip_list", "");
        config.brEnable = config.preference.getBoolean("key_br_enable", true);
        config.retryMaxNum = config.preference.getInt("key_retry_max_num", 20);
        config.retryMaxNumEnable = config.preference.getBoolean("key_retry_max_num_enable", false);
        config.cancelNotRecoverEnable = config.preference.getBoolean("key_cancel_not_recover_enable", false);
        config.quickAppIpList = config.preference.getString("key_quick_app_ip_list", "");
        config.quickAppDomainList = config.preference.getString("key_quick_app_domain_list", "");
        config.quickAppInterceptEnable = config.preference.getBoolean("key_quick_app_intercept_enable", false);
        config.httpHeaderDomainWhiteList = config.preference.getString(
                "key_http_header_domain_white_list", "");
        config.checkPingStatusTime = config.preference.getInt("key_check_ping_status_time", 0);
        config.connectMultiplexModelEnable = config.preference.getBoolean("key_connect_multiplex_model_enable", false);
        config.optimalRoutingModelEnable = config.preference.getBoolean("optimal_routing_model_enable", false);
        config.confidenceNumber = config.preference.getInt("confidence_number", 0);
        // The quick-app and security managers receive the config before applyConfig. Passing true
        // makes every load start the background key decrypt and config request.
        QuickAppConfigManager.getInstance().applyConfig(config);
        SecurityConfigManager.getInstance().applyConfig(config);
        applyConfig(config, true, context);
    }

    /**
     * 存储配置的劫持ip列表
     */
    public void setHijackIps(String hijackIp) {
        // Shares the set's monitor with containsHijackedIp, so a check never sees a half-rebuilt
        // set.
        synchronized (hijackIps) {
            hijackIps.clear();
            if (!TextUtils.isEmpty(hijackIp)) {
                String[] ips = hijackIp.split(",");
                for (String ip : ips) {
                    if (!ip.isEmpty()) {
                        hijackIps.add(ip);
                    }
                }
            }
        }
    }

    public boolean containsHijackedIp(List<InetAddress> addressArray) {
        synchronized (hijackIps) {
            if (!hijackIps.isEmpty() && addressArray != null) {
                for (int i = 0; i < addressArray.size(); i++) {
                    InetAddress address = addressArray.get(i);
                    // Matches on the textual address: a list entry "a" matches an address whose
                    // getHostAddress is "a".
                    if (hijackIps.contains(address.getHostAddress())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Takes the text between the first "[" and the first "]", drops quotes and splits on commas.
     * For ["*.a.com","b.com"] b.com becomes an exact domain and *.a.com the pattern "(.*)\.a\.com$".
     * Missing brackets or "[]" add nothing.
     */
    public void addDomainRules(String domainJson) {
        if (TextUtils.isEmpty(domainJson)) {
            return;
        }
        int start = domainJson.indexOf("[") + 1;
        int end = domainJson.indexOf("]");
        if (start == 0 || end == -1 || end == start) {
            return;
        }
        domainJson = domainJson.substring(start, end);
        // Quotes are stripped before splitting, so "\"b.com\"" becomes b.com.
        domainJson = domainJson.replaceAll("\"", "");
        String[] domainList = domainJson.split(",");
        if (domainList != null && domainList.length > 0) {
            for (String domain : domainList) {
                if (domain.contains("*")) {
                    domain = domain.replace(".", "\\.").replace("*", "(.*)") + "$";
                    Pattern pattern = Pattern.compile(domain);
                    wildcardPatterns.add(pattern);
                } else if (!TextUtils.isEmpty(domain)) {
                    exactDomains.add(domain);
                }
            }
        }
    }

    public boolean matchesDomain(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Exact matches are checked first because they need no regex work.
        if (exactDomains != null && !exactDomains.isEmpty() && exactDomains.contains(host)) {
            return true;
        }
        if (wildcardPatterns != null && !wildcardPatterns.isEmpty()) {
            for (Pattern pattern : wildcardPatterns) {
                if (matches(pattern, host)) {
                    // Caches the host as exact, so the next lookup for it is answered by the
                    // contains check.
                    exactDomains.add(host);
                    return true;
                }
            }
        }
        return false;
    }
}
