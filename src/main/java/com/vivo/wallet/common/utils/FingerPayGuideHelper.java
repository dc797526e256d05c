/*
 * Guides the user to turn on fingerprint payment. checkFingerPay decides whether to offer a guide
 * dialog from the API level, the server's support flag, hardware support and the stored history of
 * cancellations. Confirming leads one of two ways: to a second dialog that opens system
 * fingerprint enrolment, or to a server request for a token and challenge, after which a verify
 * dialog appears and a scan starts. A successful scan yields bytes that are Base64-encoded and
 * posted with the challenge to the open endpoint, and a confirmed opening is broadcast on
 * EventBus. A timer started by checkFingerPay dismisses every dialog and cancels the scan after a
 * configured timeout, and the owner calls onDestroy to do the same and drop the pending timer.
 */
package com.vivo.wallet.common.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.cashier.FingerPrintHelper;
import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.component.FingerVerifyDialog;
import com.vivo.wallet.common.event.UserInfoTriggerEvent;
import com.vivo.wallet.common.fingerprint.FingerPrintParamException;
import com.vivo.wallet.common.fingerprint.OnFingerPrintCallback;
import com.vivo.wallet.common.fingerprint.OpenFingerPrintCallback;
import com.vivo.wallet.common.fingerprint.UnEnableFingerPrintException;
import com.vivo.wallet.common.fingerprint.UnFingerPrintPermissionException;
import com.vivo.wallet.common.fingerprint.VivoFingerprint;
import com.vivo.wallet.common.model.FingerChallengeResult;
import com.vivo.wallet.common.model.OpenFingerPayResult;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.GenericsCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class FingerPayGuideHelper {
    private static final String TAG = "FingerPayGuideHelper";
    /**
     * mToken and mChallenge are taken from the register response and passed to openFingerPrintPay;
     * mBase64Code holds the encoded scan result sent to the open endpoint.
     */
    private String mToken, mBase64Code;
    private long mChallenge;
    /**
     * Default business type, replaced only by the three-argument constructor.
     */
    private int mBusinessType = 999;
    private Activity mActivity;
    /**
     * Both are built on first show and then reused with their original listeners, while
     * mFingerVerifyDialog is recreated for every verification.
     */
    private BottomDialog mGuideDialog, mSysFingerInputDialog;
    private FingerVerifyDialog mFingerVerifyDialog;
    /**
     * Tag attached to both network requests made here.
     */
    private String mRequestTag;
    /**
     * Stays null below API 23, and checkFingerPay returns early in that case, so the dialog flow
     * only starts with it set.
     */
    private VivoFingerprint mVivoFingerprint;

    /**
     * Number of consecutive days of cancelling after which the guide is no longer offered.
     */
    private static final int MAX_CANCEL_OPEN_DAYS = 3;
    private static final long DIALOG_OVER_TIME_DEFAULT = 180; //指纹付款弹窗默认超时时间180s
    private Resources mRes;

    /**
     * Timeout in milliseconds, read once at construction; a stored value changed later only
     * affects helpers built afterwards.
     */
    private long mDialogOverTime;
    private Handler mTimeOverHandler;
    private Runnable mTimeOverRunnable;

    public FingerPayGuideHelper(@NonNull Activity activity, String requestId) {
        mActivity = activity;
        mRequestTag = requestId;
        mRes = mActivity.getResources();
        mDialogOverTime = getDialogOverTime();
        // The fingerprint wrapper is created only from API 23 (M) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mVivoFingerprint = new VivoFingerprint(mActivity);
        }
    }

    public FingerPayGuideHelper(@NonNull Activity activity, String requestId, int businessType) {
        this(activity, requestId);
        mBusinessType = businessType;
    }

    /**
     * Entry point for the guide; the server's current support flag is passed in by the caller.
     */
    public void checkFingerPay(boolean isSupportFingerprintPay) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mVivoFingerprint == null) {
            WLog.i(TAG, "Requires Api 23");
            return;
        }

        WLog.i(TAG, "checkFingerPay() isOpenFp:" + isSupportFingerprintPay);
        // The timer starts before any of the checks below, so it runs even when no dialog is
        // shown; calling checkFingerPay again restarts the full countdown because
        // setTimeOverHandler removes the pending runnable first.
        setTimeOverHandler();

        FingerPrintHelper fingerPrintHelper = new FingerPrintHelper(mActivity);

        // The guide is offered only while the consecutive-cancel count is below 3, fingerprint pay
        // is not yet on, the hardware supports it and the stored cancel date is not today.
        // Example: after cancelling on three consecutive days the count is 3 and this path never
        // shows the guide again.
        int dayUserCancelOpenFp = PreferenceManager.getInstance().getInt("com.vivo.wallet.spkey.daysusercancelopenfp", 0);
        if (dayUserCancelOpenFp < MAX_CANCEL_OPEN_DAYS) {
            if (!isSupportFingerprintPay) {
                if (fingerPrintHelper.isHardWareSupportFingerPrint()) {
                    String today = PreferenceManager.getInstance().getString("com.vivo.wallet.spkey.timeusercancelopenfp", "");
                    if (!Utils.today().equals(today)) {
                        showFingerPayGuideDialog(mActivity);
                    } else {
                        WLog.i(TAG, "user have canceled today");
                    }
                } else {
                    WLog.i(TAG, "user phone is not support finger com.vivo.pay");
                }
            } else {
                WLog.i(TAG, "user has opened finger com.vivo.pay");
            }
        } else {
            WLog.i(TAG, "user cancel open finger com.vivo.pay > 3days");
        }
    }

    private void showFingerPayGuideDialog(Activity activity) {
        if (activity == null) {
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("business_type", String.valueOf(mBusinessType));
        // Built once with its click listeners; later calls only show the existing dialog again.
        if (mGuideDialog == null) {
            mGuideDialog = new BottomDialog(activity);
            mGuideDialog.setLeadState(2)
                    .setTitleLabel(R.string.common_open_fingerprint_payment)
                    .setMessageLabel(R.string.common_tip_open_fingerprints)
                    .setPositiveButton(R.string.common_tip_confirm_open, new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("business_type", String.valueOf(mBusinessType));
                            try {
                                // With no enrolled fingerprints the user is sent to the
                                // system-enrolment dialog; otherwise the server challenge flow
                                // starts. Either way, including when an exception is caught and
                                // logged, the guide is dismissed afterwards.
                                if (!mVivoFingerprint.hasEnrolledFingerprints()) {
                                    showSysFingerInputDialog(mActivity);

                                } else {
                                    getChallengeData();
                                }
                            } catch (UnEnableFingerPrintException e) {
                                WLog.e(TAG, "UnEnableFingerPrintException" + e);
                            } catch (UnFingerPrintPermissionException e) {
                                WLog.e(TAG, "UnFingerPrintPermissionException" + e);
                            }
                            mGuideDialog.dismiss();

                        }
                    })
                    .setNegativeButton(R.string.common_tip_talk_to_you_later, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Example: a count of 2 with the last cancel dated yesterday becomes
                            // 3; with the last cancel two days ago, or none stored, the count
                            // resets to 0 and is saved as 1.
                            int dayUserCancelOpenFp = PreferenceManager.getInstance().getInt("com.vivo.wallet.spkey.daysusercancelopenfp", 0);
                            String lastCancelOpenFpDate = PreferenceManager.getInstance().getString("com.vivo.wallet.spkey.timeusercancelopenfp", "");
                            // Today's date is stored before the comparison below, which still uses
                            // the previous date read on the line above.
                            PreferenceManager.getInstance().putString("com.vivo.wallet.spkey.timeusercancelopenfp", Utils.today());
                            WLog.d(TAG, "yesterday is：" + Utils.getBeforeDay());
                            // only consecutive days of cancelling accumulate; otherwise the count restarts
                            if (!TextUtils.isEmpty(lastCancelOpenFpDate) && lastCancelOpenFpDate.equals(Utils.getBeforeDay())) {
                                WLog.i(TAG, "cancel openFp two consecutive days");
                            } else {
                                dayUserCancelOpenFp = 0;
                            }

                            PreferenceManager.getInstance().putInt("com.vivo.wallet.spkey.daysusercancelopenfp", ++dayUserCancelOpenFp);

                            mGuideDialog.dismiss();
                        }
                    })
                    .buildDialog();
        }

        if (null != mGuideDialog && !activity.isFinishing()) {
            mGuideDialog.show();
        }
    }


    private void showSysFingerInputDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        if (mSysFingerInputDialog == null) {
            mSysFingerInputDialog = new BottomDialog(activity);
            mSysFingerInputDialog.setLeadState(2)
                    .setMessageLabel(R.string.common_input_finger_print_in_system)
                    .setPositiveButton(R.string.common_set_up_the_fingerprint, new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onClick(View v) {
                            try {
                                // The enrolment dialog closes whether opening system setup
                                // succeeds or throws.
                                mVivoFingerprint.toFingerPrint();
                                mSysFingerInputDialog.dismiss();
                            } catch (Exception e) {
                                WLog.e(TAG, "FingerPrint Exception" + e);
                                mSysFingerInputDialog.dismiss();
                            }

                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSysFingerInputDialog.dismiss();
                        }
                    })
                    .buildDialog();
        }

        if (null != mSysFingerInputDialog && !activity.isFinishing()) {
            mSysFingerInputDialog.show();
        }
    }

    /**
     * Asks the server for a token and challenge; only a non-null response with data and code "0"
     * moves on, and every other outcome shows the network-error toast.
     */
    private void getChallengeData() {
        WLog.i(TAG, "getChallengeData() url:" + BaseConstants.getServerApiDomain() + "/api/com.vivo.pay/fingerprint/register");

        OkHttpUtils.post().url(BaseConstants.getServerApiDomain() + "/api/com.vivo.pay/fingerprint/register")
                .tag(mRequestTag)
                .build()
                .execute(new GenericsCallback<FingerChallengeResult>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShortToast(R.string.common_network_exception);
                    }

                    @Override
                    public void onResponse(FingerChallengeResult response, int id) {
                        if (response == null || null == response.getData()) {
                            ToastUtils.showShortToast(R.string.common_network_exception);
                            WLog.e(TAG, "onResponse response is null");
                            return;
                        }
                        if ("0".equals(response.getCode())) {
                            getChallengeDataResult(response);
                        } else {
                            ToastUtils.showShortToast(R.string.common_network_exception);
                        }
                    }
                });
    }

    /**
     * An empty param token ends the flow with a toast. Otherwise the challenge is stored, the
     * verify dialog is shown, the scan callback is installed and only then is the scan started, so
     * the callback is in place before any result arrives.
     */
    private void getChallengeDataResult(FingerChallengeResult response) {
        FingerChallengeResult.Data data = response.getData();
        mToken = data.getParamToken();
        WLog.i(TAG, "getChallengeDataResult paramToken:" + mToken);

        if (TextUtils.isEmpty(mToken)) {
            ToastUtils.showShortToast(R.string.common_network_exception);
            return;
        }
        mChallenge = data.getParamChallenge();
        showFingerVerifyDialog(mActivity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mVivoFingerprint == null) {
                return;
            }
            mVivoFingerprint.setOnFingerPrintCallback(new OpenFingerPrintCallback() {

                @Override
                public void onAuthenticationSucceeded() {
                    if (mFingerVerifyDialog != null) {
                        ToastUtils.showShortToast(R.string.common_finger_pay_open_background);
                        mFingerVerifyDialog.dismiss();
                    }
                }

                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onFailed(OnFingerPrintCallback.FaileResult result, int errorCode, String message) {
                    // error codes 7 and 9: too many failed attempts
                    switch (errorCode) {
                        case 9:
                        case 7: {
                            ToastUtils.showShortToast(R.string.common_verify_finger_too_many);
                            mFingerVerifyDialog.dismiss();
                            mVivoFingerprint.cancel();
                            return;
                        }
                    }
                    // Reached only for error codes other than 7 and 9. Retryable results keep the
                    // dialog open with a retry prompt, while UNKNOWN_ERROR closes the dialog and
                    // stops the scan.
                    switch (result) {
                        case ILLEGAL_FINGER_PRINT:
                        case TRY_AGAIN:
                            WLog.i(TAG, "illegal finger print, try again");
                            mFingerVerifyDialog.setText(mRes.getString(R.string.common_verify_finger_again));
                            break;
                        case UNKNOWN_ERROR:
                            mFingerVerifyDialog.dismiss();
                            mVivoFingerprint.cancel();
                            // Error code 5 closes the dialog without the error toast; every other
                            // code shows it.
                            if (errorCode != 5) {
                                ToastUtils.showShortToast(R.string.common_verify_finger_error);
                            }
                            break;
                        // Any other result value is treated like a retry and keeps the dialog
                        // open.
                        default:
                            mFingerVerifyDialog.setText(mRes.getString(R.string.common_verify_finger_again));
                            break;
                    }
                }

                @Override
                public void onSuccess(byte[] bytes) {
                    WLog.e(TAG, "onSuccess startTime:" + System.currentTimeMillis());
                    mFingerVerifyDialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mVivoFingerprint.cancel();
                    }
                    mBase64Code = Utils.getBase64(bytes);
                    openFingerPay(mBase64Code, String.valueOf(mChallenge));
                }
            });
        }

        // Each of these exceptions is only logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mVivoFingerprint.openFingerPrintPay(mToken, mChallenge);
            }
        } catch (UnEnableFingerPrintException e) {
            WLog.e(TAG, "UnEnableFingerPrintException" + e);
        } catch (UnFingerPrintPermissionException e) {
            WLog.e(TAG, "UnFingerPrintPermissionException" + e);
        } catch (FingerPrintParamException e) {
            WLog.e(TAG, "FingerPrintParamException" + e);
        }
    }

    /**
     * Replaces mFingerVerifyDialog with a new instance on each call; closing it through the close
     * icon or the back key also cancels the scan.
     */
    private void showFingerVerifyDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        mFingerVerifyDialog = new FingerVerifyDialog(activity, new int[]{R.id.close_iv}, Gravity.BOTTOM,
                -1);
        mFingerVerifyDialog.setCanceledOnTouchOutside(false);
        mFingerVerifyDialog.show();
        mFingerVerifyDialog.setOnBottomMenuItemClickListener(new FingerVerifyDialog.OnBottomMenuItemClickListener() {
            @Override
            public void onBottomMenuItemClick(FingerVerifyDialog dialog, View v) {
                if (v.getId() == R.id.close_iv) {
                    if (mFingerVerifyDialog != null) {
                        if (mFingerVerifyDialog.isShowing()) {
                            mFingerVerifyDialog.dismiss();
                        }
                        if (mVivoFingerprint != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mVivoFingerprint.cancel();
                        }
                    }
                }
            }
        });
        // The finger image is hidden when Utils.isUDFingerPrint returns true.
        if (Utils.isUDFingerPrint(mVivoFingerprint, activity)) {
            mFingerVerifyDialog.setFingerImageGone();
        }
        // The dialog's content area is full width and 270 dp high, converted to pixels.
        int height = DisplayUtils.dip2px(activity, 270);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        mFingerVerifyDialog.setFingerScreen(layoutParams);
        mFingerVerifyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Acts only on the first release of the back key; returning false leaves the event
                // unconsumed, so the dialog's own key handling still runs.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    dialogInterface.dismiss();
                    if (mVivoFingerprint != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mVivoFingerprint.cancel();
                    }
                }
                return false;
            }
        });

    }

    /**
     * Sends the encoded scan bytes, sceneType "0" and the challenge. Code "0" with data goes to
     * showValidateResult; a request error or another code shows the open-failed toast, and a null
     * response or null data shows the network-error toast.
     */
    private void openFingerPay(String base64Data, String challenge) {
        WLog.i(TAG, "openFingerPay() url:" + BaseConstants.getServerApiDomain() + "/api/com.vivo.pay/fingerprint/open");
        OkHttpUtils.post().url(BaseConstants.getServerApiDomain() + "/api/com.vivo.pay/fingerprint/open")
                .tag(mRequestTag)
                .addParams("base64Data", base64Data)
                .addParams("sceneType", "0")
                .addParams("challenge", challenge)
                .build()
                .execute(new GenericsCallback<OpenFingerPayResult>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShortToast(R.string.common_finger_pay_open_failed);
                    }

                    @Override
                    public void onResponse(OpenFingerPayResult response, int id) {
                        if (response == null || null == response.getData()) {
                            ToastUtils.showShortToast(R.string.common_network_exception);
                            WLog.e(TAG, "onResponse response is null");
                            return;
                        }

                        if ("0".equals(response.getCode())) {
                            showValidateResult(response);
                        } else {
                            ToastUtils.showShortToast(R.string.common_finger_pay_open_failed);
                        }
                    }
                });
    }

    /**
     * Only data.isOpen() counts as success; the event then carries support flag "1" and is posted
     * on the default EventBus for its subscribers.
     */
    private void showValidateResult(OpenFingerPayResult response) {
        if (null != response.getData() && response.getData().isOpen()) {
            UserInfoTriggerEvent userInfoTriggerEvent = new UserInfoTriggerEvent(UserInfoTriggerEvent.Source.UPDATE_FINGER_PAY_STATUS);
            userInfoTriggerEvent.setIsSupportFingerprintPay("1");
            EventBus.getDefault().post(userInfoTriggerEvent);

            ToastUtils.showLongToast(R.string.common_finger_open_success);

        } else {
            ToastUtils.showShortToast(R.string.common_finger_pay_open_failed);
        }
    }

    /**
     * Handler and runnable are created once and reused, and removing the pending runnable before
     * posting keeps at most one timeout queued. new Handler() binds to the calling thread's
     * Looper, so checkFingerPay must run on a thread that has one, such as the main thread.
     */
    private void setTimeOverHandler() {
        WLog.d(TAG, "setTimeOverHandler()");
        if (mTimeOverHandler == null) {
            mTimeOverHandler = new Handler();
        }
        if (mTimeOverRunnable == null) {
            mTimeOverRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissAllDialog();
                }
            };
        }
        mTimeOverHandler.removeCallbacks(mTimeOverRunnable);
        mTimeOverHandler.postDelayed(mTimeOverRunnable, mDialogOverTime);
    }

    // stored in seconds, returned in milliseconds
    private long getDialogOverTime() {
        // The stored string holds seconds. Example: "60" gives 60000 ms, a missing key uses "180"
        // and gives 180000 ms, and an unparsable string throws, is caught and also gives 180000
        // ms.
        long realDialogOverTime = DIALOG_OVER_TIME_DEFAULT;
        try {
            String DIALOG_OVER_TIME_STR = String.valueOf(DIALOG_OVER_TIME_DEFAULT);
            String timeStr = PreferenceManager.getInstance().getString("com.vivo.wallet.spkey.FINGER_PAY_GUIDE_TIME_OVER_KEY", DIALOG_OVER_TIME_STR);
            realDialogOverTime = Long.parseLong(timeStr);
        } catch (Exception e) {
            WLog.e(TAG, "getDialogOverTime Exception:" + e);
            return DIALOG_OVER_TIME_DEFAULT * 1000;
        }
        return realDialogOverTime * 1000;
    }

    /**
     * The owner calls this when it is destroyed so the timeout cannot fire and touch dialogs
     * afterwards.
     */
    public void onDestroy() {
        dismissAllDialog();
        if (mTimeOverHandler != null) {
            mTimeOverHandler.removeCallbacks(mTimeOverRunnable);
        }
    }

    /**
     * Shared by the timeout runnable and onDestroy; each dialog is dismissed only if showing, and
     * on API 23+ the scan is cancelled whenever the wrapper exists, even if no scan is running.
     */
    private void dismissAllDialog() {
        if (mSysFingerInputDialog != null && mSysFingerInputDialog.isShowing()) {
            mSysFingerInputDialog.dismiss();
        }
        if (mFingerVerifyDialog != null && mFingerVerifyDialog.isShowing()) {
            mFingerVerifyDialog.dismiss();
        }
        if (mGuideDialog != null && mGuideDialog.isShowing()) {
            mGuideDialog.dismiss();
        }
        if (mVivoFingerprint != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mVivoFingerprint.cancel();
        }
    }
}
