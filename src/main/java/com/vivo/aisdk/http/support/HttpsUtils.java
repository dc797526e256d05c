package com.vivo.aisdk.http.support;

import javax.net.ssl.HostnameVerifier;

import okhttp3.internal.tls.OkHostnameVerifier;

/** TLS helpers of the SDK's requests. */
public final class HttpsUtils {
    private HttpsUtils() {
    }

    /** Checks that the certificate names the requested host (RFC 2818 rules). */
    public static HostnameVerifier getHostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }
}
