package com.vivo.webviewsdk.account;

import android.app.Activity;

import com.vivo.webviewsdk.utils.Logit;

/**
 * Plain stand-in for the web view SDK's link to the phone's account sign-in, a service that is not
 * rebuilt here: nobody is signed in, and asking for the login page only logs the request.
 */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void jumpToLoginPage(Activity activity) {
        Logit.d("AccountManager", "login page requested by " + activity);
    }
}
