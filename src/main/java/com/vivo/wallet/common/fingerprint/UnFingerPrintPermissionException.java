package com.vivo.wallet.common.fingerprint;

/**
 * 没指纹权限
 */

public class UnFingerPrintPermissionException extends Exception {
}
