/*
 * Lazily created singleton that implements AccountInfoInterface by forwarding each call, with its
 * arguments unchanged, to the AccountPassportInfoImp instance taken when the proxy is built.
 * Nothing is cached here, so each getter reflects the store's state at the time of the call.
 */
package com.evmerel.account.base;

import android.app.Activity;

import com.evmerel.account.base.listener.AccountInfoInterface;
import com.evmerel.account.base.passport.AccountPassportInfoImp;

/**
 * The account as the rest of the SDK reads it; every call goes to the account kept by this app's
 * passport store.
 */
public class AccountManagerProxy implements AccountInfoInterface {

    private static volatile AccountManagerProxy sInstance;

    /**
     * Fixed for the proxy's lifetime; every method delegates to this one object.
     */
    private final AccountInfoInterface mAccount;

    private AccountManagerProxy() {
        // The passport store is fetched once, on first getInstance; later calls reuse that same
        // reference.
        mAccount = AccountPassportInfoImp.getInstance();
    }

    public static AccountManagerProxy getInstance() {
        // The lock is taken only while sInstance is still null; volatile makes a thread that sees
        // it non-null also see it fully built.
        if (sInstance == null) {
            synchronized (AccountManagerProxy.class) {
                if (sInstance == null) {
                    sInstance = new AccountManagerProxy();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void login(String pkgName, String pageFrom, String loginJumpPage, Activity fromcontext) {
        // The activity is passed on as is, for the store's sign-in flow.
        mAccount.login(pkgName, pageFrom, loginJumpPage, fromcontext);
    }

    @Override
    public boolean isLogin() {
        return mAccount.isLogin();
    }

    @Override
    public String getUserName() {
        return mAccount.getUserName();
    }

    @Override
    public String getUserName(boolean isEncryption) {
        return mAccount.getUserName(isEncryption);
    }

    @Override
    public String getSk() {
        return mAccount.getSk();
    }

    @Override
    public String getAccountNameType() {
        return mAccount.getAccountNameType();
    }

    @Override
    public String getUuid() {
        return mAccount.getUuid();
    }

    @Override
    public String getvivoToken() {
        return mAccount.getvivoToken();
    }

    @Override
    public String getPhonenum() {
        return mAccount.getPhonenum();
    }

    @Override
    public String getPhonenum(boolean isEncryption) {
        return mAccount.getPhonenum(isEncryption);
    }

    @Override
    public String getEmail() {
        return mAccount.getEmail();
    }

    @Override
    public String getEmail(boolean isEncryption) {
        return mAccount.getEmail(isEncryption);
    }

    @Override
    public String getOpenid() {
        return mAccount.getOpenid();
    }

    @Override
    public String getAccountRegionCode() {
        return mAccount.getAccountRegionCode();
    }

    @Override
    public String getSignKey() {
        return mAccount.getSignKey();
    }

    @Override
    public void updateAccountInfo(String fieldName, String fieldValue) {
        // Writes one named field in the store; BBKAccountManager uses it to save the name and
        // phone number from a server reply.
        mAccount.updateAccountInfo(fieldName, fieldValue);
    }

    @Override
    public String getAccountInfo(String fieldName) {
        return mAccount.getAccountInfo(fieldName);
    }

    @Override
    public void removeAccount() {
        // Only clears the store; update listeners are not told here, which
        // BBKAccountManager.removeAccount does right after this call.
        mAccount.removeAccount();
    }
}
