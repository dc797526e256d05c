// Stand-in for the phone's security-key SDK (com.vivo.seckeysdk, not served by any registry): only the
// members this project calls. A failure of the key service.
package com.vivo.seckeysdk.utils;

public class SecurityKeyException extends Exception {
    public SecurityKeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
