/*
 * Adapts the BBKAccountManager SDK to IAccountManager. init sets up the SDK and builds two
 * callbacks: one syncs AccountCacheManager and the machine's state when the SDK's login status
 * changes, and one parses account-info replies requested by refreshAccount. Every state change
 * goes through the injected AccountStateMachine, so inject must run before either callback fires.
 * isLogin, getOpenid and getToken read the SDK directly and are answered from nothing cached in
 * this object.
 */
package com.vivo.business.account.api.accountmanager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoResultListener;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.vivo.business.account.api.AccountStateMachine;
import com.vivo.business.account.api.cache.AccountCacheManager;
import com.vivo.business.account.api.state.StateEnum;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.router.account.AccountInfo;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * vivo账户sdk，统一对外账户操作类
 */

public class VivoAccountManager implements IAccountManager {

    private BBKAccountManager bbkAccountManager;

    private static final String TAG = "VivoAccountManager";

    private AccountInfo accountInfo;

    private OnAccountInfoResultListener onAccountInfoResultListener;

    private static final int NEW_TOKEN_EXPIRE_CODE = 20002;

    private static final int OLD_TOKEN_EXPIRE_CODE = 441;

    /**
     * Also the fallback when a reply has no "stat" field, so such a reply is treated as success.
     */
    private static final int ACCOUNT_SUCCESS_CODE = 200;

    private AccountStateMachine accountMachineInstance;

    private static final String FROM_DETAIL = "vivo_account_manager";

    @Override
    public void init(Context context, Activity activity) {
        // The SDK singleton is initialised with the context before it is stored and used.
        BBKAccountManager.getInstance().init(context);
        bbkAccountManager = BBKAccountManager.getInstance();


        onBBKAccountsUpdateListener = accounts -> {

            // The accounts argument is ignored; the decision rests only on the SDK's own login
            // flag.
            if (bbkAccountManager.isLogin()) {
                // Acts only from LOGOUT. Builds AccountInfo from the SDK, caches it, moves to
                // LOGOUT's loginSuccess() state and starts the profile fetch. An update arriving
                // in any other state changes nothing.
                if (accountMachineInstance.getState() == StateEnum.LOGOUT.getState()) {
                    if (accountInfo != null) {
                        accountInfo = null;
                    }
                    accountInfo = new AccountInfo.Builder()
                            .setNickName(bbkAccountManager.getUserName())
                            .setToken(bbkAccountManager.getvivoToken())
                            .setOpenId(bbkAccountManager.getOpenid())
                            .setPhoneNumber(bbkAccountManager.getPhonenum())
                            .build();
                    AccountCacheManager.getInstance()._setAccountInfo(accountInfo);
                    accountMachineInstance.setState(StateEnum.LOGOUT.getState().loginSuccess());
                    accountMachineInstance.getAccountInfo();
                }
            } else {
                if (accountInfo != null) {
                    accountInfo = null;
                }
                // On SDK sign-out the cache is always cleared, but the state moves to logout only
                // from LOGININ.
                AccountCacheManager.getInstance().clear();
                if (accountMachineInstance.getState() == StateEnum.LOGININ.getState()) {
                    accountMachineInstance.setState(StateEnum.LOGININ.getState().logout());
                }
            }
        };

        //注册切换账号监听
        bbkAccountManager.registBBKAccountsUpdateListener(onBBKAccountsUpdateListener);

        // Kept in a field so refreshAccount can pass it to the SDK.
        onAccountInfoResultListener = s -> {
            parseAccountInfo(s);
        };

    }

    /**
     * Empty text, invalid JSON, missing fields and unknown stat codes all end in netError.
     */
    private void parseAccountInfo(String s) {
        if (TextUtils.isEmpty(s)) {
            accountMachineInstance.netError();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);

            // Traced: {"stat":441} or {"stat":20002} takes the expiry branch, {"stat":200} or no
            // stat takes the success branch, and {"stat":500} goes to netError.
            int resultCode = jsonObject.optInt("stat", ACCOUNT_SUCCESS_CODE);
            //refresh_token已过期(20002-新接口，441-老接口)
            if (resultCode == NEW_TOKEN_EXPIRE_CODE || resultCode == OLD_TOKEN_EXPIRE_CODE) {
                if (accountMachineInstance.getState() == StateEnum.LOGININ.getState()) {
                    // The transition is told whether the device is a vivo phone; only on other
                    // phones is the account also removed from the SDK.
                    accountMachineInstance.setState(StateEnum.LOGININ.getState().loginInvalid(Utils.isVivoPhone()));
                    if (!Utils.isVivoPhone()) {
                        bbkAccountManager.removeAccount();
                    }
                }
            } else if (resultCode == ACCOUNT_SUCCESS_CODE) {

                if (accountInfo != null) {
                    accountInfo = null;
                }
                // getString throws if any of the four keys is absent. The catch below then calls
                // netError and leaves the cache untouched.
                accountInfo = new AccountInfo.Builder()
                        .setNickName(jsonObject.getString("username"))
                        .setToken(jsonObject.getString("vivotoken"))
                        .setOpenId(jsonObject.getString("openid"))
                        .setPhoneNumber(jsonObject.getString("phonenum"))
                        .build();
                AccountCacheManager.getInstance()._setAccountInfo(accountInfo);
                accountMachineInstance.getAccountInfo();
                // Outside LOGININVALID, a successful refresh only updates the cache and starts the
                // profile fetch.
                if (accountMachineInstance.getState() == StateEnum.LOGININVALID.getState()) {
                    accountMachineInstance.setState(StateEnum.LOGININVALID.getState().loginVerifySuccess());

                }

            } else {
                accountMachineInstance.netError();
            }

        } catch (Exception e) {
            e.printStackTrace();
            accountMachineInstance.netError();
        }
    }

    @Override
    public boolean isLogin() {
        // Returns false before init and after release.
        return bbkAccountManager != null && bbkAccountManager.isLogin();
    }

    @Override
    public void refreshAccount(Activity activity) {

        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        // Does nothing unless the SDK reports a login and an activity was given.
        if (isLogin() && activityWeakReference.get() != null) {
            //刷新token，true-更新本地sp的用户信息，结果在onAccountInfoResultListener中解析
            bbkAccountManager.getAccountInfoForResult(true, activityWeakReference.get(), onAccountInfoResultListener);
        }
    }


    @Override
    public void login(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        //调用账户sdk登录，第一个参数为当前应用包名
        try {
            if (bbkAccountManager != null) {
                // A null activity makes getPackageName throw; the catch prints it, so no login
                // starts.
                bbkAccountManager.accountLogin(activityWeakReference.get().getPackageName(), FROM_DETAIL, "2",
                        activityWeakReference.get());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void inject(AccountStateMachine accountMachineInstance) {
        this.accountMachineInstance = accountMachineInstance;
    }


    private OnBBKAccountsUpdateListener onBBKAccountsUpdateListener;


    @Override
    public void release() {

        //解注册账户切换监听
        bbkAccountManager.unRegistBBKAccountsUpdateListener(onBBKAccountsUpdateListener);
        // After this, isLogin is false and getOpenid and getToken return empty strings until init
        // runs again.
        bbkAccountManager = null;
    }

    @Override
    public void logout(Activity activity) {
        if (Utils.isVivoPhone()) {
            // On vivo phones, only the SDK's account screen is opened; the cache and state are
            // left unchanged here.
            bbkAccountManager.toVivoAccount(activity);
        } else {
            // Mirrors the account-update listener's sign-out branch directly instead of waiting
            // for a callback.
            bbkAccountManager.removeAccount();
            if (accountInfo != null) {
                accountInfo = null;
            }
            AccountCacheManager.getInstance().clear();
            if (accountMachineInstance.getState() == StateEnum.LOGININ.getState()) {
                accountMachineInstance.setState(StateEnum.LOGININ.getState().logout());
            }
        }
    }

    @Override
    public String getOpenid() {
        // Returns an empty string before init and after release.
        if (bbkAccountManager != null) {
            return bbkAccountManager.getOpenid();
        }
        return "";
    }

    @Override
    public String getToken() {
        if (bbkAccountManager != null) {
            return bbkAccountManager.getvivoToken();
        }
        return "";
    }
}
