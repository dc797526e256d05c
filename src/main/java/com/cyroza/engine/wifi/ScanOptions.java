package com.cyroza.engine.wifi;

/**
 * How a WiFi scan probes the network: the URL of the check server, which answers a clean request
 * with no content (204, or 200 with an empty body), and the probe's timeout.
 */
public interface ScanOptions {
    String getCheckUrl();

    int getTimeoutMillis();
}
