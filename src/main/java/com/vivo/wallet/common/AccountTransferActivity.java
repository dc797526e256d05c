/*
 * Relays a routed navigation request through an account-login check. It reads the ARouter
 * destination (a path or a Uri, an extras bundle, transition animations and a request code) from
 * its intent, then either navigates at once or starts the account login flow and waits. If it
 * waits, the next return to the foreground re-checks login, then navigates or finishes, and tells
 * a wallet-SDK caller the outcome through LoginEventForSdk. It also finishes itself when a
 * CloseTransparentActivityEvent asking for that arrives on the main thread.
 */
package com.vivo.wallet.common;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.wallet.common.accounts.SdkContextHelper;
import com.vivo.wallet.common.accounts.VivoAccountUtils;
import com.vivo.wallet.common.event.CloseTransparentActivityEvent;
import com.vivo.wallet.common.event.LoginEventForSdk;
import com.vivo.wallet.common.utils.WLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("CheckReturnValue")
public class AccountTransferActivity extends BaseActivity {
    private static final String TAG = "AccountTransferActivity";
    public static final String LOGINSUCCESS = "-1";
    private String mArouterPath;
    private Uri mArouterUri;
    private Bundle mArouterData;
    private int mArouterEnterAnim;
    private int mArouterExitAnim;
    private int mArouterRequestCode;
    /**
     * Stays false through the first onResume after onCreate, so that call skips the login check;
     * only later resumes, such as the return from the login screen, check it.
     */
    private boolean mNeedFinish = false;

    /**
     * Set once a navigation has been launched, so a repeated loginAccountSuccess call cannot open
     * the destination a second time.
     */
    boolean mAleadyLoginFlag = false;

    @Override
    protected String getRequestTag() {
        return TAG;
    }

    @Override
    protected boolean isNeedFinishByLogonError() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        // With no extras there is no destination to open, so the activity closes at once.
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            finish();
            return;
        }
        mArouterUri = arguments.getParcelable("com.vivo.health.ikey.arouter_uri");
        mArouterPath = arguments.getString("com.vivo.health.ikey.arouter_path");
        mArouterData = arguments.getBundle("com.vivo.health.ikey.arouter_bundle");
        // Both animation values fall back to -1 when the caller supplies none, and are passed to
        // withTransition as they are.
        mArouterEnterAnim = arguments.getInt("com.vivo.health.ikey.arouter_enter_anim", -1);
        mArouterExitAnim = arguments.getInt("com.vivo.health.ikey.arouter_exit_anim", -1);
        if (mArouterData != null) {
            // The request code is read from the inner routing bundle, not from the outer extras;
            // when that bundle is absent the field keeps its default of 0.
            mArouterRequestCode = mArouterData.getInt("com.vivo.health.ikey.activity_request_code", -1);
            // This flag later decides which activity starts the navigation and whether
            // LoginEventForSdk is posted.
            setIsFromOtherAppByWalletSdk(mArouterData.getBoolean("com.vivo.health.ikey.key_from_sdk_flag", false));
            WLog.i(TAG, "isIsFromOtherAppByWalletSdk===" + isIsFromOtherAppByWalletSdk());
        }

        // At least one destination is required; when both are present, loginAccountSuccess uses
        // the path.
        if (mArouterUri == null && TextUtils.isEmpty(mArouterPath)) {
            WLog.e(TAG, "mArouterUri and mArouterPath both is null");
            finish();
            return;
        }

        if (!VivoAccountUtils.isLogin(this)) {
            // The activity stays open while login runs; onResume picks up the result when the user
            // comes back.
            VivoAccountUtils.accountLoginFromInterceptor(this);
        } else {
            loginAccountSuccess();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace: onCreate starts login, the first onResume only sets mNeedFinish to true, the
        // login screen covers this one, and the resume on return finishes (not logged in) or
        // navigates (logged in).
        if (mNeedFinish) {
            if (!VivoAccountUtils.isLogin(this)) {
                sendEventBusForSdkLoginCheck(false);
                finish();
            } else {
                sendEventBusForSdkLoginCheck(true);
                loginAccountSuccess();
            }
        }
        mNeedFinish = true;
    }

    private void sendEventBusForSdkLoginCheck(boolean isLogined) {
        // Only launches that came through the wallet SDK get the login result event.
        if (isIsFromOtherAppByWalletSdk()) {
            EventBus.getDefault().post(new LoginEventForSdk(isLogined));
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSelf(CloseTransparentActivityEvent event) {
        if (event != null && event.isCloseTransparentActivity()) {
            // A second close request while already finishing is ignored rather than calling finish
            // again.
            if (isFinishing()) {
                return;
            }
            finish();
        }
    }

    // 已登录时跳转到目标页面，然后关闭自身
    private void loginAccountSuccess() {
        // If login no longer holds here, nothing is opened, but the activity still finishes below.
        if (VivoAccountUtils.isLogin(this)) {
            if (!mAleadyLoginFlag) {
                mAleadyLoginFlag = true;
                WLog.d(TAG, "login Account Success,Continue");
                Activity context = this;
                // For SDK launches the stored SDK caller activity, when present, starts the
                // destination instead of this short-lived activity.
                if (isIsFromOtherAppByWalletSdk() && null != SdkContextHelper.SDKPREACTIVITY_CONTEXT) {
                    context = SdkContextHelper.SDKPREACTIVITY_CONTEXT;
                }
                if (!TextUtils.isEmpty(mArouterPath)) {
                    ARouter.getInstance().build(mArouterPath).with(mArouterData)
                            .withTransition(mArouterEnterAnim, mArouterExitAnim).navigation(context, mArouterRequestCode);
                } else if (mArouterUri != null) {
                    ARouter.getInstance().build(mArouterUri).with(mArouterData)
                            .withTransition(mArouterEnterAnim, mArouterExitAnim).navigation(context, mArouterRequestCode);
                }
            }
        }
        // Finishing is unconditional, so this activity never stays behind the destination or after
        // a failed check.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
