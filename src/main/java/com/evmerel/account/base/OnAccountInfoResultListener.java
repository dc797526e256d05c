package com.evmerel.account.base;

/**
 * Hears the account info JSON the server returns, or null when the request failed.
 */
public interface OnAccountInfoResultListener {

    void onAccountInfoResult(String accountInfo);
}
