/*
 * Declares an empty interface that holds no constants or methods.
 */
package com.vivo.calltransfer;

public interface CallTransferConstant {
}
