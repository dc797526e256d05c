package com.vivo.network.okhttp3.internal;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * Helpers of the HTTP stack.
 */
public final class Util {
    private static final Pattern IPV4 =
            Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private Util() {
    }

    /** Whether the host is an IPv4 or IPv6 address literal rather than a name. */
    public static boolean verifyAsIpAddress(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        if (host.indexOf(':') >= 0) {
            try {
                // a string with ':' is parsed as an IPv6 literal, never looked up
                return InetAddress.getByName(host) instanceof Inet6Address;
            } catch (UnknownHostException | SecurityException e) {
                return false;
            }
        }
        return IPV4.matcher(host).matches();
    }
}
