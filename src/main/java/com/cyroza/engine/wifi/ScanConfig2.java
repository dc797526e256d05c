package com.cyroza.engine.wifi;

/**
 * The default scan options. The check URL is read from the setting cyroza.checkUrl, with a public
 * connectivity check as default.
 */
public final class ScanConfig2 implements ScanOptions {
    private static final String DEFAULT_CHECK_URL = "http://connectivitycheck.gstatic.com/generate_204";

    @Override
    public String getCheckUrl() {
        return System.getProperty("cyroza.checkUrl", DEFAULT_CHECK_URL);
    }

    @Override
    public int getTimeoutMillis() {
        return 5000;
    }
}
