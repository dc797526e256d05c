/*
 * Shows one reused bottom dialog for a wrong-password result, choosing its message and buttons
 * from the code and the remaining attempts. Buttons either retry now or later through the optional
 * ClickListener, or find the password by routing to a card verification screen. Messages are
 * loaded from string resources when first needed unless a setter supplied them, and stay cached in
 * fields.
 */
package com.vivo.wallet.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.BottomDialog;

/**
 * Shows a bottom dialog for wrong-password result codes.
 */
public class PasswordWrongDealer {
    /**
     * Threshold on remaining attempts: above it the plain retry message shows, and at 2 or 1 the
     * count is put into the message.
     */
    private static final int REMAIN_TIMES_TOW = 2;
    private static final String TAG = "PasswordWrongDealer";
    /**
     * May stay null; every button checks it before calling back.
     */
    private ClickListener mClickListener;
    private BottomDialog mDialog;
    /**
     * Cached messages, set either by a setter or by the resource loaded on first use; an empty
     * value is loaded again on the next matching call.
     */
    private String mPwdWrongLessMsg;
    private String mPwdWrongMoreMsg;
    private String mPwdWrongOverLimitMsg;
    private Context mContext;

    public PasswordWrongDealer(Context context) {
        this.mContext = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Traces for STATUS_CODE_PASSWORD_WRONG: remainTimes 3 gives the retry message, 2 or 1 gives
     * the remaining-times message with that number, and 0 or a negative gives the over-limit
     * dialog. STATUS_CODE_PASSWORD_WRONG_OVER_LIMIT gives the over-limit dialog for any count.
     */
    public void showDialog(String code, int remainTimes) {
        // Created once, so later calls set new labels and buttons on the same dialog.
        if (mDialog == null) {
            mDialog = new BottomDialog(mContext);
            mDialog.setLeadState(2);
        }
        if (NetworkCode.STATUS_CODE_PASSWORD_WRONG_OVER_LIMIT.equals(code)) {
            if (TextUtils.isEmpty(mPwdWrongOverLimitMsg)) {
                // Loaded through the application context from AppUtils, not through mContext.
                mPwdWrongOverLimitMsg = AppUtils.getInstance().getApplicationContext()
                        .getString(R.string.common_pwd_wrong_find_or_tomorrow);
            }
            // Find-back navigates first and dismisses after; retry-later dismisses before calling
            // the listener.
            mDialog.setMessageLabel(mPwdWrongOverLimitMsg)
                    .setPositiveButton(R.string.common_pwd_wrong_find_back, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            findPassword();
                            dismissDialog();
                        }
                    }).setNegativeButton(R.string.common_pwd_wrong_retry_after, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            if (mClickListener != null) {
                                mClickListener.onRetryLater();
                            }
                        }
                    });
        } else if (NetworkCode.STATUS_CODE_PASSWORD_WRONG.equals(code)) {
            // Counts above 2 take this branch, counts below 1 the next one, and exactly 2 or 1 the
            // last one.
            if (remainTimes > REMAIN_TIMES_TOW) {
                if (TextUtils.isEmpty(mPwdWrongLessMsg)) {
                    mPwdWrongLessMsg = AppUtils.getInstance().getApplicationContext()
                            .getString(R.string.common_pwd_wrong_retry_message);
                }
                mDialog.setMessageLabel(mPwdWrongLessMsg)
                        .setPositiveButton(R.string.common_pwd_wrong_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissDialog();
                                if (mClickListener != null) {
                                    mClickListener.onRetryNow();
                                }
                            }
                        }).setNegativeButton(R.string.common_pwd_wrong_forget, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                findPassword();
                                dismissDialog();
                            }
                        });
            } else if (remainTimes != REMAIN_TIMES_TOW && remainTimes != 1) {
                // no attempts left
                if (TextUtils.isEmpty(mPwdWrongOverLimitMsg)) {
                    mPwdWrongOverLimitMsg = AppUtils.getInstance().getApplicationContext()
                            .getString(R.string.common_pwd_wrong_find_or_tomorrow);
                }
                mDialog.setMessageLabel(mPwdWrongOverLimitMsg)
                        .setPositiveButton(R.string.common_pwd_wrong_find_back, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                findPassword();
                                dismissDialog();
                            }
                        }).setNegativeButton(R.string.common_pwd_wrong_retry_after, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissDialog();
                                if (mClickListener != null) {
                                    mClickListener.onRetryLater();
                                }
                            }
                        });
            } else {
                if (TextUtils.isEmpty(mPwdWrongMoreMsg)) {
                    mPwdWrongMoreMsg = AppUtils.getInstance().getApplicationContext()
                            .getString(R.string.common_pwd_wrong_remain_times);
                }
                // mPwdWrongMoreMsg is used as a format string with remainTimes as its argument, so
                // a message passed to the setter needs a matching placeholder such as %d.
                String message = String.format(mPwdWrongMoreMsg, remainTimes);
                mDialog.setMessageLabel(message)
                        .setPositiveButton(R.string.common_pwd_wrong_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissDialog();
                                if (mClickListener != null) {
                                    mClickListener.onRetryNow();
                                }
                            }
                        }).setNegativeButton(R.string.common_pwd_wrong_forget, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                findPassword();
                                dismissDialog();
                            }
                        });
            }
        } else {
            // For any other code no labels are set here, yet the dialog below is still built and
            // shown with whatever an earlier call set.
            VLog.i(TAG, "pass a wrong code");
        }
        // buildDialog runs on every call; show is skipped when the dialog is already visible.
        mDialog.buildDialog();
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void setPwdWrongLessMsg(String pwdWrongLessMsg) {
        this.mPwdWrongLessMsg = pwdWrongLessMsg;
    }

    public void setPwdWrongMoreMsg(String pwdWrongMoreMsg) {
        this.mPwdWrongMoreMsg = pwdWrongMoreMsg;
    }

    public void setPwdWrongOverLimitMsg(String pwdWrongOverLimitMsg) {
        this.mPwdWrongOverLimitMsg = pwdWrongOverLimitMsg;
    }

    /**
     * Does nothing before the first showDialog, or when the dialog is not showing.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void findPassword() {
        // Opens the route through ARouter with no extras.
        ARouter.getInstance().build("/nfcbankcard/card_info_verify_activity").navigation();
    }

    /**
     * Callbacks fire after the dialog is dismissed: onRetryLater from the over-limit dialog,
     * onRetryNow from the retry dialogs.
     */
    public interface ClickListener {
        void onRetryLater();

        void onRetryNow();
    }
}
