package com.vivo.upgradelibrary.utils;

/**
 * No network is available for a query.
 */
public class NetworkConnectivityException extends Exception {
    public NetworkConnectivityException(String message) {
        super(message);
    }
}
