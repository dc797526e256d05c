/*
 * Turns a host name into addresses through the HTTP DNS provider chosen in the shared config. A
 * missing config, a null lookup result or an entry that InetAddress cannot parse each end in
 * UnknownHostException. Empty entries are skipped, so ["a", "", "b"] yields two addresses. Any
 * provider other than 1 makes resolve return null, which callers must handle.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.provider.VivoHttpDns;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class VivoHttpDnsResolverHelper {

    public List<InetAddress> resolve(String host, DnsMonitorDataInfoManager monitor) throws UnknownHostException {
        Config config = NetworkSDKConfig.getInstance().getConfig();
        if (config == null) {
            throw new UnknownHostException("config is null " + host);
        } else {
            List<InetAddress> addressList = new ArrayList<>();
            if (config.httpDnsProvider == 1) {
                String[] ips = new VivoHttpDns().lookupAddresses(host, monitor);
                if (ips == null) {
                    throw new UnknownHostException("httpDns unable to resolve host " + host);
                } else {
                    for (int j = 0; j < ips.length; ++j) {
                        try {
                            if (!TextUtils.isEmpty(ips[j])) {
                                addressList.add(InetAddress.getByName(ips[j]));
                            }
                        } catch (UnknownHostException e1) {
                            // One bad entry fails the whole resolution instead of being skipped.
                            throw new UnknownHostException("httpDns unable to reslove host " + host);
                        }
                    }
                    return addressList;
                }
            } else {
                return null;
            }
        }
    }
}
