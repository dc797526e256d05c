/*
 * The contract a login backend must meet for AccountStateMachine: session commands that take an
 * Activity, synchronous queries for open id, token and login status, and lifecycle calls inject,
 * init and release.
 */
package com.vivo.business.account.api.accountmanager;

import android.app.Activity;
import android.content.Context;

import com.vivo.business.account.api.AccountStateMachine;

/**
 * 统一的账号操作接口
 */

public interface IAccountManager {

    void login(Activity activity);

    void refreshAccount(Activity activity);



    void logout(Activity activity);

    String getOpenid();

    String getToken();

    boolean isLogin();

    void inject(AccountStateMachine accountMachineInstance);

    void release();

    void init(Context context, Activity activity);
}
