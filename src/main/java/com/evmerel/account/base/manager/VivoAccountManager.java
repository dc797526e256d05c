package com.evmerel.account.base.manager;

/**
 * Keeps the password the user set last on the change-password screen, for the rest of the
 * sign-in flow of this process.
 */
public class VivoAccountManager {

    private static volatile VivoAccountManager sInstance;

    private String mPassword;

    private VivoAccountManager() {
    }

    public static VivoAccountManager getInstance() {
        if (sInstance == null) {
            synchronized (VivoAccountManager.class) {
                if (sInstance == null) {
                    sInstance = new VivoAccountManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void setPassword(String password) {
        mPassword = password;
    }
}
