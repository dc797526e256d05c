/*
 * Relays a routed navigation request through a wallet logon check; a non-empty member number
 * counts as logged on. If not logged on, it starts walletLogin. A "0" code keeps the activity
 * waiting for WalletLogonEvent, which then triggers the navigation. Four listed error codes go to
 * UnLogonActivity, other codes show a toast and finish, and logonFailure shows the unlogon dialog.
 * mIsHadSkipToNavigation limits navigation to once per instance.
 */
package com.vivo.wallet.common;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.wallet.common.accounts.SdkContextHelper;
import com.vivo.wallet.common.event.CloseTransparentActivityEvent;
import com.vivo.wallet.common.event.WalletLogonEvent;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.WLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("CheckReturnValue")
public class WalletLogoTransferActivity extends BaseActivity {
    private static final String TAG = "WalletLogoTransferActivity";

    private String mArouterPath;
    private Uri mArouterUri;
    private Bundle mArouterData;
    private int mArouterEnterAnim;
    private int mArouterExitAnim;
    private int mArouterRequestCode;
    /**
     * Becomes true on the first navigation; later calls to loginAccountSuccess only finish.
     */
    private boolean mIsHadSkipToNavigation = false;

    @Override
    protected String getRequestTag() {
        return TAG;
    }

    @Override
    protected boolean isNeedFinishByLogonError() {
        return false;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            finish();
            return;
        }
        mArouterUri = arguments.getParcelable("com.vivo.health.ikey.arouter_uri");
        mArouterPath = arguments.getString("com.vivo.health.ikey.arouter_path");
        mArouterData = arguments.getBundle("com.vivo.health.ikey.arouter_bundle");
        mArouterEnterAnim = arguments.getInt("com.vivo.health.ikey.arouter_enter_anim", -1);
        mArouterExitAnim = arguments.getInt("com.vivo.health.ikey.arouter_exit_anim", -1);
        if (mArouterData != null) {
            setIsFromOtherAppByWalletSdk(mArouterData.getBoolean("com.vivo.health.ikey.key_from_sdk_flag", false));
            // The request code comes from the inner routing bundle; it stays 0 when that bundle is
            // absent.
            mArouterRequestCode = mArouterData.getInt("com.vivo.health.ikey.activity_request_code", -1);
        }

        // At least one destination is required; when both are given, the path wins in
        // loginAccountSuccess.
        if (mArouterUri == null && TextUtils.isEmpty(mArouterPath)) {
            WLog.e(TAG, "mArouterUri and mArouterPath both is null");
            finish();
            return;
        }

        if (!TextUtils.isEmpty(AppUtils.getInstance().getMemberNo())) {
            loginAccountSuccess();
        } else {
            resetSendLogonEvent();
            walletLogin("", new OnLogonListener() {
                @Override
                public void logonSuccess( String code,  String msg) {
                    //登录失败
                    if (!"0".equals(code)) {
                        // For example, code "20002" opens /login/unlogon_activity with errorcode
                        // "20002" and the message. greenChannel makes ARouter skip its
                        // interceptors for this hop.
                        if ("20004".equals(code) || "20002".equals(code)
                                || "20005".equals(code) || "20014".equals(code)
                                ) {
                            ARouter.getInstance().build("/login/unlogon_activity").withString(UnLogonActivity.ERROR_CODE_KEY, code).
                                    withString(UnLogonActivity.ERROR_MSG_KEY, msg).greenChannel().navigation();
                            finish();
                            return;
                        }
                        // Any other non-zero code, such as "1", only shows the message as a toast
                        // and closes.
                        Toast.makeText(WalletLogoTransferActivity.this, msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void logonFailure() {
                    showUnLogonDialog();
                }
            }, false, true);
        }
    }

    /**
     * 登录成功（后续主要处理，业务各自接受）
     *
     * @param event
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logonSuccess( WalletLogonEvent event) {
        // A wallet logon event received at any point leads to the one-time navigation.
        loginAccountSuccess();
    }

    @Override
    protected void logonTnterrupt() {
        super.logonTnterrupt();
        finish();
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSelf( CloseTransparentActivityEvent event) {
        if (event != null && event.isCloseTransparentActivity()) {
            if (isFinishing()) {
                return;
            }
            finish();
        }
    }

    // 钱包已登录时跳转到目标页面（只跳转一次），然后关闭自身
    private void loginAccountSuccess() {
        WLog.d(TAG, "loginAccountSuccess comming:" + mIsHadSkipToNavigation);
        // A repeat call after navigation just closes, so a late logon event cannot open the
        // destination twice.
        if (mIsHadSkipToNavigation) {
            finish();
            return;
        }
        mIsHadSkipToNavigation = true;
        WLog.d(TAG, "login Account Success,Continue");
        Activity context = this;
        // For SDK launches the stored SDK caller activity, when present, starts the destination
        // instead of this short-lived activity.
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

        // Finishing is unconditional, so this activity never stays behind the destination.
        finish();
    }
}
