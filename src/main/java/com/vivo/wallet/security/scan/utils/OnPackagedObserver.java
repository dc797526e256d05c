/*
 * Declares no methods or constants, so it is an empty marker type.
 */
package com.vivo.wallet.security.scan.utils;

public interface OnPackagedObserver {

}
