/*
 * Single-method callback that receives the ApduResultData of an APDU operation.
 */
package com.vivo.pay.base.contract;

public interface ApduResultCallback {
    void onResult(ApduResultData apduResultData);
}
