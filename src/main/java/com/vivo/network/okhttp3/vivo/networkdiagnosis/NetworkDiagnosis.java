/*
 * Runs one network diagnosis and returns it as JSON built by NetworkDiagnosisInfo. startDiagnosis
 * throttles calls, then branches on the network type string. For Wi-Fi it fills signal, proxy,
 * restriction and an HTTP reachability check; for cellular it fills signal and restriction. It
 * then adds the VPN flag, per-host DNS and ping results and the elapsed time. Two static caches
 * shared by all callers keep recent Wi-Fi check outcomes per network id and DNS results per host,
 * and clearDiagnosisStatesCaches empties both.
 */
package com.vivo.network.okhttp3.vivo.networkdiagnosis;

import android.content.Context;

import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;
import com.vivo.network.okhttp3.vivo.utils.NetworkUtils;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络诊断总类
 */
public class NetworkDiagnosis {

    /**
     * Maps a network id to the epoch millisecond until which that Wi-Fi network counts as usable
     * without a new HTTP check.
     */
    public static Map<Integer, Long> wifiCheckExpireTimes = new ConcurrentHashMap<>();

    /**
     * Maps a host to its last DNS result; an entry is reused for 60 seconds after its lookup
     * finished.
     */
    public static Map<String, PublicDiagnosis.DnsResult> dnsResultCache = new ConcurrentHashMap<>();

    /**
     * Start time of the last accepted diagnosis, -1 before the first one, used to refuse calls
     * less than a second apart.
     */
    public static volatile AtomicLong lastDiagnosisTime = new AtomicLong(-1);

    /**
     * 填充蜂窝网络相关信息的变量
     */
    public static void fillCellularInfo(Context context, NetworkDiagnosisInfo info) {
        info.setCellularStrength(CellularQualityDiagnosis.getMobileSignalStrength(context));
        // 0 asks the restriction query about mobile data; fillWifiInfo passes 1 for Wi-Fi.
        info.setHasRestrictInternet(PublicDiagnosis.judgePermissionNetwork(context, 0));
    }

    /**
     * 填充DNS解析和ping耗时信息
     */
    public static void fillDnsAndPingInfo(List<String> hostList, NetworkDiagnosisInfo info) {
        JSONArray resultList = new JSONArray();
        for (String host : hostList) {
            JSONObject result = new JSONObject();
            //Dns解析
            PublicDiagnosis.DnsResult dns;
            // A cache hit needs the entry's timestamp plus 60000 ms to still be in the future; a
            // lookup with null addresses is cached and reused the same way.
            if (dnsResultCache != null && dnsResultCache.get(host) != null && (dnsResultCache.get(host).timestamp + 60 * 1000 > System.currentTimeMillis()))
                dns = dnsResultCache.get(host);
            else {
                dns = PublicDiagnosis.dnsHost(host);
                dnsResultCache.put(host, dns);
            }
            try {
                result.put("domain", host);
                result.put("dnsConsumeTime", dns.consumeTime);
                //ping耗时
                List<InetAddress> ipList = dns.addresses;
                // Only the first resolved address is pinged; without addresses the entry holds
                // just the domain and the DNS time.
                if (ipList != null && !ipList.isEmpty()) {
                    PublicDiagnosis.PingResult pingResult = PublicDiagnosis.pingHost(ipList.get(0));
                    result.put("dnsResult",ipList.toString());
                    result.put("pingSuccess", pingResult.reachable);
                    result.put("pingConsumeTime", pingResult.consumeTime);
                }

                resultList.put(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        info.setDnsAndPingResult(resultList);
    }

    /**
     * 填充wifi相关信息
     */
    public static void fillWifiInfo(Context context, NetworkDiagnosisInfo info) {
        info.setWifiStrength(WifiQualityDiagnosis.getWifiStrength(context));
        info.setProxyConnected(WifiQualityDiagnosis.isProxyConnection());
        info.setHasRestrictInternet(PublicDiagnosis.judgePermissionNetwork(context, 1));

        //判断网络是否可用
        if (wifiCheckExpireTimes != null) {
            int networkId = NetEnvironmentParamsManager.getInstance().getNetworkId();
            // A network that passed the check less than five minutes ago is reported as usable,
            // type 1, and both HTTP requests are skipped.
            if (wifiCheckExpireTimes.get(networkId) != null && (wifiCheckExpireTimes.get(networkId) > System.currentTimeMillis())) {
                info.setNetworkConnectType(1);
                return;
            }
        }
        // Both URLs can be overridden by system properties; each passes 2000 ms, which sets the
        // shared client's timeouts only if that client is not yet built.
        int code = WifiQualityDiagnosis.getResponseCode(
                System.getProperty("network.checkUrl", "http://vbw.vivo.com.cn/checknetwork"), 2000);
        int codes = WifiQualityDiagnosis.getResponseCode(
                System.getProperty("network.checkHttpsUrl", "https://vbw.vivo.com.cn/checknetwork"), 2000);
        // The network is usable only when neither code is 3xx, a 2xx other than 204, or -1. For
        // example, 204 and 204 give type 1 and are cached for five minutes, while a 302 on either
        // request gives -2.
        if (!(code / 100 == 3 || (code / 100 == 2 && code != 204) || code == -1)
                && !(codes / 100 == 3 || (codes / 100 == 2 && codes != 204) || codes == -1)) {
            wifiCheckExpireTimes.put(NetEnvironmentParamsManager.getInstance().getNetworkId(), System.currentTimeMillis() + 5 * 60 * 1000);
            info.setNetworkConnectType(1);
        } else
            info.setNetworkConnectType(-2);
    }

    /**
     * 清空缓存
     */
    public static void clearDiagnosisStatesCaches() {
        if (wifiCheckExpireTimes != null)
            wifiCheckExpireTimes.clear();
        if (dnsResultCache != null)
            dnsResultCache.clear();
    }

    /**
     * 网络诊断入口
     * @param context    当前进程的 Context 引用
     * @param hostList    需要诊断的域名列表
     * @return  返回JSONObject
     */
    public static JSONObject startDiagnosis(Context context, List<String> hostList) {
        NetworkDiagnosisInfo info = new NetworkDiagnosisInfo();
        long startTime = System.currentTimeMillis();
        // 1秒内重复调用直接拒绝
        long lastTime = lastDiagnosisTime.get();
        // compareAndSet lets only one of several concurrent callers claim the slot. A call within
        // 1000 ms of the last, e.g. 400 ms after it, gets only a finish time and the refusal
        // message.
        if (startTime - lastTime < 1000 || !lastDiagnosisTime.compareAndSet(lastTime, startTime)) {
            Date date = new Date(startTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String finishTime = format.format(date);
            info.setDiagnosisFinishTime(finishTime);
            info.setDiagnosisException("Called frequently, refused to respond!!!");
            return info.getJsonObject();
        }

        // The slot is already claimed at this point, so a call rejected for missing input still
        // blocks other calls for a second.
        if (context == null || hostList == null || hostList.isEmpty())
            return info.getJsonObject();

        String netWorkType = NetworkUtils.getNetWorkType(context);
        switch (netWorkType) {
            case "Wi-Fi":
                fillWifiInfo(context, info);
                break;
            case "UNKNOWN":
                info.setNetworkConnectType(-1);
                return info.getJsonObject();
            default:
                // The type string's first character is read as a digit: '4' minus 48 gives 4.
                info.setNetworkConnectType(netWorkType.charAt(0) - 48);
                fillCellularInfo(context, info);
                break;
        }
        info.setVpnNetwork(PublicDiagnosis.isVpnNetwork(context));
        fillDnsAndPingInfo(hostList, info);
        //耗时
        long consumeTime = System.currentTimeMillis() - startTime;
        info.setDiagnosisConsumeTime(consumeTime);

        Date date = new Date(startTime + consumeTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String finishTime = format.format(date);
        info.setDiagnosisFinishTime(finishTime);

        return info.getJsonObject();
    }

}
