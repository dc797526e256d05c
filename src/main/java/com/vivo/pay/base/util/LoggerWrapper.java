package com.vivo.pay.base.util;

import com.vivo.pay.base.http.ApiConstants;

/**
 * Logging switches of the wallet: in a release (official channel) build, card data stays out of
 * the log.
 */
public class LoggerWrapper {

    public static final boolean isRelease = ApiConstants.isOfficesChanel();

    private LoggerWrapper() {
    }
}
