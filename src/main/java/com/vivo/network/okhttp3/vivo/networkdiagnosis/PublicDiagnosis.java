/*
 * Runs network checks shared by both network types: VPN detection on the active network, an app
 * network-restriction query through a content provider, and timed DNS and reachability probes.
 * dnsHost and pingHost each wait at most 2000 ms. They return holders that pair the outcome with
 * the milliseconds spent, which fillDnsAndPingInfo turns into JSON.
 */
package com.vivo.network.okhttp3.vivo.networkdiagnosis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.network.okhttp3.Dns;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 网络通用诊断
 */
public class PublicDiagnosis {
    
    /**
     * 判断是否为VPN网络
     *
     * @param context Context
     * @return true:存在VPN网络 false:不存在VPN网络
     */
    public static boolean isVpnNetwork(Context context) {
        boolean isVpn = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = connectivityManager.getActiveNetwork();
            // No active network counts as no VPN.
            if (nw == null)
                return isVpn;
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(nw);
            if(nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                isVpn = true;
            }
        } catch (Exception e) {
            // Any failure, including a missing service, yields false.
            LogUtils.e("PublicDiagnosis", e.getMessage());
        }
        return isVpn;
    }

    /**
     * 判断应用是否拥有联网权限
     * @param networkType 联网类型
     * @return ture  没有联网权限，false 有联网权限
     */
    public static boolean judgePermissionNetwork(Context context,int networkType) {
        boolean isMonitor = false;
        try {
            Uri uri = Uri.parse("content://com.iqoo.secure.datamonitor");
            Bundle bundleForCall = new Bundle();
            // networkType selects which restriction is queried; callers pass 0 for cellular and 1
            // for Wi-Fi.
            bundleForCall.putInt("net_permission_type", networkType);
            Bundle bundle = context.getContentResolver().call(uri, "method_query_net_permission_state", null, bundleForCall);
            // A null bundle or any exception, such as the provider not existing, leaves the answer
            // false.
            if (bundle != null) {
                isMonitor = bundle.getBoolean("call_status_state");
            }
        }catch (Exception e){
           LogUtils.e("PublicDiagnosis",e.getMessage());
        }
        return isMonitor;
    }

    /**
     * 判断是否ping通指定ip地址
     * @param ipAddress 需要的判断的ip
     * @return PingResult   ping结果与耗时
     */
    public static PingResult pingHost(InetAddress ipAddress) {
        if (ipAddress == null)
            return new PingResult(false, -1);
        long startTime = System.currentTimeMillis();
        boolean result = false;
        try {
            // isReachable waits up to 2000 ms; an IOException counts as unreachable, and the
            // elapsed time is still returned.
            result = ipAddress.isReachable(2000);
        } catch (IOException e) {
            LogUtils.e("PublicDiagnosis",e.getMessage());
        }
        return new PingResult(result, System.currentTimeMillis() - startTime);
    }

    /**
     * dns解析
     * @param host 域名
     * @return  DnsResult dns结果与耗时
     */
    public static DnsResult dnsHost(String host) {
        long startTime = System.currentTimeMillis();
        List<InetAddress> result = null;
        try {
            // The lookup runs on its own thread so the wait can be capped: after 2000 ms get
            // throws, the result stays null and consumeTime is about 2000.
            FutureTask<List<InetAddress>> dnsTask = new FutureTask<>(() -> Dns.SYSTEM.lookup(host));
            Thread thread = new Thread(dnsTask);
            thread.start();
            result = dnsTask.get(2000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtils.e("PublicDiagnosis", e.getMessage());
        }
        long endTime = System.currentTimeMillis();
        // timestamp is the end time, which the DNS cache compares against its 60 second window.
        return new DnsResult(result, endTime - startTime, endTime);
    }

    public static class DnsResult {
        /**
         * Null when the lookup failed or timed out.
         */
        public List<InetAddress> addresses;
        public long consumeTime;
        public long timestamp;
        public DnsResult(List<InetAddress> result, long consume, long timestamp) {
            addresses = result;
            this.consumeTime = consume;
            this.timestamp = timestamp;
        }
    }
    public static class PingResult {
        public boolean reachable;
        /**
         * Milliseconds spent, or -1 when no address was given.
         */
        public long consumeTime;
        public PingResult(boolean result, long consume) {
            reachable = result;
            consumeTime = consume;
        }
    }
}
