package com.evmerel.account.base;

import android.accounts.Account;

/**
 * Hears that the signed-in account was stored or removed.
 */
public interface OnBBKAccountsUpdateListener {

    void onAccountsUpdated(Account[] accounts);
}
