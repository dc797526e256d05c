/*
 * Router-exposed account provider that forwards each call to one of two singletons:
 * AccountCenterManager handles login, logout, token refresh, listeners and login checks, and
 * AccountCacheManager handles cached reads and profile changes. The single-field setters chain on
 * the cache manager and end with commit. The two sync getters wrap a manager call in an RxJava
 * Single that runs on the io scheduler, so the caller waits no longer than a given time.
 * init(context) sets up the cache before registering the account manager, and init(context,
 * activity) passes the activity on to the center manager.
 */
package com.vivo.business.account.api.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.business.account.api.AccountCenterManager;
import com.vivo.business.account.api.cache.AccountCacheManager;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountListener;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.account.UpdateAccountInfo;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/moduleAccount/provider")
public class IAccountServiceImpl implements IAccountService {

    @Override
    public void init(Context context,Activity activity) {
        AccountCenterManager.getInstance().init(context,activity);
    }

    @Override
    public void register(IAccountListener listener) {
        AccountCenterManager.getInstance().registerListener(listener);
    }

    @Override
    public void unRegister(IAccountListener listener) {
        AccountCenterManager.getInstance().unRegisterListener(listener);
    }

    @Override
    public void login(Activity activity) {
        AccountCenterManager.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        AccountCenterManager.getInstance().logout(activity);
    }

    @Override
    public void refreshToken(Activity activity) {
        AccountCenterManager.getInstance()
                .refreshToken(activity);
    }

    @Override
    public String getToken() {
        return AccountCacheManager.getInstance().getToken();
    }

    @Override
    public String getOpenId() {
        return AccountCacheManager.getInstance().getOpenId();
    }

    @Override
    public String getOpenIdSync(long timeOut) {
        // The manager call runs on an io thread while this thread waits in blockingGet. A timeout,
        // a thrown error or a null result (RxJava 2 rejects nulls with an error) is replaced by an
        // empty string, so callers get "" and never an exception. For example, a timeOut of 500
        // with a call that takes 800 ms returns "".
        String openId = Single.create((SingleOnSubscribe<String>) emitter -> {
            emitter.onSuccess(AccountCenterManager.getInstance().getOpenIdSync());
        })
                .subscribeOn(Schedulers.io())
                .timeout(timeOut, TimeUnit.MILLISECONDS)
                .onErrorReturnItem("")
                .blockingGet();
        return openId;
    }

    @Override
    public String getTokenSync(long timeOut) {
        // This uses the same bounded wait as getOpenIdSync but for the token, so a timeout, an
        // error or a null result comes back as "".
        String token = Single.create((SingleOnSubscribe<String>) emitter -> {
            emitter.onSuccess(AccountCenterManager.getInstance().getTokenSync());
        })
                .subscribeOn(Schedulers.io())
                .timeout(timeOut, TimeUnit.MILLISECONDS)
                .onErrorReturnItem("")
                .blockingGet();
        return token;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return AccountCacheManager.getInstance().getAccountInfo();
    }

    @Override
    public void setSportTarget(int target) {
        // setSportTarget returns an object whose commit is then called, and the other single-field
        // setters below follow the same set-then-commit chain.
        AccountCacheManager
                .getInstance()
                .setSportTarget(target)
                .commit();
    }

    @Override
    public void setWeightTarget(int target) {
        AccountCacheManager
                .getInstance()
                .setWeightTarget(target)
                .commit();
    }

    @Override
    public void updateAccount(AccountInfo accountInfo, UpdateAccountInfo updateAccount, boolean sync) {
        // Unlike the setters, this calls no commit and passes the sync flag straight through to
        // the cache manager.
        AccountCacheManager.getInstance()
                .updateAccountInfo(accountInfo,updateAccount,sync);
    }

    @Override
    public boolean isLogin() {
        return AccountCenterManager.getInstance().isLogin();
    }

    @Override
    public void setAlipayBound(int bound) {
        AccountCacheManager.getInstance().setAlipayBound(bound).commit();
    }

    @Override
    public void init(Context context) {
        AccountCacheManager.getInstance().init(context);
        // ARouter creates the provider once: the state machine gets its account manager here,
        // before any init(context, activity)
        AccountCenterManager.getInstance().registerIAccountManager();
    }

    @Override
    public void updateEsimActivationState(String key, String state) {
        AccountCacheManager.getInstance().updateEsimActivationState(key, state).commit();
    }

    @Override
    public void setHrSectionSwitch(int hrSectionSwitch) {
        AccountCacheManager.getInstance().setHrSectionSwitch(hrSectionSwitch).commit();
    }
}
