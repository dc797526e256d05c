/*
 * Unchecked exception carrying only an HTTP status code, rendered into its message text.
 */
package com.vivo.privacycompute.sdk.core.exception;

import com.vivo.privacycompute.sdk.NoPorGuard;

@NoPorGuard
public class HttpCodeErrorException extends RuntimeException {
    public HttpCodeErrorException(int httpCode) {
        super("error http code : " + httpCode);
    }
}
