/*
 * Front of the account SDK. init hands the context to BaseLib and the persisted account store.
 * Account reads go through AccountManagerProxy, and listener registration goes to
 * AccountPassportLoginPresenter. getAccountInfoForResult posts the openid and token to the account
 * server through RequestConnectManager and can write fields of a successful reply back into the
 * store. removeAccount clears the store and then notifies listeners with null.
 */
package com.evmerel.account.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.constant.Constants;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.passport.data.AccountPersistenceContract;
import com.evmerel.account.base.presenter.AccountPassportLoginPresenter;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The account SDK as the app uses it: sign-in, the signed-in account, its refresh from the account
 * server, sign-out and the listeners told when the account changes. init must run first.
 */
public class BBKAccountManager {

    private static final String TAG = "BBKAccountManager";
    /**
     * Compared with the reply's stat field; only a reply with exactly this value updates the
     * stored fields.
     */
    private static final int STAT_SUCCESS = 200;
    /**
     * Activity class started inside the package Constants.PKG_BBKACCOUNT by toVivoAccount.
     */
    private static final String ACCOUNT_INFO_ACTIVITY = "com.evmerel.account.activity.AccountInfoActivity";

    private static volatile BBKAccountManager sInstance;

    private BBKAccountManager() {
    }

    public static BBKAccountManager getInstance() {
        if (sInstance == null) {
            synchronized (BBKAccountManager.class) {
                if (sInstance == null) {
                    sInstance = new BBKAccountManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // Only hands the context on; nothing is read or requested here.
        BaseLib.init(context);
        AccountPersistenceContract.getInstance().init(context);
    }

    public boolean isLogin() {
        return AccountManagerProxy.getInstance().isLogin();
    }

    public String getUserName() {
        return AccountManagerProxy.getInstance().getUserName();
    }

    public String getvivoToken() {
        return AccountManagerProxy.getInstance().getvivoToken();
    }

    public String getOpenid() {
        return AccountManagerProxy.getInstance().getOpenid();
    }

    public String getPhonenum() {
        return AccountManagerProxy.getInstance().getPhonenum();
    }

    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        // Listeners registered here are the ones removeAccount notifies through the same
        // presenter.
        AccountPassportLoginPresenter.getInstance().registerAccountsUpdateListener(listener);
    }

    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountPassportLoginPresenter.getInstance().unregisterAccountsUpdateListener(listener);
    }

    /** Opens the sign-in screen for the calling package. */
    public void accountLogin(String pkgName, String fromDetail, String loginJumpPage, Activity activity) {
        AccountManagerProxy.getInstance().login(pkgName, fromDetail, loginJumpPage, activity);
    }

    /**
     * Asks the account server for the signed-in account and hands its JSON reply to the listener
     * on the main thread, or null when signed out or the request failed. With updateLocal, a reply
     * with stat 200 also refreshes the stored name and phone number.
     */
    public void getAccountInfoForResult(final boolean updateLocal, Activity activity,
                                        final OnAccountInfoResultListener listener) {
        String openid = getOpenid();
        String vivoToken = getvivoToken();
        // With no openid or token, no request is made and the null answer comes at once on the
        // calling thread.
        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(vivoToken)) {
            if (listener != null) {
                listener.onAccountInfoResult(null);
            }
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        Utils.checkPut(params, Constants.KEY_OPENID, openid);
        Utils.checkPut(params, Constants.KEY_VIVO_TOKEN_NEW, vivoToken);
        if (activity != null) {
            // Without an activity the "from" field is left out of the request.
            Utils.checkPut(params, "from", activity.getPackageName());
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_GET_ACCOUNT_INFO_URL,
                params, true, new RequestCallBack<String>() {
                    @Override
                    public void onResponse(String response, String bean) {
                        // The store is updated before the listener runs, so a listener reading the
                        // account sees the new name and phone number.
                        if (updateLocal) {
                            updateLocalInfo(response);
                        }
                        if (listener != null) {
                            listener.onAccountInfoResult(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Exception e) {
                        // Only the error code is logged; the listener just gets null.
                        VALog.w(TAG, "getAccountInfoForResult failed: " + errorCode);
                        if (listener != null) {
                            listener.onAccountInfoResult(null);
                        }
                    }
                });
    }

    private void updateLocalInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A reply without stat, or with any other value, leaves the store as it was.
            if (!json.has(Constants.STAT) || json.optInt(Constants.STAT) != STAT_SUCCESS) {
                return;
            }
            // The reply's username is stored under KEY_NAME; optString gives an empty string for a
            // missing field, so a 200 reply without it stores an empty name.
            AccountManagerProxy.getInstance().updateAccountInfo(Constants.KEY_NAME, json.optString(Constants.KEY_USERNAME));
            AccountManagerProxy.getInstance().updateAccountInfo(Constants.KEY_PHONE_NUM, json.optString(Constants.KEY_PHONE_NUM));
        } catch (Exception e) {
            // Unparsable JSON is only logged; the caller still hands the raw response to the
            // listener.
            VALog.e(TAG, "", e);
        }
    }

    /** Signs out: the stored account is removed and the update listeners are told. */
    public void removeAccount() {
        AccountManagerProxy.getInstance().removeAccount();
        // null tells listeners that there is no signed-in account any more.
        AccountPassportLoginPresenter.getInstance().onAccountsUpdated(null);
    }

    /** Opens the system account app's account screen, when the phone has it. */
    public void toVivoAccount(Activity activity) {
        Intent intent = new Intent();
        // Names the target by package and class, so it starts only that app's activity.
        intent.setClassName(Constants.PKG_BBKACCOUNT, ACCOUNT_INFO_ACTIVITY);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Where the app is absent, nothing opens and only a warning is logged.
            VALog.w(TAG, "no system account app");
        }
    }
}
