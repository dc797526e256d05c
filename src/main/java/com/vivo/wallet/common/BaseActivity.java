/*
 * Base activity shared by the wallet screens: it ties each screen's lifecycle to EventBus
 * registration and to cancelling its own network requests, and it reacts to wallet logon errors.
 * walletLogin posts the logon form, and a success code of "0" stores the member number and wallet
 * token. walletLogonStatusError and the retry and SMS flows map server codes to reusable bottom
 * dialogs, and every abandoned path ends in the overridable logonTnterrupt hook. Security scan
 * results arrive as events and are shown as risk dialogs, or held back while the state is saved
 * and replayed in onResume. The static reportAppDataPoint runs once per process on a background
 * HandlerThread to send device and position reports.
 */
package com.vivo.wallet.common;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.accounts.VivoAccountUtils;
import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.component.SmsCodeDialog;
import com.vivo.wallet.common.config.CommonConfig;
import com.vivo.wallet.common.event.SignOutEvent;
import com.vivo.wallet.common.event.WalletLogonErrorEvent;
import com.vivo.wallet.common.event.WalletLogonEvent;
import com.vivo.wallet.common.event.WalletLogonReLoadSdkPayEvent;
import com.vivo.wallet.common.fingerprint.VivoFingerprint;
import com.vivo.wallet.common.model.AppLoginResult;
import com.vivo.wallet.common.model.VerifyUserSmsCodeResult;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.builder.PostFormBuilder;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.PreferenceManager;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.systemaccount.SystemAccountCookieHelpers;
import com.vivo.wallet.security.scan.RiskAlertDialogUtil;
import com.vivo.wallet.security.scan.SecurityScan;
import com.vivo.wallet.security.scan.SecurityScanResultEvent;
import com.vivo.wallet.security.scan.scanner.RootScanner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends BaseFragmentActivity {

    private static final String TAG = "BaseActivity";

    /**
     * Process-wide flag shared by every instance: the first successful logon sets it and posts
     * WalletLogonEvent, and later successes post nothing until resetSendLogonEvent clears it on a
     * logon error event, on sign-out or in walletLogonStatusError.
     */
    private static volatile boolean IS_SEND_LOGON_EVENT;

    /**
     * Only read in finish(): while it is false and mIsNeedToMainActivity is set, finishing this
     * screen first opens the home activity.
     */
    public static volatile boolean IS_MAIN_ACTIVITY_EXITS;

    private static final int BBKACCOUNT_CHECK_AUTH_RESULT_NEW_ERROR_CODE = 20002;

    private static final int BBKACCOUNT_CHECK_AUTH_RESULT_ERROR_CODE = 441;

    /**
     * One thread for the whole class: reportAppDataPoint starts it for a single reporting task and
     * the task quits it, so the once-per-process guard below is what keeps it from being started
     * twice.
     */
    private static HandlerThread mHandlerThread = new HandlerThread(TAG);

    /**
     * Set only after the security-tip preference check passes, so a call made before that
     * preference is true returns without setting it and a later call can still report.
     */
    private static boolean mIsAppStartDataReported;

    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * True between onResume and onPause; showToast uses it to drop toasts while the screen is in
     * the background.
     */
    public boolean mIsForeground = false;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the minimum gap between two device reports in
     * reportData.
     */
    private static final long ONE_DAY_TIME_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Each bottom dialog below is built on first use and then reused, and the isShowing checks
     * before show() keep repeated errors from stacking copies.
     */
    private BottomDialog mUnlogonDialog;

    private BottomDialog mMultiDevicesDialog;

    private BottomDialog mIDCardExpiredDialog;

    private BottomDialog mWalletFresonDialog;

    /**
     * Created by multiDevicesSmsDialog only when the account has a phone number; walletLogin and
     * verifyUserSendSms null-check it because they are also reached without it.
     */
    private SmsCodeDialog mLogonVerifyDialog;

    /**
     * Set to true only when SMS-verified logon returns "0" and the dialog is dismissed; nothing in
     * this class resets it, and it is exposed through isSmsCodeDialogDismissFlag.
     */
    private boolean mSmsCodeDialogDismissFlag = false;

    /**
     * Set through setNeedToMainActivity and read in finish() together with IS_MAIN_ACTIVITY_EXITS.
     */
    private boolean mIsNeedToMainActivity = false;

    /**
     * Created in onCreate with the no-argument constructor, so it posts to the main thread's
     * looper; it is null before onCreate.
     */
    protected Handler mUIHandler;

    /**
     * 此属性标记当前页面是否需要弹出风险框
     */
    protected boolean mWillShowRiskDialog = false;

    /**
     * True after onStop or onSaveInstanceState and false again after onResume or onNewIntent;
     * dealSecurityRisks defers risk dialogs while it is true.
     */
    public boolean mIsSavedState = false;

    /**
     * Marks a risk dialog that dealSecurityRisks skipped because the state was saved; onResume
     * consumes it and runs the risk check again.
     */
    private boolean mBgRiskDialogNotShow = false;

    private boolean mIsFromOtherAppByWalletSdk = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the subscriber is registered before the account check so that events
        // posted during it can reach this screen, and the static report call costs one flag check
        // once it has succeeded in any activity.
        super.onCreate(savedInstanceState);
        setNavigationBarColor(getResources().getColor(R.color.common_white));
        // Must stay paired with the unregister in onDestroy; a destroyed activity that is still
        // registered would keep getting logon and scan events.
        EventBus.getDefault().register(this); // 注册Eventbus订阅者
        mUIHandler = new Handler();
        // checkAccountInfo runs only when the system account is logged in and the subclass opts
        // in; the default isNeedRefreshAccountInfo returns false, so plain subclasses skip it.
        if (VivoAccountUtils.isLogin(this) && isNeedRefreshAccountInfo()) {
            checkAccountInfo();
        }
        reportAppDataPoint(getApplication());
    }

    /**
     * EventBus要求注册的类至少有一个订阅方法
     *
     * @param event Event
     */
    @Subscribe
    public void emptyEvent(Context event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void walletLogonError(WalletLogonErrorEvent event) {
        resetSendLogonEvent();
        if (isNeedFinishByLogonError()) {
            finish();
            overridePendingTransition(android.R.anim.fade_in,
                    R.anim.common_activity_extit);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemAccountSignOut(SignOutEvent event) {
        resetSendLogonEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsForeground = true;
        mIsSavedState = false;
        // Replays a risk dialog only when this page opts in and one was held back; the flag is
        // cleared before the call so dealSecurityRisks can set it again if the state is somehow
        // still saved.
        if (mWillShowRiskDialog && mBgRiskDialogNotShow) {
            mBgRiskDialogNotShow = false;
            WLog.d(TAG, "onResume() dealSecurityRisks");
            dealSecurityRisks();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    /**
     * Reached for code "20002" from walletLogonStatusError, from the SMS-send response and from
     * the logon listeners. A finishing screen ignores it, and otherwise only the logonTnterrupt
     * hook runs.
     */
    public void accountAuthFail() {
        if (isFinishing()) {
            WLog.e(TAG, "give up accountAuthFail, acitivty is null");
            return;
        }
        logonTnterrupt();
    }

    /**
     * 登录中断方法。
     */
    protected void logonTnterrupt() {

    }


    public void showToast(int resId) {
        if (mIsForeground) {
            ToastUtils.showShortToast(resId);
        }
    }

    /**
     * 沉浸式导航栏着色。
     *
     * @param color The navigation bar color to set
     */
    protected void setNavigationBarColor(int color) {
        // Only applies on API 21 and above; a null window returns quietly and any exception is
        // logged instead of thrown, because onCreate calls this before the subclass has set up
        // anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (getWindow() == null) {
                    return;
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setNavigationBarColor(color);
            } catch (Exception e) {
                WLog.e(TAG, "setNavigationBarColor error", e);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mIsSavedState = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters first, then cancels every request tagged with getRequestTag so that late
        // callbacks do not touch dialogs of a destroyed screen; an empty tag skips the cancel, and
        // requests sent with that tag then run to completion.
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(getRequestTag())) {
            OkHttpUtils.getInstance().cancelTag(getRequestTag());
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Opens the home activity before finishing only when this screen asked for it and the home
        // activity is not already marked as existing.
        if (!IS_MAIN_ACTIVITY_EXITS && mIsNeedToMainActivity) {
            Utils.toHomeActivity(this);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 构建通用的请求图片的参数
     *
     * @param loadingId   图片未加载时的默认图
     * @param errId       加载失败时设置的图
     * @param radii       圆角半径
     * @param duration    淡入的时间
     * @return DisplayImageOptions
     */
    public DisplayImageOptions buildImageOptions(int loadingId, int errId, int radii, int duration) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingId)
                .showImageForEmptyUri(errId)
                .showImageOnFail(errId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true)
                .displayer(radii != 0 ? new RoundedBitmapDisplayer(radii) { // 设置圆角
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        super.display(bitmap, imageAware, loadedFrom);
                        // The rounded displayer only sets the rounded bitmap, so the fade is
                        // started by hand on the wrapped view after it is drawn to match the
                        // non-rounded branch.
                        FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), duration); // 显示图片的淡入时间
                    }
                } : new FadeInBitmapDisplayer(duration)) // 显示图片的淡入时间
                .build();
        return options;
    }

    /**
     * 设置true，当用户没有登录,或者登录中断时，关闭当前activity返回到主页面
     *
     * @param isNeedToMainActivity true为需主页面
     */
    public void setNeedToMainActivity(boolean isNeedToMainActivity) {
        this.mIsNeedToMainActivity = isNeedToMainActivity;
    }

    /**
     * 根据钱包登录返回的错误码进行处理
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public void walletLogonStatusError(String code, String message) {
        resetSendLogonEvent();
        if ("20005".equals(code) || "20004".equals(code) || "20014".equals(code)) {
            if (PreferenceManager.getInstance().getSharedPreferences() != null) {
                WLog.d(TAG, "walletLogonStatusError " + code);
                // commit() writes synchronously, so the cleared preferences are on disk before any
                // dialog below is shown.
                PreferenceManager.getInstance().getSharedPreferences().edit().clear().commit();
            }
            Utils.saveUserInfo(null);
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if ("20004".equals(code)) {
            multiDevicesLogon(message);
        } else if ("20005".equals(code)) {
            showUnLogonDialog();
        } else if ("20002".equals(code)) {
            accountAuthFail();
        } else if ("20014".equals(code)) {
            walletFrezen(message);
        }
    }

    /**
     * 执行钱包登录。
     *
     * @param code     短信验证码
     * @param listener 登录结果回调
     * @param isBackground 为true后台主动登录
     */
    public void walletLogin(String code, OnLogonListener listener, boolean isBackground) {
        // Same as the four-argument version, with no loading dialog.
        walletLogin(code, listener, isBackground, false);
    }

    /**
     * 执行钱包登录。
     *
     * @param code       短信验证码
     * @param listener   登录结果回调
     * @param isBackground 为true后台主动登录
     * @param isShowProgress 是否用进度条方式展示
     */
    public void walletLogin(String code, OnLogonListener listener, boolean isBackground, boolean isShowProgress) {
        OkHttpUtils.getInstance();
        PostFormBuilder builder = OkHttpUtils.post().url(CommonConfig.NetworkContant.LOGON_URL)
                .addParams("userName", VivoAccountUtils.getUserName(this));
        if (!TextUtils.isEmpty(code)) {
            builder.addParams("smsCode", code);
        }
        builder.tag(getRequestTag());
        builder.build().execute(new GenericsCallback<AppLoginResult>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Background logons leave the SMS dialog untouched, so a silent re-logon does not
                // freeze its submit button.
                if (!isBackground && mLogonVerifyDialog != null) {
                    mLogonVerifyDialog.setSubmitLoading(true);
                }
                if (isShowProgress) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WLog.e(TAG, "walletLogin error", e);
                if (listener != null) {
                    listener.logonFailure();
                }
            }

            @Override
            public void onResponse(AppLoginResult response, int id) {
                if (response != null) {
                    // Only code "0" with data stores the member number and wallet token;
                    // isWalletLogon later checks that member number.
                    if ("0".equals(response.getCode()) && response.getData() != null) {
                        AppUtils.getInstance().saveMemberNo(response.getData().getMemberNo());
                        AppUtils.getInstance().saveWalletToken(response.getData().getWalletToken());
                        if (!IS_SEND_LOGON_EVENT) {
                            IS_SEND_LOGON_EVENT = true;
                            EventBus.getDefault().post(new WalletLogonEvent());
                        }
                    }
                    // logonSuccess is called for every non-null response, failure codes included,
                    // so every listener has to branch on the code it receives.
                    if (listener != null) {
                        listener.logonSuccess(response.getCode(), response.getMessage());
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (!isBackground && mLogonVerifyDialog != null) {
                    mLogonVerifyDialog.setSubmitLoading(false);
                }
                if (isShowProgress) {
                    hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Lets the next successful logon post WalletLogonEvent again.
     */
    protected void resetSendLogonEvent() {
        IS_SEND_LOGON_EVENT = false;
    }

    /**
     * Asks the server to send a verification SMS for scene "unit_check_sms". "0" shows a toast,
     * and "20002" goes to accountAuthFail. Any other code or a network error stops the dialog's
     * countdown and shows the message, so the user can request a new code. A null response changes
     * nothing.
     */
    private void verifyUserSendSms() {
        OkHttpUtils.post().url(CommonConfig.NetworkContant.VERIRY_USER_SEND_SMS_URL)
                .tag(getRequestTag())
                .addParams("sceneType", "unit_check_sms")
                .build().execute(
                new GenericsCallback<VerifyUserSmsCodeResult>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mLogonVerifyDialog != null) {
                            mLogonVerifyDialog.stopTimeCounter();
                            mLogonVerifyDialog.updateErrorTip(getString(R.string.common_network_exception));
                        }
                    }

                    @Override
                    public void onResponse(VerifyUserSmsCodeResult response, int id) {
                        if (response != null) {
                            if ("0".equals(response.getCode())) {
                                ToastUtils.showShortToast(R.string.common_sms_send_toast);
                            } else if ("20002".equals(response.getCode())) {
                                accountAuthFail();
                            } else {
                                if (mLogonVerifyDialog != null) {
                                    mLogonVerifyDialog.stopTimeCounter();
                                    mLogonVerifyDialog.updateErrorTip(response.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Built once and not cancelable, so the user has to pick a button. Cancel dismisses the
     * dialog, runs the interrupt hook and posts WalletLogonErrorEvent, which by default finishes
     * every registered screen, this one included. Retry starts a foreground logon without an SMS
     * code.
     */
    public void showUnLogonDialog() {
        if (mUnlogonDialog == null) {
            mUnlogonDialog = new BottomDialog(this);
            mUnlogonDialog.setMessageLabel(R.string.common_unlogon_text);
            mUnlogonDialog.setLeadState(2);
            mUnlogonDialog.setNegativeButton(R.string.common_cancel,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mUnlogonDialog.dismiss();
                            logonTnterrupt();
                            EventBus.getDefault().post(new WalletLogonErrorEvent());
                        }
                    });
            mUnlogonDialog.setPositiveButton(R.string.common_retry,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            walletLogin(null, new OnLogonListener() {
                                @Override
                                public void logonSuccess(String code,
                                        String errMsg) {
                                    // Codes "0", "20004" and "20014" close this dialog and "20002"
                                    // leaves it open; any other code keeps it open with a toast so
                                    // the user can retry again.
                                    if ("0".equals(code)) {
                                        mUnlogonDialog.dismiss();
                                    } else if ("20004".equals(code)) {
                                        mUnlogonDialog.dismiss();
                                        multiDevicesLogon(errMsg);
                                    } else if ("20002".equals(code)) {
                                        accountAuthFail();
                                    } else if ("20014".equals(code)) {
                                        mUnlogonDialog.dismiss();
                                        walletFrezen(errMsg);
                                    } else {
                                        ToastUtils.showShortToast(errMsg);
                                    }
                                }

                                @Override
                                public void logonFailure() {
                                    ToastUtils.showShortToast(R.string.common_network_exception);
                                }
                            }, false);
                        }
                    });
            mUnlogonDialog.setCancelable(false);
            mUnlogonDialog.setCanceledOnTouchOutside(false);
            mUnlogonDialog.buildDialog();
        }
        // Returns early so a second error while the dialog is up does not show it twice.
        if (mUnlogonDialog.isShowing()) {
            return;
        }
        mUnlogonDialog.show();
    }

    /**
     * Built once; its dismiss listener calls the interrupt hook on every dismissal, including
     * after the update button has routed to the upload page.
     */
    public void showIDCardExpiredDialog() {
        if (mIDCardExpiredDialog == null) {
            mIDCardExpiredDialog = new BottomDialog(this);
            mIDCardExpiredDialog.setTitleLabel(R.string.common_id_card_expired);
            mIDCardExpiredDialog.setMessageLabel(R.string.common_id_card_expired_msg);
            mIDCardExpiredDialog.setLeadState(2);
            mIDCardExpiredDialog.setNegativeButton(R.string.common_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIDCardExpiredDialog.dismiss();
                    }
                });
            mIDCardExpiredDialog.setPositiveButton(R.string.common_immediately_update,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mIDCardExpiredDialog.dismiss();
                            ARouter.getInstance().build("/personcenter/upload_id").navigation();
                        }
                    });
            mIDCardExpiredDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    logonTnterrupt();
                }
            });
            mIDCardExpiredDialog.buildDialog();
        }
        if (mIDCardExpiredDialog.isShowing()) {
            return;
        }
        mIDCardExpiredDialog.show();
    }

    protected void walletFrezen(String walletMessage) {
        if (mWalletFresonDialog == null) {
            // The message is set only when the dialog is first built; later calls reuse the built
            // dialog.
            mWalletFresonDialog = new BottomDialog(this);
            mWalletFresonDialog.setTitle(R.string.common_wallet_freson);
            mWalletFresonDialog.setMessageLabel(walletMessage);
            mWalletFresonDialog.setNegativeButton(
                    R.string.common_cancel, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mWalletFresonDialog.dismiss();
                        }
                    });
            mWalletFresonDialog.setPositiveButton(R.string.common_contact_customer_service,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mWalletFresonDialog.dismiss();
                            Intent callIntent = new Intent();
                            callIntent.setAction(Intent.ACTION_DIAL);
                            callIntent
                                    .setData(Uri
                                            .parse("tel:4000000000"));
                            // ACTION_DIAL only opens the dialer with the number filled in, so no
                            // call is placed without the user.
                            startActivity(callIntent);
                        }
                    });
            mWalletFresonDialog.buildDialog();
        }
        // Set on every call, outside the build block, so any dismissal, by either button or
        // otherwise, ends in the interrupt hook.
        mWalletFresonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                logonTnterrupt();
            }
        });
        if (mWalletFresonDialog.isShowing()) {
            return;
        }
        mWalletFresonDialog.show();
    }

    /**
     * 提示用户多设备登录
     */
    public void multiDevicesLogon(String walletMessage) {
        if (mMultiDevicesDialog == null) {
            mMultiDevicesDialog = new BottomDialog(this);
            mMultiDevicesDialog.setTitle(R.string.common_security_tip);
            mMultiDevicesDialog.setMessageLabel(walletMessage);
            mMultiDevicesDialog.setNegativeButton(R.string.common_contact_customer_service,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mMultiDevicesDialog.dismiss();
                            logonTnterrupt();

                            Intent callIntent = new Intent();
                            callIntent.setAction(Intent.ACTION_DIAL);
                            callIntent
                                    .setData(Uri
                                            .parse("tel:4000000000"));
                            startActivity(callIntent);
                        }
                    });
            mMultiDevicesDialog.setPositiveButton(R.string.common_re_logon,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mMultiDevicesDialog.dismiss();
                            multiDevicesSmsDialog();
                        }
                    });
            mMultiDevicesDialog.setCanceledOnTouchOutside(false);
            mMultiDevicesDialog.setCancelable(false);
            mMultiDevicesDialog.buildDialog();
        }
        if (mMultiDevicesDialog.isShowing()) {
            return;
        }
        mMultiDevicesDialog.show();
    }

    /**
     * Without a phone number the dialog is not built, the hook runs and the method returns, so the
     * next call checks the number again. Once built, the dialog's obtain button calls
     * verifyUserSendSms and its submit button runs a foreground logon with the entered code, which
     * drives its submit spinner.
     */
    private void multiDevicesSmsDialog() {
        if (mLogonVerifyDialog == null) {
            if (TextUtils.isEmpty(VivoAccountUtils.getPhonenum(this))){
                logonTnterrupt();
                return;
            }
            mLogonVerifyDialog = new SmsCodeDialog();
            mLogonVerifyDialog.setPhoneNo(VivoAccountUtils.getPhonenum(this));
            mLogonVerifyDialog.setTitle(getString(R.string.common_security_verification));
            mLogonVerifyDialog
                    .setServiceTel(getString(R.string.common_customer_service));
            mLogonVerifyDialog.setClickListener(new SmsCodeDialog.ClickListener() {

                @Override
                public void obtainCode() {
                    verifyUserSendSms();
                }

                @Override
                public void submitCode(String code) {
                    walletLogin(code, new OnLogonListener() {
                        @Override
                        public void logonSuccess(String code, String errMsg) {
                            // This code is the server result and hides the entered SMS code of the
                            // same name. "0" closes the dialog, sets the dismiss flag and posts
                            // WalletLogonReLoadSdkPayEvent; "20003" means a wrong SMS code; other
                            // codes keep the dialog open with the server message.
                            if ("0".equals(code)) {
                                if (mLogonVerifyDialog != null) {
                                    mLogonVerifyDialog.dismiss();
                                    mSmsCodeDialogDismissFlag = true;
                                }
                                EventBus.getDefault().post(new WalletLogonReLoadSdkPayEvent());
                            } else if ("20003".equals(code)) {
                                if (mLogonVerifyDialog != null) {
                                    mLogonVerifyDialog.updateErrorTip(getString(R.string.common_sms_verify_wrong));
                                }
                            } else if ("20002".equals(code)) {
                                accountAuthFail();
                            } else {
                                if (mLogonVerifyDialog != null) {
                                    mLogonVerifyDialog.updateErrorTip(errMsg);
                                }
                            }
                        }

                        @Override
                        public void logonFailure() {
                            if (mLogonVerifyDialog != null) {
                                mLogonVerifyDialog.updateErrorTip(getString(R.string.common_network_exception));
                            }
                        }
                    }, false);
                }
            });
        }
        // Shown on every call. The dismiss listener is attached right after and replaced each
        // time, so only a voluntary close by the user runs the interrupt hook, not the
        // programmatic dismiss after a successful logon.
        mLogonVerifyDialog.show(getSupportFragmentManager(), TAG, true);
        mLogonVerifyDialog.setDismissListener(new SmsCodeDialog.DismissListener() {
            @Override
            public void onVoluntaryDismiss() {
                logonTnterrupt();
            }
        });
    }

    public SmsCodeDialog getLogonVerifyDialog() {
        return mLogonVerifyDialog;
    }

    public BottomDialog getMultiDevicesDialog() {
        return mMultiDevicesDialog;
    }

    public boolean isSmsCodeDialogDismissFlag() {
        return mSmsCodeDialogDismissFlag;
    }

    /**
     * 校验帐号信息，由子类实现。
     */
    protected void checkAccountInfo() {
    }

    /**
     * 是否需要校验帐号信息。
     */
    protected boolean isNeedRefreshAccountInfo() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SecurityScanResultEvent event) {
        // Every registered screen receives each scan result; dealSecurityRisks then keeps only the
        // pages that opt in and whose class name was scanned.
        dealSecurityRisks();
    }

    /**
     * Runs only when the page opts in and its class name is among the scanned tags. Each stored
     * result then shows a risk dialog and removes the tag, unless the state is saved, in which
     * case the deferred flag is set and the tag kept. For example, a scan that arrives after
     * onStop shows nothing; onResume finds the flag and the tag and shows the dialog.
     */
    private void dealSecurityRisks() {
        WLog.i(TAG, "dealSecurityRisks() className " + getClass().getName() + ",mWillShowRiskDialog=" + mWillShowRiskDialog);
        WLog.i(TAG, "dealSecurityRisks() RiskClassList=" + SecurityScan.getInstance().getScannedTags());
        if (mWillShowRiskDialog && SecurityScan.getInstance().getScannedTags().contains(getClass().getName())) {
            ConcurrentHashMap<?, PaymentResult> risks = SecurityScan.getInstance().getResultMap();
            if (risks == null || risks.isEmpty()) {
                WLog.i(TAG, "dealSecurityRisks() risks is empty");
                return;
            }
            WLog.d(TAG, "dealSecurityRisks() risks:" + risks);
            for (PaymentResult mPaymentResult : risks.values()) {
                WLog.d(TAG, "dealSecurityRisks() mIsSavedState:" + mIsSavedState);
                if (mIsSavedState) {
                    mBgRiskDialogNotShow = true;
                } else {
                    mBgRiskDialogNotShow = false;
                    new RiskAlertDialogUtil(this).showRiskDialog(mPaymentResult);
                    SecurityScan.getInstance().removeScannedTag(getClass().getName());
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mIsSavedState = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsSavedState = true;
    }

    /**
     * Tag attached to every request sent from this class and used by onDestroy to cancel them; an
     * empty value disables that cancel.
     */
    protected abstract String getRequestTag();

    /**
     * Default true makes every screen close on a wallet logon error event; override to keep a
     * screen open.
     */
    protected boolean isNeedFinishByLogonError() {
        return true;
    }

    /**
     * 钱包登录判断
     * @return true 登陆,false 未登陆
     */
    protected boolean isWalletLogon() {
        if (TextUtils.isEmpty(AppUtils.getInstance().getMemberNo())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 登录回调
     */
    public interface OnLogonListener {

        void logonSuccess(String code, String errorMsg);

        void logonFailure();
    }

    /**
     * Static and at most once per process: it returns when a report already started or the
     * security-tip preference is false, then sets the flag, starts the shared thread and posts a
     * single task. The task catches any exception so that the thread is always quit.
     */
    public static void reportAppDataPoint(Application application) {

        WLog.d(TAG, "start reportAppDataPoint");
        if (mIsAppStartDataReported) {
            WLog.d(TAG, "reportAppDataPointed");
            return;
        }
        boolean isTipStartSecurity = PreferenceManager.getInstance().getBoolean(
                "vivo_wallet_start_security", false, true);
        if (!isTipStartSecurity) {
            WLog.e(TAG, "no tip user security");
            return;
        }

        mIsAppStartDataReported = true;

        // The flag set just above limits this to one start, which a Thread object allows only
        // once.
        mHandlerThread.start();

        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    reportData(application);
                    WLog.d(TAG, "reportAppDataPoint success");
                } catch (Exception e) {
                    WLog.e(TAG, "reportAppDataPoint error", e);
                }
                // quitSafely lets messages already queued run before the looper stops; the thread
                // is not reused afterwards.
                mHandlerThread.quitSafely();
            }
        });

    }

    /**
     * Sends two reports. The device report goes out only when no time is stored or more than a day
     * has passed: last sent 10 hours ago gives 36,000,000 ms, below 86,400,000, so it is skipped;
     * 25 hours ago gives 90,000,000, so it is sent. The position report goes out on every call.
     */
    private static void reportData(Application application) {

        long lastReportDataTime = PreferenceManager.getInstance().getLong(
                "last_report_start_event_time", 0);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastReportDataTime > ONE_DAY_TIME_MILLIS || lastReportDataTime == 0) {
            int isRoot = RootScanner.checkRootState();
            Map<String, String> startParams = new HashMap<String, String>();
            // is_root starts at "0" and becomes "1" only when checkRootState returns 0; any other
            // return value keeps "0".
            startParams.put("is_root", "0");
            if (isRoot == 0) {
                startParams.put("is_root", "1");
            }

            startParams.put("is_simulator", com.vivo.wallet.common.utils.Utils.isEmulator() ? "1"
                    : "0");

            boolean hasFingerPrint = false;

            // The fingerprint check runs only on API 23 and above; a failure is logged and leaves
            // is_finger at "0".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    hasFingerPrint = new VivoFingerprint(application).isEnable();
                } catch (Exception e) {
                    WLog.e(TAG, "VivoFingerprint error", e);
                }
            }
            startParams.put("is_finger", hasFingerPrint ? "1" : "0");

            startParams.put("imsi", AppUtils.getInstance().getIMSI(application));
            startParams.put("deviceID", AppUtils.getInstance().getDeviceID(application));
            startParams.put("WifiMAC", AppUtils.getInstance().getMacAddress());
            startParams.put("BTMAC", AppUtils.getInstance().getBtMacAddress());

            DataReportUtils.singleReport(
                    "00006|033",
                    String.valueOf(System.currentTimeMillis()), "0", startParams);

            // The timestamp is written after the report call, so a report that throws before here
            // is tried again on the next process start.
            PreferenceManager.getInstance().putLong("last_report_start_event_time",
                    System.currentTimeMillis());
        }

        // Every key is preset to an empty string so the report always carries the same fields when
        // no phone, location or address is available.
        Map<String, String> positionParams = new HashMap<String, String>();
        positionParams.put("v_phno", "");
        positionParams.put("long_gps", "");
        positionParams.put("lat_gps", "");
        positionParams.put("province", "");
        positionParams.put("city", "");

        if (VivoAccountUtils.isLogin(application)) {
            String phoneNo = VivoAccountUtils.getPhonenum(application);
            positionParams.put("v_phno", phoneNo);
        }

        String[] gpsStrings = AppUtils.getInstance().getLngAndLat();
        // Used only when exactly two values come back, index 0 as longitude and index 1 as
        // latitude; note that convertAddress takes latitude first. Province and city replace the
        // empty defaults only when the reverse lookup returns non-empty values.
        if (gpsStrings != null && gpsStrings.length == 2) {
            String longitude = AppUtils.getInstance().getLngAndLat()[0];
            String latitude = AppUtils.getInstance().getLngAndLat()[1];
            positionParams.put("long_gps", longitude);
            positionParams.put("lat_gps", latitude);
            Address address = AppUtils.convertAddress(latitude, longitude);
            if (address != null) {
                if (!TextUtils.isEmpty(address.getAdminArea())) {
                    positionParams.put("province", address.getAdminArea());
                }
                if (!TextUtils.isEmpty(address.getLocality())) {
                    positionParams.put("city", address.getLocality());
                }
            }
        }

        positionParams.put("wifiname", AppUtils.getInstance().getWifiSSID());

        DataReportUtils.singleReport("00005|033",
                String.valueOf(System.currentTimeMillis()), "0", positionParams);

    }

    public boolean isIsFromOtherAppByWalletSdk() {
        return mIsFromOtherAppByWalletSdk;
    }

    public void setIsFromOtherAppByWalletSdk(boolean isFromOtherAppByWalletSdk) {
        mIsFromOtherAppByWalletSdk = isFromOtherAppByWalletSdk;
    }

    /**
     * 跳转到FAQ页面
     */
    public void toAppFAQ(String appCode) {
        String url = "https://faq.example/faqstatic/index.html?appCode=" + appCode;
        SystemAccountCookieHelpers.packageUrlWithCookie(this, "https://faq.example/faqstatic/index.html?appCode=", getPackageName());
        ARouter.getInstance().build("/nfccommon/web_activity")
                .withString("web_url", url)
                .withString("title", getString(R.string.common_faq_label))
                .greenChannel().navigation();
    }

}
