/*
 * Resolves a hostname to a list of addresses for the HTTP client, trying the sources in a fixed
 * order inside resolveHost. A call flagged for IP-direct uses only the configured direct IPs.
 * Every other call reads the in-memory cache first, then tries the IP-direct-first path, then
 * local or HTTP DNS as resolveByStrategy chooses. Each resolver times itself and reports success
 * or failure through a new DnsMonitorDataInfoManager before it returns or throws. Answers from the
 * strategy path go back into the shared HostCacheDataBase singleton through saveToCache, and the
 * IP-direct-first path starts a background system lookup that refills that cache.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Dns;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.vivo.ipdirectstrategy.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 此类处理域名解析的优先级
 * 解析顺序为:1、缓存 2、探活ip 3、按配置策略使用httpdns或本地dns，获取ip后会写入缓存
 */
public class CustomDns {

    /**
     * 通过httpdns解析域名
     */
    public final List<InetAddress> resolveViaHttpDns(String s, Call call, EventListener eventListener) throws UnknownHostException {
        // The start time is taken before the lookup, so each report below, whether failure or
        // success, covers the whole elapsed span.
        Long curTime = System.currentTimeMillis();
        List<InetAddress> results = null;
        DnsMonitorDataInfoManager monitorDataInfoManager = new DnsMonitorDataInfoManager();
        try {
            /**
             * 此处返回的结果，可能是多个ip
             */
            VivoHttpDnsResolverHelper vivoHttpDnsResolverHelper = new VivoHttpDnsResolverHelper();
            results = vivoHttpDnsResolverHelper.resolve(s, monitorDataInfoManager);
        } catch (UnknownHostException e) {
            /**
             上报检测数据
             */
            monitorDataInfoManager.reportDnsWithDetails(call, eventListener, curTime,
                    System.currentTimeMillis(),
                    "http", false, s, null, e.toString());
            // The exception is rethrown after reporting so callers such as resolveHttpThenLocal
            // can catch it and fall back to local DNS.
            throw e;
        }
        // A null or empty answer is reported and thrown like a failure, so this method never hands
        // an empty list to its callers.
        if (results == null || results.isEmpty()) {
            monitorDataInfoManager.reportDnsWithDetails(call, eventListener, curTime,
                    System.currentTimeMillis(),
                    "http", false, s, null, "addresses is empty");
            throw new UnknownHostException("http dns returned no addresses for " + s);
        }

        // Success is reported with the full address list before it is returned.
        monitorDataInfoManager.reportDnsWithDetails(call, eventListener, curTime, System.currentTimeMillis(),
                "http", true, s, results, "");
        return results;
    }

    /**
     * 从探活ip列表中随机选取一个ip，并可加上pop ip
     *
     * @param s      hostname 域名
     * @param useAll 为true且拿到pop ip时只返回pop ip，否则还会追加随机选取的直连ip
     * @return 直连模式拿到的解析结果
     */
    public final List<InetAddress> resolveViaIpDirect(String s, boolean useAll) throws UnknownHostException {
        // When no direct IPs are configured for the host the method returns null below, and
        // callers treat that as no result.
        ArrayList<String> ips = IpDirectStrategyManager.getInstance().getIps(s);
        if (ips != null && !ips.isEmpty()) {
            List<InetAddress> results = new ArrayList<>();
            Random random = new Random();
            // One configured IP is picked uniformly at random; with three configured IPs, each has
            // a one-in-three chance.
            String ip = ips.get(random.nextInt(ips.size()));
            try {
                if (NetworkSDKConfig.getInstance().isPopAccelerationEnabled()) {
                    String pop = NetworkSDKConfig.getInstance().getPopIp();
                    if (!TextUtils.isEmpty(pop)) {
                        // All addresses for the pop IP go into the list before any direct IP.
                        results.addAll(Arrays.asList(InetAddress.getAllByName(pop)));
                    }
                }
                // With useAll true and the pop IP resolved, only the pop addresses are returned.
                // With useAll false, the random direct IP is appended after them, giving for
                // example [pop, direct].
                if (results.isEmpty() || !useAll) {
                    results.addAll(Arrays.asList(InetAddress.getAllByName(ip)));
                }
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of "
                        + s + "because of the direct IP or pop IP.");
                unknownHostException.initCause(e);
                throw unknownHostException;
            }

            return results;
        } else {
            return null;
        }
    }

    /**
     * 通过本地dns解析域名
     * 如果本地dns返回的结果命中配置的劫持ip，则判为被劫持
     */
    public final List<InetAddress> resolveViaLocalDns(String s, Call call, EventListener eventListener) throws UnknownHostException {
        List<InetAddress> results = null;
        DnsMonitorDataInfoManager monitorDataInfoManager = new DnsMonitorDataInfoManager();
        Long curTime = System.currentTimeMillis();
        try {
            // Dns.SYSTEM is the platform resolver; its UnknownHostException is reported and
            // rethrown unchanged.
            results = Dns.SYSTEM.lookup(s);

        } catch (UnknownHostException e) {
            monitorDataInfoManager.reportDnsWithTiming(call,eventListener,curTime,System.currentTimeMillis(),
                    "local",false,s,null,e.toString());
            throw e;
        }
        if (results == null || results.isEmpty()) {
            monitorDataInfoManager.reportDnsWithTiming(call,eventListener,curTime,System.currentTimeMillis(),
                    "local",
                    false,s,null,"address empty");
            throw new UnknownHostException("local dns returned no addresses for " + s);
        } else {
            // A non-empty answer that contains any configured hijack IP is rejected as a failure,
            // so callers fall back or fail instead of connecting to it. The report still carries
            // the addresses.
            if (NetworkSDKConfig.getInstance().containsHijackedIp(results)) {
                monitorDataInfoManager.reportDnsWithTiming(call,eventListener,curTime,System.currentTimeMillis(),"local",
                        false,s,results,"local dns has been hijacked");
                throw new UnknownHostException(s + " local dns has been hijacked.");
            } else {
                monitorDataInfoManager.reportDnsWithTiming(call,eventListener,curTime,
                        System.currentTimeMillis(),"local",true,s,results,"");
                return results;
            }
        }
    }

    /**
     * 从缓存中获取解析结果
     */
    public List<InetAddress> resolveFromCache(String s, EventListener eventListener, Call call) {
        DnsMonitorDataInfoManager monitorDataInfoManager = new DnsMonitorDataInfoManager();
        Long curTime = System.currentTimeMillis();
        int networkType = NetEnvironmentParamsManager.getInstance().getNetworkId();
        // Entries are keyed by host and the current network id, so a host cached on one network is
        // a miss on another.
        HostCacheEntry entry = HostCacheDataBase.getInstance().getEntry(s, networkType);
        List<InetAddress> results = new ArrayList<>();
        // 根据不同的网络类型,去获取不同的ip集合
        if (entry != null && isCacheValid(entry)) {
            String[] ips = entry.getIps();
            for (int i = 0; i < ips.length; i++) {
                try {
                    // Blank strings are skipped. If every stored string is blank, the method
                    // returns an empty list, which resolveHost treats as a miss.
                    if (!TextUtils.isEmpty(ips[i])) {
                        results.add(InetAddress.getByName(ips[i]));
                    }
                } catch (UnknownHostException e) {
                    LogUtils.info("CustomDns", e.toString());
                    monitorDataInfoManager.reportDnsWithTiming(call,eventListener,curTime,System.currentTimeMillis(),
                            "cache",false,s,null,e.toString());
                    // One unparsable address string discards the whole result and returns null
                    // rather than a partial list; the entry stays in the cache.
                    return null;
                }
            }
            monitorDataInfoManager.reportDnsWithTiming(call,eventListener,curTime,System.currentTimeMillis(),
                    "cache",true,s,results,"");
            return results;
        } else {
            if (entry == null) {
                monitorDataInfoManager.reportDnsWithTiming(call,eventListener,curTime,System.currentTimeMillis(),
                        "cache",false,s,null,"cache null");
            } else {
                monitorDataInfoManager.reportDnsWithTiming(call,eventListener,curTime,System.currentTimeMillis(),
                        "cache",false,s,null,"cache unAvailable");
                // An expired entry is dropped from memory at once and from the database
                // asynchronously, so the next lookup reports cache null.
                HostCacheDataBase.getInstance().removeEntry(entry.getHost(), entry.getConnType());
            }
            return null;
        }
    }

    /**
     * 根据配置的dns 策略，进行网络解析
     */
    public final List<InetAddress> resolveByStrategy(String s, Call call, EventListener eventListener) throws UnknownHostException {
        // The checks run in order. HTTP DNS disabled (value 0), a host matching the configured
        // domain list, and call.g0() returning false each force local DNS, and each passes its own
        // number to c0 first.
        if (NetworkSDKConfig.getInstance().getHttpDnsEnable() == 0) {
            eventListener.c0(0);
            return resolveViaLocalDns(s, call, eventListener);
        } else if (NetworkSDKConfig.getInstance().matchesDomain(s)) {
            eventListener.c0(4);
            return resolveViaLocalDns(s, call, eventListener);
        } else if (!call.g0()) {
            eventListener.c0(5);
            return resolveViaLocalDns(s, call, eventListener);
        } else {
            // Mode 1 tries local DNS first with HTTP DNS as the fallback, and mode 2 does the
            // reverse. Any other non-zero value uses plain local DNS.
            switch (NetworkSDKConfig.getInstance().getHttpDnsEnable()) {
                case 1:
                    return resolveLocalThenHttp(s, call, eventListener);
                case 2:
                    return resolveHttpThenLocal(s, call, eventListener);
                default:
                    eventListener.c0(0);
                    return resolveViaLocalDns(s, call, eventListener);
            }
        }
    }

    /**
     * 检查缓存的有效性
     */
    public final boolean isCacheValid(HostCacheEntry entry) {
        // The stored ttl is an absolute expiry time in milliseconds, so an entry is valid only
        // while now is before it. For example, a stored 10,000 with now at 9,500 gives -500, which
        // is valid.
        return System.currentTimeMillis() - entry.getTtl() < 0L;
    }

    /**
     * 本解析器的统一入口
     *
     * @return 解析的ip地址
     */
    public List<InetAddress> resolveHost(String s, Call call) throws UnknownHostException {
        // The method either returns a non-empty list or throws. Each DNS fallback below throws
        // UnknownHostException instead of returning an empty answer.
        EventListener eventListener = call.M();
        List<InetAddress> results;
        // 直接使用guaranteed 兜底逻辑
        if (call.isUseIpDirect()) {
            return this.resolveIpDirectGuaranteed(s, call, eventListener);
        } else {
            List<InetAddress> cacheResult = null;
            // A cache time of zero or less turns off both the cache read here and the cache write
            // below.
            if (NetworkSDKConfig.getInstance().getDnsCacheTimeMillis() > 0L) {
                cacheResult = this.resolveFromCache(s, eventListener, call);
            }
            if (cacheResult != null && !cacheResult.isEmpty()) {
                eventListener.c0(-1);
                eventListener.I(true);
                return cacheResult;
            } else {
                eventListener.I(false);
                // This runs only after a cache miss. A non-empty IP-direct-first result is
                // returned without being cached.
                List<InetAddress> dirResult = this.resolveIpDirectFirst(s, call, eventListener);
                if (dirResult != null && !dirResult.isEmpty()) {
                    return dirResult;
                } else {
                    results = this.resolveByStrategy(s, call, eventListener);
                    // Only answers from resolveByStrategy are written to the cache here.
                    if (results != null && !results.isEmpty() && NetworkSDKConfig.getInstance().getDnsCacheTimeMillis() > 0L) {
                        this.saveToCache(s, results, call);
                    }

                    return results;
                }
            }
        }
    }

    /**
     * This path is taken only when call.p() is true, the call does not force HTTP or local DNS,
     * and the configuration enables IP-direct-first. Otherwise it returns null so resolveHost
     * moves on to the strategy.
     */
    public final List<InetAddress> resolveIpDirectFirst(String s, Call call, EventListener eventListener) throws UnknownHostException {
        DnsMonitorDataInfoManager monitorDataInfoManager = new DnsMonitorDataInfoManager();
        if (call.p() && !call.isUseHttpDns() && !call.isUseLocalDns() && NetworkSDKConfig.getInstance().isIpDirectFirstEnabled()) {
            eventListener.c0(6);
            List<InetAddress> results = this.resolveViaIpDirect(s, true);
            if (results != null && !results.isEmpty()) {
                // 同时在线程中进行本地dns解析
                (new CustomDns.ParallelLocalDnsThread(s)).start();
                monitorDataInfoManager.reportDnsBasic(call,eventListener,"ip direct first",true,s,results,"");
            }

            // The result may be null or empty when no direct IPs exist, and resolveHost then goes
            // on to DNS.
            return results;
        } else {
            return null;
        }
    }

    /**
     * When the call is marked isRetriedWithHttpDns, only local DNS is tried, and any failure
     * becomes a plain UnknownHostException.
     */
    public final List<InetAddress> resolveHttpThenLocal(String s, Call call, EventListener eventListener) throws UnknownHostException {
        if (call.isRetriedWithHttpDns()) {
            try {
                eventListener.c0(2);
                return this.resolveViaLocalDns(s, call, eventListener);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + s);
            }
        } else {
            try {
                // http 优先
                eventListener.c0(3);
                // UnknownHostException is an IOException, so any HTTP DNS failure, including an
                // empty answer, falls through to local DNS.
                return this.resolveViaHttpDns(s, call, eventListener);
            } catch (IOException e) {
                // 本地 备份
                eventListener.c0(2);
                return this.resolveViaLocalDns(s, call, eventListener);
            }
        }
    }

    /**
     * With isUseBackupDns set, only HTTP DNS is tried. Otherwise local DNS runs first, and any
     * UnknownHostException from it, including a hijack rejection, triggers HTTP DNS.
     */
    public final List<InetAddress> resolveLocalThenHttp(String s, Call call, EventListener eventListener) throws UnknownHostException {
        if (call.isUseBackupDns()) {
            try {
                eventListener.c0(1);
                return this.resolveViaHttpDns(s, call, eventListener);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + s);
            }
        } else {
            try {
                // 本地 优先
                eventListener.c0(0);
                return this.resolveViaLocalDns(s, call, eventListener);
            } catch (UnknownHostException e) {
                // http 备份
                try {
                    eventListener.c0(1);
                    return this.resolveViaHttpDns(s, call, eventListener);
                } catch (IOException e1) {
                    throw new UnknownHostException("returned no addresses for " + s);
                }
            }
        }
    }

    /**
     * This uses useAll false, so when a pop IP is configured the list holds the pop addresses
     * followed by the random direct IP.
     */
    public final List<InetAddress> resolveIpDirectGuaranteed(String s, Call call, EventListener eventListener) throws UnknownHostException {
        DnsMonitorDataInfoManager monitorDataInfoManager = new DnsMonitorDataInfoManager();
        eventListener.c0(7);
        List<InetAddress> results = this.resolveViaIpDirect(s, false);
        if (results != null && !results.isEmpty()) {
            monitorDataInfoManager.reportDnsBasic(call,eventListener,"ip direct guaranteed",true,s,results,"");
            return results;
        } else {
            throw new UnknownHostException("ip direct guaranteed: no corresponding address in the online configuration for " + s);
        }
    }

    /**
     * Only the first address is stored. For example, results [a, b] with a 60000 ms cache time at
     * time T become one entry holding a that expires at T + 60000.
     */
    public final void saveToCache(String s, List<InetAddress> results, Call call) {
        if (results.size() > 0) {
            String addr = results.get(0).getHostAddress();
            String[] ips = new String[]{addr};
            int networkType = NetEnvironmentParamsManager.getInstance().getNetworkId();
            long ttl = System.currentTimeMillis() + NetworkSDKConfig.getInstance().getDnsCacheTimeMillis();
            HostCacheEntry entry = new HostCacheEntry(s, networkType, ips, ttl);
            HostCacheDataBase.getInstance().putEntry(entry);
        }
    }

    /**
     * Runs a system lookup for the host off the calling thread. The answer is cached only if it is
     * non-empty, caching is enabled, and it holds no hijack IP; a failed lookup is ignored.
     */
    public class ParallelLocalDnsThread extends Thread {
        public String host;

        public ParallelLocalDnsThread(String host) {
            this.host = host;
        }

        @Override
        public void run() {
            try {
                List<InetAddress> results = Dns.SYSTEM.lookup(host);
                if (results != null && !results.isEmpty() && NetworkSDKConfig.getInstance().getDnsCacheTimeMillis() > 0L
                        && !NetworkSDKConfig.getInstance().containsHijackedIp(results)) {
                    // The call argument is null here; saveToCache does not read it.
                    CustomDns.this.saveToCache(host, results, null);
                }
            } catch (UnknownHostException e) {
            }

        }
    }
}
