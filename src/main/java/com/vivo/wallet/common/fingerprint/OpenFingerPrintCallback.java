/*
 * Extends the base result callback with a separate notice that authentication succeeded.
 */
package com.vivo.wallet.common.fingerprint;

/**
 * 对外开放的接口，增加授权成功后的回调
 */
public interface OpenFingerPrintCallback extends OnFingerPrintCallback {
     void onAuthenticationSucceeded();
}
