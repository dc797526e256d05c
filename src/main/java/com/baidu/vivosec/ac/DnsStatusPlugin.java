package com.baidu.vivosec.ac;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Pair;

import com.baidu.vivosec.HostPrefs;
import com.baidu.vivosec.dns.DnsRecord;
import com.baidu.vivosec.dns.SocketProber;
import com.baidu.vivosec.util.DiagUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Plugin 100018 of VH, the DNS check of the current network: the domains the resolver keeps fresh
 * (HostPrefs) are looked up by the system resolver and by the trusted resolver (SocketProber). A
 * system answer that shares no address with the trusted one means the network's DNS is hijacked.
 */
final class DnsStatusPlugin {

    /**
     * ipVersion 4 or 6: only addresses of that family are compared. Returns 1 when some domain's
     * answers share no address, 0 when they all agree, -1 without an application or a remembered
     * domain, and the trusted probe's status when it got no answer.
     */
    public int getDnsIPStatus(int ipVersion) {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return -1;
        }
        String[] hosts = new HostPrefs(context).getHosts();
        if (hosts == null) {
            return -1;
        }
        Pair<Integer, ArrayList<DnsRecord>> trusted = new SocketProber(context).probeHosts(hosts, false);
        if (trusted.first != 1) {
            return trusted.first;
        }
        for (DnsRecord record : trusted.second) {
            Set<String> expected = new HashSet<String>();
            for (String ip : record.ips) {
                if (isFamily(ip, ipVersion)) {
                    expected.add(ip);
                }
            }
            Set<String> answered = new HashSet<String>();
            try {
                for (InetAddress address : InetAddress.getAllByName(record.host)) {
                    if (isFamily(address.getHostAddress(), ipVersion)) {
                        answered.add(address.getHostAddress());
                    }
                }
            } catch (Throwable e) {
                DiagUtil.logException(e);
            }
            if (!expected.isEmpty() && !answered.isEmpty() && Collections.disjoint(expected, answered)) {
                return 1;
            }
        }
        return 0;
    }

    private static boolean isFamily(String ip, int ipVersion) {
        return ip != null && (ip.indexOf(':') >= 0) == (ipVersion == 6);
    }
}
