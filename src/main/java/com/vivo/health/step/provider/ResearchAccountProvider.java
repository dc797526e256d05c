/*
 * Answers a call from one allowed package with a Bundle holding the user's account profile. call
 * goes through its checks in order: enabled flag, caller package from the binder uid, SHA-256
 * signature of that package, privacy consent, then login on phones passing the SystemUtils check.
 * It stops with null, or with a Bundle holding a negative error code, at the first check that
 * fails. Only the syncAccount method yields the profile; the query, insert, update, delete and
 * getType overrides do no work.
 */
package com.vivo.health.step.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.utils.StaticCheckSign;
import com.vivo.framework.utils.VivoHealthFavor;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.utils.SystemUtils;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.health.v2.manager.restore.SportingStateCache;

public class ResearchAccountProvider extends ContentProvider {

    /**
     * Static, and rebuilt on each onCreate with a single syncAccount route matched as code 1.
     */
    public static UriMatcher uriMatcher;
    /**
     * Both fields are overwritten by every isLoggedIn or buildAccountInfoBundle call, not kept
     * between calls.
     */
    public IAccountService accountService;
    public AccountInfo accountInfo;

    /**
     * 检测账号是否已登录
     */
    public final boolean isLoggedIn() {
        // The service is looked up through ARouter on every call; the result is false when it is
        // not found as well as when no user is logged in.
        accountService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        LogUtils.d("ResearchAccountProvider", "isLogin,accountService =" +accountService +",isLogin = "+(accountService != null && accountService.isLogin()));
        return accountService != null && accountService.isLogin();
    }

    public final Bundle buildAccountInfoBundle(int errorCode) {
        LogUtils.d("ResearchAccountProvider", "setAccountInfoBundle,errorCode =" +errorCode);
        accountInfo = ARouter.getInstance().navigation(IAccountService.class).getAccountInfo();
        Bundle fetchBundle = new Bundle();
        // Negative codes carry no profile; privacy refusal, for example, gives a Bundle holding
        // only errorCode -1.
        if (errorCode < 0) {
            fetchBundle.putInt("errorCode", errorCode);
            return fetchBundle;
        }
        LogUtils.d("ResearchAccountProvider", "setAccountInfoBundle,accountInfo =" +accountInfo);
        fetchBundle.putInt("errorCode", errorCode);
        // With null account info the caller gets errorCode 0 and no profile keys; height and
        // weight come from the default getters.
        if (accountInfo != null) {
            fetchBundle.putInt("gender", accountInfo.gender);
            fetchBundle.putInt("height", accountInfo.getDefaultHeight());
            fetchBundle.putString("birthDate", accountInfo.birthDate);
            fetchBundle.putString("nickName", accountInfo.nickName);
            fetchBundle.putString("openId", accountInfo.getOpenId());
            fetchBundle.putString("phoneNumber", accountInfo.phoneNumber);
            fetchBundle.putInt("weight", accountInfo.getDefaultWeight());
            fetchBundle.putString("webpAvatar", accountInfo.webpAvatar);
            fetchBundle.putBoolean("hasBeginSport", SportingStateCache.INSTANCE.hasBeginSport());
            LogUtils.d("ResearchAccountProvider", "setAccountInfoBundle,gender =" +accountInfo.gender +",height="
                    +accountInfo.height+",birthDate="+accountInfo.birthDate+",nickName="+accountInfo.nickName
            +"weight="+accountInfo.weight+",webpAvatar="+accountInfo.webpAvatar+",hasBeginSport="+ SportingStateCache.INSTANCE.hasBeginSport());
        }
        return fetchBundle;
    }

    @Override
    public boolean onCreate() {
        // ARouter must be set up before isLoggedIn or buildAccountInfoBundle navigate, so it is
        // done when the provider is created.
        ARouter.init(CommonInit.application);
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.vivo.health.provider.healthresearch", "syncAccount", 1);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        LogUtils.d("ResearchAccountProvider", "call: method=" + method);
        // While the flag is off, every method returns null before any caller check.
        if (!VivoHealthFavor.INSTANCE.isEnabled()) {
            return null;
        }

        // Binder.getCallingUid gives the uid of the process making this IPC call, and it is mapped
        // to a name compared against the one allowed package.
        String callingPackageName = CommonInit.application.getPackageManager().getNameForUid(Binder.getCallingUid());
        LogUtils.d("ResearchAccountProvider", "call: callingPackageName =" + callingPackageName);
        if (!"com.vivo.health.healthresearch".equals(callingPackageName)) {
            return null;
        }

        boolean isCheckPass = StaticCheckSign.checkSha256Signature("com.vivo.health.healthresearch",CommonInit.application);
        if (!isCheckPass) {
            LogUtils.d("ResearchAccountProvider", "call: checkSha256Signature false");
            return null;
        }
        //判断隐私政策是否同意
        boolean isPrivacyAndSensitiveAgree = PermissionsHelper.isPrivacyAndSensitiveAgree();
        if (!isPrivacyAndSensitiveAgree) {
            // Consent is checked before login, so a user lacking both gets -1 rather than -2.
            return buildAccountInfoBundle(-1);
        }
        //vivo机型，判断是否登录
        if (SystemUtils.isVivoPhone() && !this.isLoggedIn()) {
            // Phones that fail the SystemUtils check skip the login check and reach the method
            // test even when no one is logged in.
            return buildAccountInfoBundle(-2);
        }

        // Any other method name returns null even after every check has passed.
        if ("syncAccount".equals(method)) {
            return buildAccountInfoBundle(0);
        }

        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
