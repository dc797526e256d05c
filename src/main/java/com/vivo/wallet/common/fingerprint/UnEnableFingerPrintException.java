package com.vivo.wallet.common.fingerprint;

/**
 * 指纹没开启异常
 */

public class UnEnableFingerPrintException extends Exception {

}
