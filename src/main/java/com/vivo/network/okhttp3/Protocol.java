/*
 * Maps protocol names to constants: each constant keeps its name, and of() converts an OkHttp
 * protocol by comparing that name with the OkHttp protocol's toString().
 */
package com.vivo.network.okhttp3;

/**
 * The protocol a connection speaks.
 */
public enum Protocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    HTTP_2("h2"),
    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),
    QUIC("quic");

    private final String name;

    Protocol(String name) {
        this.name = name;
    }

    /**
     * Returns null for null input or when no constant's name matches; OkHttp's HTTP_2 prints as
     * "h2", so it maps to HTTP_2.
     */
    static Protocol of(okhttp3.Protocol protocol) {
        if (protocol == null) {
            return null;
        }
        for (Protocol p : values()) {
            if (p.name.equals(protocol.toString())) {
                return p;
            }
        }
        return null;
    }

    /** The ALPN name, such as "h2". */
    @Override
    public String toString() {
        return name;
    }
}
