/*
 * Keeps one shared account accessor that answers account queries by reading fields from an
 * AccountPassportOperator, which is built once from BaseLib's context. Login launches the login
 * activity with the caller's details as extras. Name and contact getters pick a field by the
 * stored account type, and their masked variants prefer a stored masked value. Removing the
 * account first sends a logout POST built from the stored openid and vivotoken, then clears the
 * local account without waiting for the reply.
 */
package com.evmerel.account.base.passport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.listener.AccountInfoInterface;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.passport.data.AccountPassportOperator;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.EncrptUtils;
import com.vivo.utils.VALog;

import java.util.HashMap;
import java.util.UUID;

public class AccountPassportInfoImp implements AccountInfoInterface {
    private static final String TAG = "AccountPassportInfoImp";
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built instance.
     */
    private static volatile AccountPassportInfoImp INSTANCE = null;
    private AccountPassportOperator mAccountPassportOperator;

    private AccountPassportInfoImp() {
        mAccountPassportOperator = new AccountPassportOperator(BaseLib.getContext());
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check, under the class
     * lock, stops two racing threads from each building one.
     */
    public static AccountPassportInfoImp getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountPassportInfoImp.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountPassportInfoImp();
                }
            }
        }

        return INSTANCE;
    }

    @Override
    public void login(String pkgName, String pageFrom, String loginJumpPage, Activity fromcontext) {
        Bundle bundle = new Bundle();
        bundle.putString("loginpkgName", pkgName);
        bundle.putString("fromDetail", pageFrom);
        bundle.putString("fromcontext", fromcontext.toString());
        bundle.putString("loginJumpPage", loginJumpPage);
        Intent intent = new Intent(fromcontext, Utils.getLoginActivity());
        intent.putExtras(bundle);
        fromcontext.startActivity(intent);
    }

    @Override
    public boolean isLogin() {
        Bundle user = mAccountPassportOperator.getAccounts();
        if (user != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getUserName() {
        return getUserName(false);
    }

    @Override
    public String getUserName(boolean isEncryption) {
        String accountType = getAccountNameType();
        if(Utils.isNotEmpty(accountType)) {
            if (accountType.equals("phonenum")) {
                return getPhonenum(isEncryption);
            } else if(accountType.equals("email")){
                return getEmail(isEncryption);
            }else if(accountType.equals("name")){//昵称登录用户
                return mAccountPassportOperator.getAccountInfo("name");
            }
        }
        return "";
    }

    @Override
    public String getSk() {
        return mAccountPassportOperator.getAccountInfo("sk");
    }

    @Override
    public String getAccountNameType() {
        return mAccountPassportOperator.getAccountInfo("accountNameType");
    }

    @Override
    public String getUuid() {
        return mAccountPassportOperator.getAccountInfo("uuid");
    }

    @Override
    public String getvivoToken() {
        String vivoToken = null;
        Bundle user = mAccountPassportOperator.getAccounts();
        if (user != null) {
            vivoToken = user.getString("vivotoken");
        }
        return vivoToken;
    }

    @Override
    public String getPhonenum() {
        return getPhonenum(false);
    }

    @Override
    public String getPhonenum(boolean isEncryption) {
        String phoneNumber = mAccountPassportOperator.getAccountInfo("phonenum");
        String encryptPhoneNumber;
        if (!isEncryption) {
            return phoneNumber;
        }else {
            encryptPhoneNumber = mAccountPassportOperator.getAccountInfo("encryptPhone");
            if(TextUtils.isEmpty(encryptPhoneNumber)){
                encryptPhoneNumber = EncrptUtils.getSecretPhone(phoneNumber);
            }
            return encryptPhoneNumber;
        }
    }

    @Override
    public String getEmail() {
        return getEmail(false);
    }

    @Override
    public String getEmail(boolean isEncryption) {
        String email = mAccountPassportOperator.getAccountInfo("email");
        String encryptEmail;
        if (!isEncryption) {
            return email;
        }else {
            encryptEmail = mAccountPassportOperator.getAccountInfo("encryptEmail");
            if(TextUtils.isEmpty(encryptEmail)){
                encryptEmail = EncrptUtils.getSecretEmail(email);
            }
            return encryptEmail;
        }
    }

    @Override
    public String getOpenid() {
        String openid = null;
        Bundle user = mAccountPassportOperator.getAccounts();
        if (user != null) {
            openid = user.getString("openid");
        }
        return openid;
    }

    @Override
    public String getAccountRegionCode() {
        return mAccountPassportOperator.getAccountInfo("regionCode");
    }


    @Override
    public String getSignKey() {
        return null;
    }

    @Override
    public void updateAccountInfo(String fieldName, String fieldValue) {
        if(TextUtils.isEmpty(fieldName) || TextUtils.isEmpty(fieldValue)){
            return;
        }
        mAccountPassportOperator.updateAccountInfo(fieldName, fieldValue);
    }
    @Override
    public String getAccountInfo(String fieldName) {
        return mAccountPassportOperator.getAccountInfo(fieldName);
    }

    @Override
    public void removeAccount() {
        accountRemoveRequest();
        mAccountPassportOperator.removeAccount();
    }

    private void accountRemoveRequest() {
        String openid = getOpenid();
        String vivoToken = getvivoToken();
        // No request is sent unless both credentials are present.
        if(TextUtils.isEmpty(openid) || TextUtils.isEmpty(vivoToken)){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        Utils.checkPut(params, "openid", openid);
        Utils.checkPut(params, "vivotoken", vivoToken);
        // The random UUID loses its four hyphens, leaving 32 hex characters out of 36.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        Utils.checkPut(params, "secretUUID", uuid);
        // Both callbacks only log, so the outcome of the request never changes local state.
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_LOGOUT, params, true, new RequestCallBack<String>() {
            @Override
            public void onFailure(int errorCode, Exception error) {
                VALog.d(TAG, "accountRemoveRequest onFailure");
            }

            @Override
            public void onResponse(String response, String partitionTag) {
                VALog.d(TAG, "accountRemoveRequest onResponse");
            }
        });
    }
}
