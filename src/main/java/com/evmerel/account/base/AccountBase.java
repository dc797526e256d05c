/*
 * Lazily created singleton that answers sign-in state and user id by asking AccountManagerProxy on
 * every call, caching nothing itself.
 */
package com.evmerel.account.base;

/**
 * Sign-in state and user id for the SDK's own requests.
 */
public class AccountBase {

    private static volatile AccountBase sInstance;

    private AccountBase() {
    }

    public static AccountBase getInstance() {
        // The lock is taken only while sInstance is still null; volatile makes a thread that sees
        // it non-null also see it fully built.
        if (sInstance == null) {
            synchronized (AccountBase.class) {
                if (sInstance == null) {
                    sInstance = new AccountBase();
                }
            }
        }
        return sInstance;
    }

    public boolean isLogin() {
        return AccountManagerProxy.getInstance().isLogin();
    }

    public String getUuid() {
        return AccountManagerProxy.getInstance().getUuid();
    }
}
