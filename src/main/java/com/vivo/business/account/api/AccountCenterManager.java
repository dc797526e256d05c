/*
 * A facade whose every public method forwards to the AccountStateMachine singleton. The order of
 * calls matters: registerIAccountManager creates the account manager that init, login,
 * refreshToken, logout and isLogin all dereference, so it must run first.
 */
package com.vivo.business.account.api;

import android.app.Activity;
import android.content.Context;

import com.vivo.framework.utils.NoProguard;
import com.vivo.health.lib.router.account.IAccountListener;

/**
 * 提供登录、退出相关接口
 */

public class AccountCenterManager implements NoProguard {

    private volatile static AccountCenterManager instance = null;

    public void init(Context context, Activity activity) {
        AccountStateMachine.getInstance().init(context, activity);
    }

    public static void release() {
        AccountStateMachine.getInstance().release();
    }

    private AccountCenterManager() {

    }

    /**
     * Double-checked locking, with instance declared volatile, so threads that skip the
     * synchronized block still see a fully constructed object.
     */
    public static AccountCenterManager getInstance() {
        if (instance == null) {
            synchronized (AccountCenterManager.class) {
                if (instance == null) {
                    instance = new AccountCenterManager();
                }
            }
        }
        return instance;
    }



    /**
     * 登录
     */
    public void login(Activity activity) {
        AccountStateMachine.getInstance().login(activity);
    }




    public void registerListener(IAccountListener accountListener) {
        AccountStateMachine.getInstance().registerListener(accountListener);
    }

    /**
     * Creates a new account manager and wires it back to the state machine, replacing any earlier
     * one.
     */
    public void registerIAccountManager() {
        AccountStateMachine.getInstance().registerIAccountManager();
    }

    public void unRegisterListener(IAccountListener accountListener) {
        AccountStateMachine.getInstance().unregisterListener(accountListener);
    }

    public void refreshToken(Activity activity) {
        AccountStateMachine.getInstance().refreshAccount(activity);
    }


    public void logout(Activity activity) {
        AccountStateMachine.getInstance().logout(activity);
    }

    public boolean isLogin() {
        return AccountStateMachine.getInstance().isLogin();
    }

    /**
     * Yields an empty string, never null, when no manager is registered or the manager has no open
     * id.
     */
    public String getOpenIdSync() {
        return AccountStateMachine.getInstance().getOpenIdSync();
    }

    public String getTokenSync() {
        return AccountStateMachine.getInstance().getTokenSync();
    }


}
