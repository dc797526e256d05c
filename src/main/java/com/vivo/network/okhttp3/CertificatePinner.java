package com.vivo.network.okhttp3;

/**
 * The certificate pins a client checks on TLS connections.
 */
public final class CertificatePinner {
    final okhttp3.CertificatePinner pinner;

    CertificatePinner(okhttp3.CertificatePinner pinner) {
        this.pinner = pinner;
    }
}
