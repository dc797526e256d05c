/*
 * A no-op IAccountManager: every command does nothing, getOpenid and getToken return null, and
 * isLogin returns false. A state machine using it therefore reports logged out, and its null
 * checks turn the id and token into empty strings.
 */
package com.vivo.business.account.api.accountmanager;

import android.app.Activity;
import android.content.Context;

import com.vivo.business.account.api.AccountStateMachine;

/**
 * oauth登陆
 * 第三方的登陆
 */

public class OauthAccountManager implements IAccountManager {

    @Override
    public void login(Activity activity) {

    }




    @Override
    public void refreshAccount(Activity activity) {

    }


    @Override
    public void inject(AccountStateMachine accountMachineInstance) {

    }

    @Override
    public void release() {

    }


    @Override
    public void logout(Activity activity) {

    }

    @Override
    public String getOpenid() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void init(Context context, Activity activity) {

    }
}
