package com.vivo.network.okhttp3.vivo.httpdns;

/**
 * The http dns server's url prefixes and the result codes of a lookup.
 */
public final class HttpDnsConstants {
    public static final String HTTP_URL_PREFIX = "http://";
    public static final String HTTPS_URL_PREFIX = "https://";

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_EMPTY = 1;
    public static final int RESULT_IO_ERROR = 2;
    public static final int RESULT_JSON_ERROR = 3;
    public static final int RESULT_NOT_CONFIGURED = 4;

    private HttpDnsConstants() {
    }
}
