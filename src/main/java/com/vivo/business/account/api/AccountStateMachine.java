/*
 * A singleton that holds the current login IState, the active IAccountManager and the registered
 * IAccountListener list. Commands from AccountCenterManager pass straight to the account manager.
 * The manager reports back by calling setState, getAccountInfo and netError. Login events posted
 * on EventBus reach the @Subscribe methods, which call the matching method on every listener on
 * the main thread. getAccountInfo fetches the profile from the network and posts
 * LoginfoUpdateSuccess, which returns through the same subscriber path as loginInfoUpdateSuccess.
 */
package com.vivo.business.account.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.vivo.business.account.api.accountmanager.IAccountManager;
import com.vivo.business.account.api.accountmanager.VivoAccountManager;
import com.vivo.business.account.api.cache.AccountCacheManager;
import com.vivo.business.account.api.model.LoginFailure;
import com.vivo.business.account.api.model.LoginSuccess;
import com.vivo.business.account.api.model.LoginVerifySuccess;
import com.vivo.business.account.api.model.LoginfoUpdateSuccess;
import com.vivo.business.account.api.model.Logout;
import com.vivo.business.account.api.network.AccountInfoService;
import com.vivo.business.account.api.state.IState;
import com.vivo.business.account.api.state.StateEnum;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.utils.NoProguard;
import com.vivo.health.lib.router.account.IAccountListener;
import com.vivo.health.lib.router.account.UpdateAccountInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账户状态机
 */

public final class AccountStateMachine implements NoProguard {

    /**
     * Sentinel that InterWrapper returns in place of a null Integer.
     */
    public static final int INT_ILLEGAL = Integer.MAX_VALUE;

    private volatile static AccountStateMachine instance = null;

    private IAccountManager accountManager;

    private IState state;

    /**
     * Guards listeners for registration, removal, clearing and the whole of each dispatch loop.
     */
    private static Object listenerLock = new Object();
    private List<IAccountListener> listeners;

    private Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * The machine starts in INIT and then immediately moves to whatever INIT's init() transition
     * returns.
     */
    private AccountStateMachine() {
        this.state = StateEnum.INIT.getState();

        // Registration is what lets the onEventMainThread methods receive posted events; release
        // undoes it.
        EventBus.getDefault().register(this);
        setState(state.init());

        listeners = new ArrayList<>();

    }


    public static AccountStateMachine getInstance() {
        if (instance == null) {
            synchronized (AccountStateMachine.class) {
                if (instance == null) {
                    instance = new AccountStateMachine();
                }
            }
        }
        return instance;
    }


    /**
     * 登陆
     */
    public void login(Activity activity) {

        // The weak reference is read back at once, while the parameter still holds the activity,
        // so the manager gets the caller's activity.
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

        accountManager.login(activityWeakReference.get());



    }


    /**
     * 刷新
     */
    public void refreshAccount(Activity activity) {

        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

        accountManager.refreshAccount(activityWeakReference.get());


    }


    /**
     * 退出
     */
    protected void logout(Activity activity) {

        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

        accountManager.logout(activityWeakReference.get());


    }


    /**
     * 网络请求失败，出错
     */
    public void netError() {

    }


    /**
     * 点击取消，退出操作
     */
    public void cancelOauth() {

    }


    /**
     * 注册监听
     */
    protected void registerListener(IAccountListener iAccountListener) {

        // Null listeners are ignored. Duplicates are kept, so a listener added twice gets two
        // callbacks per event.
        if (iAccountListener == null) {
            return;
        }

        synchronized (listenerLock) {
            listeners.add(iAccountListener);
        }

    }

    /**
     * 注册accoumanager
     */
    protected void registerIAccountManager() {
        // The new VivoAccountManager has no SDK connection until init is called on it.
        accountManager = new VivoAccountManager();
        accountManager.inject(getInstance());
    }


    /**
     * 解注册监听
     */
    protected void unregisterListener(IAccountListener iAccountListener) {

        if (iAccountListener == null) {
            return;
        }

        synchronized (listenerLock) {
            // List.remove drops only the first occurrence, so a listener registered twice needs
            // two unregister calls.
            if (listeners.contains(iAccountListener)) {
                listeners.remove(iAccountListener);
            }
        }


    }

    /**
     * Requires registerIAccountManager to have run, because accountManager is null before that.
     */
    protected void init(Context context, Activity activity) {

        accountManager.init(context, activity);
    }


    protected boolean isLogin() {

        return accountManager.isLogin();
    }

    /**
     * Not synchronized. Callers pass the IState returned by a transition method of the current
     * state.
     */
    public void setState(IState iState) {

        this.state = iState;
    }

    public IState getState() {

        return this.state;
    }


    @NonNull
    public String getOpenIdSync() {

        // Gives an empty string before any manager is registered, and turns a null open id from
        // the manager into an empty string.
        if (accountManager == null) {
            return "";
        }

        String openId = accountManager.getOpenid();
        return openId != null ? openId : "";
    }

    @NonNull
    public String getTokenSync() {

        if (accountManager == null) {
            return "";
        }

        String token = accountManager.getToken();
        return token != null ? token : "";
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so listener callbacks run
     * there with listenerLock held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccess loginSuccess) {
        synchronized (listenerLock) {
            for (IAccountListener listener : listeners) {
                listener.loginSuccess();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginVerifySuccess loginVerifySuccess) {
        synchronized (listenerLock) {
            for (IAccountListener listener : listeners) {
                listener.loginVerifySuccess();
            }
        }
    }

    /**
     * 退出
     *
     * @param logout 参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Logout logout) {
        synchronized (listenerLock) {
            for (IAccountListener listener : listeners) {
                listener.logout();
            }
        }
    }

    /**
     * 登录失败
     *
     * @param loginFailure 参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFailure loginFailure) {
        synchronized (listenerLock) {
            for (IAccountListener listener : listeners) {
                listener.loginFailure();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginfoUpdateSuccess loginfoUpdateSuccess) {
        synchronized (listenerLock) {
            for (IAccountListener listener : listeners) {
                listener.loginInfoUpdateSuccess();
            }
        }
    }

    /**
     * The isRegistered check lets a repeated release skip the EventBus unregister. The singleton
     * itself is kept, so later getInstance calls return this object, which no longer receives
     * events.
     */
    public void release() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        synchronized (listenerLock) {
            listeners.clear();
        }

        accountManager.release();

    }

    public void post(Runnable r ) {

        mainHandler.post(r);

    }


    /**
     * Unboxes with a sentinel: null gives 2147483647 (INT_ILLEGAL), and 5 gives 5.
     */
    public int InterWrapper(Integer value) {

       return value == null ? INT_ILLEGAL : value;

    }

    /**
     * null gives Double.MAX_VALUE; any other value is unboxed unchanged.
     */
    public double DoubleWrapper(Double value) {

        return value == null ? Double.MAX_VALUE : value;

    }


    public void getAccountInfo() {

        // The open id and token are read from the cache when the request is made, not when the
        // reply arrives.
        String openId = AccountCacheManager.getInstance().getOpenId();
        String token = AccountCacheManager.getInstance().getToken();
        NetworkManager.getApiService(AccountInfoService.class)
                .getAccountInfo(openId, token)
                .compose(RxTransformerHelper.observableIO())
                .subscribe(new NoneObserver<UpdateAccountInfo.Data>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<UpdateAccountInfo.Data> accountInfoBaseResponseEntity) {
                        super.onSuccess(accountInfoBaseResponseEntity);

                        if (accountInfoBaseResponseEntity != null && accountInfoBaseResponseEntity.getData() != null) {
                            // The cache is updated only for a non-null response with non-null
                            // data; it stores that data with the token captured before the
                            // request. Failures change nothing.
                            AccountCacheManager.getInstance().updateAccountInfo(accountInfoBaseResponseEntity.getData(), token);
                            LoginfoUpdateSuccess loginfoUpdateSuccess = new LoginfoUpdateSuccess();
                            EventBus.getDefault().post(loginfoUpdateSuccess);

                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                    }
                });


    }

}
