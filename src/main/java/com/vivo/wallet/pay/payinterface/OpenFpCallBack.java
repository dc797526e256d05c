/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package com.vivo.wallet.pay.payinterface;

public interface OpenFpCallBack {
}
