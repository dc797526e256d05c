/*
 * Resolves host names to IP addresses through one process-wide instance. It checks a memory cache,
 * then a disk store, and otherwise races a socket-based probe against the platform resolver on two
 * new threads. Both caches are keyed by host plus network type, so a record fetched on one network
 * type is not reused on another. The calling thread waits on the resolver's monitor while the
 * worker threads fill a shared DnsResult, flag its entry in signalled and notify. resolve also
 * adds each URL's host to a saved list, which refreshCache later probes in one batch to refill
 * both caches.
 */
package com.baidu.vivosec.dns;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.baidu.vivosec.HostPrefs;
import com.baidu.vivosec.util.DiagUtil;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HostResolver {
    /**
     * Memory cache of CacheEntry values keyed "host:netType"; expiry is checked on read, and
     * expired entries are not removed here.
     */
    private DnsCache cache = new DnsCache();
    private SocketProber dnsClient;
    private HostPrefs prefs;
    private static HostResolver instance = null;
    private DnsCacheStore diskCache;
    /** 各网络类型上一次刷新的时间 */
    public static SparseArray<Long> lastRefreshTimes = new SparseArray<Long>();
    private Context appContext;
    /** Pending lookups, guarded by this; the value turns true once a lookup thread signals it. */
    private final Map<DnsResult, Boolean> signalled = new IdentityHashMap<DnsResult, Boolean>();

    /**
     * The first call creates the instance; later calls ignore their context.
     */
    public static synchronized HostResolver getInstance(Context context) {
        if (instance == null) instance = new HostResolver(context);
        return instance;
    }

    private HostResolver(Context context) {
        diskCache = DnsCacheStore.getInstance(context);
        appContext = context.getApplicationContext();
        dnsClient = new SocketProber(context);
        prefs = new HostPrefs(context);
    }

    /**
     * Returns a code with its addresses. -1 means an invalid host and 3 a literal IP echoed back.
     * 1 comes from system lookup with no network type, a cache hit or a probe answer. 2 is the
     * system lookup's answer after a failed probe. -2 means the lookup failed with no network, and
     * -4 means nothing arrived in time.
     */
    private Pair<Integer, String[]> resolveHost(String host) {
        host = NetworkUtils2.stripControlChars(host);
        if (!NetworkUtils2.isValidHost(host)) {
            return Pair.create(-1, null);
        }
        if (NetworkUtils2.isValidIp(host))
            return Pair.create(3, new String[] { host });

        int errCode = -4;
        int netType = NetworkUtils2.getNetworkType(appContext);
        if (netType == -1) {// 没有网络类型
            String[] host_ips = systemLookup(host);
            return host_ips == null ? Pair.create(-2, null) : Pair.create(1, host_ips);
        }
        // 1. 从域名解析内存缓存中查找域名解析记录
        String hostkey = host + ":" + netType;
        DnsCache.CacheEntry tmpEntry = cache.cache.get(hostkey);
        DnsRecord memoryCache = null;
        if ((tmpEntry != null) && (tmpEntry.expireTime >= System.currentTimeMillis())) memoryCache = tmpEntry.record;
        if (memoryCache != null) {
            // A copy is returned so callers cannot change the cached array.
            String[] h_ips = memoryCache.ips.clone();
            return Pair.create(1, h_ips);
        }
        // 2. 从域名解析硬盘缓存中查找域名解析记录
        DnsRecord diskcacheitem = diskCache.queryRecord(host, netType);
        if (diskcacheitem != null && System.currentTimeMillis() <= diskcacheitem.expireTime) {
            String[] h_ips = diskcacheitem.ips.clone();
            // A disk hit is copied into memory so the next call is served from there.
            cache.cache.put(hostkey, new DnsCache.CacheEntry(diskcacheitem));
            return Pair.create(1, h_ips);
        }
        // 缓存中已有记录,但是已经过期的,要先删掉
        if (diskcacheitem != null) {
            diskCache.deleteById(diskcacheitem.rowId);
        }

        // 3. 同时发起高速DNS查询和系统解析
        DnsResult httpRequester;
        httpRequester = new DnsResult();
        httpRequester.hostName = host;
        // The network type is stored in the port field of the shared result.
        httpRequester.port = netType;
        httpRequester.priority = 0;
        synchronized (this) {
            // Registered before either thread starts, so their containsKey checks find it;
            // otherwise a fast thread would skip the flag, and this call would wait the full 15000
            // ms.
            signalled.put(httpRequester, Boolean.FALSE);
        }
        startDnsLookup(httpRequester);
        startSystemLookup(httpRequester);

        try {
            // Waits on the resolver's own monitor, which both lookup threads notify, for at most
            // 15000 ms. A notify meant for another concurrent call also wakes this one, so the
            // wait repeats until this call's own entry is flagged.
            synchronized (this) {
                long left = 15000;
                long deadline = System.currentTimeMillis() + left;
                while (!Boolean.TRUE.equals(signalled.get(httpRequester)) && left > 0) {
                    wait(left);
                    left = deadline - System.currentTimeMillis();
                }
            }
        } catch (Throwable e) {
            DiagUtil.logError(e);
        } finally {
            synchronized (this) {
                // Removed in finally, so a thread that finishes after the timeout finds no entry
                // and only notifies.
                signalled.remove(httpRequester);
            }
        }

        // When the probe has not succeeded and the system thread has not completed, endTime is set
        // to the 15000 ms limit.
        if (httpRequester.status != 1 && !httpRequester.isCompleted()) {
            httpRequester.endTime = 15000;
        }
        // A probe answer is preferred over system aliases even if the system thread finished
        // first; with neither, the code stays -4.
        if (httpRequester.status == 1) {
            errCode = 1;
            return Pair.create(errCode, httpRequester.addresses);
        } else if (httpRequester.aliases != null && httpRequester.aliases.length > 0) {
            errCode = 2;
            return Pair.create(errCode, httpRequester.aliases);
        } else {
            return Pair.create(errCode, null);
        }
    }

    /**
     * Runs systemLookup on a new thread and stores the aliases and timings in the shared result.
     * On success it holds back until a delay from prefs has passed since the start, unless the
     * probe has already answered, then flags and notifies. Returns null if creating or starting
     * the thread throws.
     */
    private Thread startSystemLookup(final DnsResult result) {
        try {
            Thread thread = new Thread() {
                @Override
                public final void run() {
                    long startTime = System.currentTimeMillis();
                    result.aliases = systemLookup(result.hostName);
                    long endTime = System.currentTimeMillis() - startTime;
                    result.endTime = endTime;
                    result.timestamp = startTime;
                    if (result.aliases != null && result.aliases.length > 0) {
                        HostPrefs sp = null;
                        try {
                            sp = new HostPrefs(appContext);
                        } catch (Throwable e) {
                            DiagUtil.logError(e);
                        }
                        // The delay is d_p_c_w_t on network type 1 and d_p_c_3g_t otherwise, with
                        // 1000 ms as the default for both.
                        int delayt = 1000;
                        int nettyp = NetworkUtils2.getNetworkType(appContext);
                        if (nettyp == 1)// wifi
                            delayt = sp.preferences.getInt("d_p_c_w_t", 1000);
                        else
                            delayt = sp.preferences.getInt("d_p_c_3g_t", 1000);

                        // For example, a lookup that took 300 ms with a 1000 ms delay sleeps 700
                        // ms, giving an unanswered probe that long to finish first.
                        if (!result.isAnswered() && endTime < delayt) {
                            try {
                                sleep(delayt - endTime);
                            } catch (InterruptedException e) {
                                DiagUtil.logError(e);
                            }
                        }

                        try {
                            synchronized (HostResolver.this) {
                                // The entry is flagged only while the caller is still waiting;
                                // after a timeout it is gone.
                                if (signalled.containsKey(result)) signalled.put(result, Boolean.TRUE);
                                HostResolver.this.notifyAll();
                            }
                        } catch (Throwable e) {
                            DiagUtil.logError(e);
                        }
                    }
                    // Set even when the lookup found nothing, so the probe thread's polling loop
                    // can stop.
                    result.markCompleted();
                }
            };
            thread.start();
            return thread;
        } catch (Throwable e) {
            DiagUtil.logError(e);
            return null;
        }
    }

    /**
     * Probes once with false and retries with true on any code but 1. On success it stores the
     * first record in disk and memory, sets the addresses and status 1, then flags and notifies.
     * On failure it polls isCompleted once a second up to 30 times and notifies only if the system
     * thread completed. This covers a system lookup that found nothing and so never notified on
     * its own.
     */
    private Thread startDnsLookup(final DnsResult result) {
        try {
            Thread thread = new Thread() {
                @Override
                public final void run() {
                    try {
                        long startTime = System.currentTimeMillis();
                        Pair<Integer, ArrayList<DnsRecord>> httpResponse;
                        httpResponse = dnsClient.probeHosts(new String[] { result.hostName }, false);
                        if (httpResponse.first != 1) {
                            httpResponse = dnsClient.probeHosts(new String[] { result.hostName }, true);
                        }
                        result.servers = getDnsServers();
                        if (httpResponse.first == 1) {
                            result.status = 1;
                            DnsRecord dns = httpResponse.second.get(0);

                            diskCache.insertRecord(dns);
                            // Keyed by the record's own netType rather than the type stored in the
                            // result's port field.
                            String hostKey = result.hostName + ":" + dns.netType;
                            cache.cache.put(hostKey, new DnsCache.CacheEntry(dns));

                            result.addresses = dns.ips;
                            long endTime = System.currentTimeMillis() - startTime;
                            // The startTime field receives the elapsed milliseconds, and timestamp
                            // receives the start time.
                            result.startTime = endTime;
                            result.timestamp = startTime;
                            result.markAnswered();
                            try {
                                synchronized (HostResolver.this) {
                                    if (signalled.containsKey(result)) signalled.put(result, Boolean.TRUE);
                                    HostResolver.this.notifyAll();
                                }
                            } catch (Throwable e) {
                                DiagUtil.logError(e);
                            }
                        } else {
                            result.status = httpResponse.first;
                            long endTime = System.currentTimeMillis() - startTime;
                            result.startTime = endTime;
                            result.timestamp = startTime;
                            int index = 0;
                            while (!result.isCompleted() && index < 30) {// 最长等待30秒
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    DiagUtil.logError(e);
                                }
                                index++;
                            }
                            if (result.isCompleted()) {
                                try {
                                    synchronized (HostResolver.this) {
                                        if (signalled.containsKey(result)) signalled.put(result, Boolean.TRUE);
                                        HostResolver.this.notifyAll();
                                    }
                                } catch (Throwable e) {
                                    DiagUtil.logError(e);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        DiagUtil.logError(e);
                    }
                }
            };
            thread.start();
            return thread;
        } catch (Throwable e) {
            DiagUtil.logError(e);
            return null;
        }
    }

    /**
     * 使用系统解析
     */
    private static String[] systemLookup(String host) {
        // Returns null on any failure, including an unknown host. Otherwise it holds
        // getHostAddress text for each address, with IPv6 addresses unbracketed.
        String[] ips = null;
        try {
            InetAddress[] address = InetAddress.getAllByName(host);
            ips = new String[address.length];
            for (int i = 0; i < address.length; i++) {
                ips[i] = address[i].getHostAddress();
            }
        } catch (Throwable e) {
            DiagUtil.logError(e);
        }
        return ips;
    }

    /**
     * 解析URL中的域名,返回以IP替换域名后的URL与原域名的映射
     */
    public final Pair<Integer, Map<String, String>> resolve(String url) {
        // The code is resolveHost's, or -5 for a malformed URL. The map is filled only when the
        // code is positive and stays empty otherwise.
        Map<String, String> ip2HostMap = new HashMap<String, String>();
        URL u = null;
        try {
            u = new URL(url);
        } catch (Throwable e) {
            DiagUtil.logError(e);
            return new Pair<Integer, Map<String, String>>(-5, ip2HostMap);
        }
        String host = u.getHost();
        // Only host names, never literal IPs, are saved for refreshCache, and a host already in
        // the list is not added twice.
        if (NetworkUtils2.isValidHost(host) && !NetworkUtils2.isValidIp(host)) {
            HostPrefs hp = null;
            try {
                hp = new HostPrefs(appContext);
            } catch (Throwable e) {
                DiagUtil.logError(e);
            }
            String[] hosts = hp.getHosts(); // 将域名加入待刷新列表
            List<String> hostLst = new ArrayList<String>();
            if (hosts != null && hosts.length > 0) {
                hostLst.addAll(Arrays.asList(hosts));
            }
            if (!hostLst.contains(host)) {
                hostLst.add(host);
                hosts = new String[hostLst.size()];
                hosts = hostLst.toArray(hosts);
                hp.setHosts(hosts);
            }
        }
        Pair<Integer, String[]> result_ips = resolveHost(host);
        int key = result_ips.first;
        if (key > 0) {
            String[] ips = result_ips.second;
            for (String t : ips) {
                String ipHost = (t.indexOf(':') >= 0 && !t.startsWith("[")) ? "[" + t + "]" : t;
                // The host is quoted so its dots are matched literally, and only the first
                // occurrence is replaced.
                String ipUrl = url.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(ipHost));
                ip2HostMap.put(ipUrl, host);
            }
            return new Pair<Integer, Map<String, String>>(key, ip2HostMap);
        }
        return new Pair<Integer, Map<String, String>>(key, ip2HostMap);
    }

    /**
     * 获取DNS服务器列表
     */
    private static String[] getDnsServers() {
        // Tries the primary list, then the fallback. Returns null if both are empty or on error,
        // and an empty string leaves a null slot.
        try {
            List<String> iplst = DiagUtil.listDnsServers();
            if (iplst == null || iplst.size() == 0) {
                iplst = DiagUtil.listDnsServersFallback();
            }
            if (iplst == null || iplst.size() == 0) {
                return null;
            } else {
                String[] servers = new String[iplst.size()];
                for (int i = 0; i < iplst.size(); i++) {
                    String s = iplst.get(i);
                    if (!TextUtils.isEmpty(s)) servers[i] = s;
                }
                return servers;
            }
        } catch (Throwable e) {
            DiagUtil.logError(e);
            return null;
        }
    }

    /**
     * Re-probes every saved host name in one batch when the network is connected, retrying with
     * true if the first attempt fails. Every record returned goes to both caches, and the refresh
     * time for the current network type is recorded. The l_r_r_t pref is rewritten only when its
     * stored time is at least 82800000 ms old.
     */
    public final void refreshCache() {
        try {
            if (!NetworkUtils2.isNetworkConnected(appContext)) return;

            List<String> hostLst = new ArrayList<String>();
            String[] hosts = prefs.getHosts();
            if (hosts == null) return;

            for (String host : hosts)
                if (NetworkUtils2.isValidHost(host) && !NetworkUtils2.isValidIp(host)) {
                    hostLst.add(host);
                }
            if (hostLst.size() <= 0) return;

            hosts = new String[hostLst.size()];
            hosts = hostLst.toArray(hosts);
            final int netType = NetworkUtils2.getNetworkType(appContext);

            // 探测失败时以另一种方式重试
            Pair<Integer, ArrayList<DnsRecord>> httpResponse;
            httpResponse = dnsClient.probeHosts(hosts, false);
            if (httpResponse.first != 1) {
                httpResponse = dnsClient.probeHosts(hosts, true);
            }
            // A failed probe leaves both caches and the refresh times untouched.
            if (httpResponse.first != 1 || httpResponse.second == null) return;

            /* 记录最后一次刷新时间 */
            lastRefreshTimes.delete(netType);
            // The old time for this network type is deleted first, so the new time replaces it.
            lastRefreshTimes.append(netType, System.currentTimeMillis());

            for (DnsRecord record : httpResponse.second) {
                diskCache.insertRecord(record);
                // Each record is keyed by its own netType, which may differ from the netType read
                // above.
                String hostkey = record.host + ":" + record.netType;
                cache.cache.put(hostkey, new DnsCache.CacheEntry(record));
            }
            // 距上次记录超过23小时才更新记录时间
            final long latestTime = prefs.preferences.getLong("l_r_r_t", 0);
            if (System.currentTimeMillis() - latestTime < 82800000L) return;
            if (prefs != null) {
                prefs.editor.putLong("l_r_r_t", System.currentTimeMillis());
                prefs.editor.commit();
            }
        } catch (Throwable e) {
            DiagUtil.logError(e);
        }
    }
}
