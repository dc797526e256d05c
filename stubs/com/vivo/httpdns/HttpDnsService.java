// Stand-in for the phone maker's HTTP DNS SDK (com.vivo.httpdns), not served by any registry: only
// the members this project calls. No HTTP DNS server is reached: host names are resolved by the
// system, and the collector is kept for the events of a resolver that reports some.
package com.vivo.httpdns;

public final class HttpDnsService {
    private static volatile BaseCollector collector;

    private HttpDnsService() {
    }

    public static void setCollector(BaseCollector baseCollector) {
        collector = baseCollector;
    }

    public static BaseCollector getCollector() {
        return collector;
    }
}
