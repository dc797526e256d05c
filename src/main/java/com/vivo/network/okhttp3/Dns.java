package com.vivo.network.okhttp3;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Resolves a host name to its addresses for a connection.
 */
public interface Dns {
    /** The system resolver. */
    Dns SYSTEM = hostname -> okhttp3.Dns.SYSTEM.lookup(hostname);

    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
