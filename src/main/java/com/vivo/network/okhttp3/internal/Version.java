package com.vivo.network.okhttp3.internal;

/**
 * The version of the HTTP stack, as reported to the servers.
 */
public final class Version {
    private Version() {
    }

    /** The version of the OkHttp the calls run on, such as "okhttp/4.12.0". */
    public static String networkSdkVersion() {
        return "okhttp/" + okhttp3.OkHttp.VERSION;
    }
}
