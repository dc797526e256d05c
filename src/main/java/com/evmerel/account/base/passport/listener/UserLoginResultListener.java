package com.evmerel.account.base.passport.listener;

import com.evmerel.account.base.passport.bean.AccountInfo;

/**
 * Hears the result of a sign-in: -1 is success, with the account; other codes are failures.
 */
public interface UserLoginResultListener {

    void onUserLogin(int result, AccountInfo accountInfo);
}
