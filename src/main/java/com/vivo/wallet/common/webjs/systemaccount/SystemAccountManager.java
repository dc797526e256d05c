/*
 * Lazily created singleton that stores the login flag, the current SystemAccountInfo and one
 * account-change listener. Other code reads getAccountInfo, as the cookie helper does, and
 * registers a listener that notifyAccountChange calls with mIsLogin.
 */
package com.vivo.wallet.common.webjs.systemaccount;

import android.app.Activity;
import android.content.Context;

import com.vivo.wallet.common.utils.WLog;

/**
 * 账号对外提供的接口，其他模块只需简单的调用里面的接口进行账号相关操作。
 */
public class SystemAccountManager {
    private static final String TAG = "SystemAccountManager";

    public interface OnAccountChangeListener{
        void onAccountChange( boolean isLogin);
    }

    public interface OnInfoUpdateListener{
        void onUpdated(SystemAccountInfo accountInfo);
    }

    private static final String LOGIN_PAGE = "2";    // 登录页面
    private static SystemAccountManager sManagerInstance;

    /**
     * Starts false. isLogin reports it, and notifyAccountChange passes it to the listener.
     */
    private boolean mIsLogin = false;
    private SystemAccountInfo mAccountInfo;
    private AccountRefresher mRefresher;
    private OnAccountChangeListener mAccountListener;
    private Context mContext;

    /**
     * Synchronized so that two threads cannot both create an instance. Only the first call's
     * context reaches the constructor, and contexts passed to later calls are ignored.
     */
    public static synchronized SystemAccountManager getInstance(Context context) {
        if (sManagerInstance == null) {
            sManagerInstance = new SystemAccountManager(context);
        }
        return sManagerInstance;
    }

    private SystemAccountManager(Context context) {
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public SystemAccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    private void notifyAccountChange() {
        WLog.i(TAG, "BbkAccount is " + mIsLogin);
        if (null != mAccountListener) {
            mAccountListener.onAccountChange(mIsLogin);
        }
    }

    /**
     * There is a single listener slot, so registering replaces any earlier listener instead of
     * adding another one.
     */
    public void registerAccountChangeListener(OnAccountChangeListener accountChangeListener) {
        mAccountListener = accountChangeListener;
    }

    public void unregisterAccountChangeListener() {
        mAccountListener = null;
    }

    private void initAccount() {
    }

    public void login(Activity activity,String page){

    }

    public void updateAccountInfo( Activity activity, OnInfoUpdateListener onUpdatedListener){

    }
}
