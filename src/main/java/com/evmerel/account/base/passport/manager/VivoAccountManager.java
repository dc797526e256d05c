/*
 * Process-wide entry point that records a finished login and notifies listeners. onUserLogin
 * classifies the account's name type and persists the credentials and extras through
 * AccountPassportOperator. When the save works, it notifies AccountPassportLoginPresenter. It then
 * passes the result, possibly changed, to every registered UserLoginResultListener and to
 * loginRemoteCallBack.
 */
package com.evmerel.account.base.passport.manager;

import android.text.TextUtils;

import com.evmerel.account.base.passport.bean.AccountInfo;
import com.evmerel.account.base.passport.data.AccountPassportOperator;
import com.evmerel.account.base.passport.listener.UserLoginResultListener;
import com.evmerel.account.base.presenter.AccountPassportLoginPresenter;
import com.evmerel.account.base.utils.BaseLib;
import com.vivo.utils.VALog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VivoAccountManager {
    private static final String TAG = "VivoAccountManager";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile VivoAccountManager mInstance;
    /**
     * Built when the singleton is first created, so BaseLib.getContext() must return a non-null
     * context by the first getInstance call.
     */
    private AccountPassportOperator mAccountPassportOperator =
            new AccountPassportOperator(BaseLib.getContext());
    /**
     * Copy-on-write so dispatch can iterate while a listener adds or removes itself from inside
     * its callback.
     */
    private List<UserLoginResultListener> mLoginStateListeners =
            new CopyOnWriteArrayList<UserLoginResultListener>();

    private VivoAccountManager() {
    }

    public static VivoAccountManager getInstance() {
        if (null == mInstance) {
            synchronized (VivoAccountManager.class) {
                if (null == mInstance) {
                    mInstance = new VivoAccountManager();
                }
            }
        }
        return mInstance;
    }

    public void addUserLoginStateListener(UserLoginResultListener listener) {
        VALog.d(TAG, "addUserLoginStateListener() enter, listener=" + listener);
        // The contains check keeps one listener from being registered, and notified, twice.
        if (listener != null && !mLoginStateListeners.contains(listener)) {
            mLoginStateListeners.add(listener);
        }
    }

    public void removeUserLoginStateListener(UserLoginResultListener listener) {
        VALog.d(TAG, "removeUserLoginStateListener() enter, listener=" + listener);
        if (listener != null) {
            mLoginStateListeners.remove(listener);
        }
    }

    public void onUserLogin(String pkgName, int result, AccountInfo
            accountInfo, String callbackType, String
            requestCode, String packageName) {
        VALog.d(TAG, "onUserLogin, stat: " + result);
        // Only result -1 with non-null account info triggers classification and saving; any other
        // result is forwarded unchanged.
        if (result == -1 && null != accountInfo) {
            String accountType = "";
            // Name type goes by priority: a phone number wins, then an email unless getUpemail is
            // "0", then the account name; with none of these it stays empty. Example: empty phone,
            // email set, upemail "0" and a name set gives "name".
            if (!TextUtils.isEmpty(accountInfo.getPhoneNum())) {
                accountType = "phonenum";
            } else if (!TextUtils.isEmpty(accountInfo.getEmail())
                    && !"0"
                    .equals(accountInfo.getUpemail())) {
                accountType = "email";
            } else if (!TextUtils.isEmpty(accountInfo.getAccountName())) {
                accountType = "name";
            }
            accountInfo.setAccountNameType(accountType);
            //在登录或者注册成功后，账号保存至数据库
            boolean insertStat = mAccountPassportOperator.addAccounts(accountInfo.getOpenid(),
                    accountInfo.getVivotoken(), accountInfo.getBundledAccountInfo());
            if (insertStat) {
                AccountPassportLoginPresenter.getInstance().onAccountsUpdated(null);
            }
            else {
                // A failed save turns -1 into 0 before dispatch, so listeners and the remote
                // callback never receive -1 for an account that was not stored.
                result = 0;
            }
        }
        dispatchUserLoginStateChanged(result, accountInfo);
        loginRemoteCallBack(result, callbackType);
    }

    private void dispatchUserLoginStateChanged(int result, AccountInfo
            accountInfo) {
        if (null == mLoginStateListeners) {
            return;
        }
        for (UserLoginResultListener listener : mLoginStateListeners) {
            if (null != listener) {
                listener.onUserLogin(result, accountInfo);
            }
        }
    }

    public void loginRemoteCallBack(int loginStat, String pkgName){}
}
