/*
 * Forwards the outcome of one DNS lookup to an EventListener field by field, then closes that
 * record. The three report methods differ only in how much they send. The basic one sends
 * protocol, success, host, error message, a main-domain flag and the resolved addresses. The
 * timing variant adds the lookup duration, and the detailed variant also sends the four DNS fields
 * held on this object, which callers set through the setters before reporting.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.EventListener;

import java.net.InetAddress;
import java.util.List;

public class DnsMonitorDataInfoManager {

    /**
     * These defaults hold until the matching setter runs and are not reset after a report, so a
     * later detailed report repeats the last values set.
     */
    public String dnsServerAddress = "";

    public String dnsResultSource = "";

    public int dnsCacheState = -1;

    public int dnsErrorCode = -1;

    public void reportDnsBasic(Call call, EventListener eventListener, String protocol, boolean success, String host, List<InetAddress> domainIp, String errorMessage) {
        eventListener.t(protocol);
        eventListener.w(success);
        eventListener.s(host);
        eventListener.r(errorMessage);
        eventListener.A(!call.Q());
        // A null or empty list sends no addresses at all.
        if (domainIp != null && !domainIp.isEmpty()) {
            // InetAddress.toString() gives "hostname/address", so removing "host/" from the list's
            // text turns "[h/x, h/y]" into "[x, y]".
            String ip = domainIp.toString().replace(host + "/", "");
            if (null != ip) {
                eventListener.u(ip);
            }
        }
        eventListener.d();
        eventListener.R();
    }

    public void reportDnsWithTiming(Call call, EventListener eventListener, Long dnsStart, Long dnsEnd, String protocol, boolean success, String host, List<InetAddress> domainIp, String errorMessage) {
        eventListener.t(protocol);
        eventListener.w(success);
        eventListener.s(host);
        // The duration is dnsEnd minus dnsStart, e.g. 1200 and 1450 give 250; both must be
        // non-null, since unboxing null throws NullPointerException.
        eventListener.p(dnsEnd - dnsStart);
        eventListener.r(errorMessage);
        eventListener.A(!call.Q());
        if (domainIp != null && !domainIp.isEmpty()) {
            String ip = domainIp.toString().replace(host + "/", "");
            if (null != ip) {
                eventListener.u(ip);
            }
        }
        eventListener.d();
        eventListener.R();
    }

    /** Like {@link #reportDnsWithTiming}, but also reports the DNS result source, server address, cache state and error code. */
    public void reportDnsWithDetails(Call call, EventListener eventListener, Long dnsStart, Long dnsEnd, String protocol, boolean success, String host, List<InetAddress> domainIp, String errorMessage) {
        eventListener.t(protocol);
        eventListener.w(success);
        eventListener.s(host);
        eventListener.p(dnsEnd - dnsStart);
        eventListener.r(errorMessage);
        eventListener.A(!call.Q());
        if (domainIp != null && !domainIp.isEmpty()) {
            String ip = domainIp.toString().replace(host + "/", "");
            if (null != ip) {
                eventListener.u(ip);
            }
        }
        eventListener.G(dnsResultSource);
        eventListener.F(dnsServerAddress);
        eventListener.E(dnsCacheState);
        eventListener.H(dnsErrorCode);
        // d() must come after every field above: in MonitorEventListener it appends the DNS info
        // built so far, and R() then resets that DNS info builder, so calling them in the other
        // order would append after the reset.
        eventListener.d();
        eventListener.R();
    }

    public void setDnsCacheState(int dnsCacheState) {
        this.dnsCacheState = dnsCacheState;
    }

    public void setDnsServerAddress(String dnsServerAddress) {
        this.dnsServerAddress = dnsServerAddress;
    }

    public void setDnsResultSource(String dnsResultSource) {
        this.dnsResultSource = dnsResultSource;
    }

    public void setDnsErrorCode(int dnsErrorCode) {
        this.dnsErrorCode = dnsErrorCode;
    }

}
