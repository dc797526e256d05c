/*
 * Shows the wallet's blocking dialogs for payment errors and prompts, each built on a fresh
 * DialogUtil or BottomDialog bound to the Context given at construction. The password-error
 * dialogs report themselves and each button tap through Cashier trace calls, and so do the
 * account-freeze dialogs when asked. Their buttons then route to card verification, open a dialer,
 * or finish the Activity. The face-verification prompt leads into toFace, which either explains
 * that no attempts remain or opens the face screen for a result. The fingerprint prompt is gated
 * by two preference keys, a last-cancel date and a count of consecutive cancel days, and that
 * dialog's cancel button updates both.
 */
package com.vivo.wallet.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.ic.VLog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.cashier.Cashier;
import com.vivo.wallet.common.cashier.FingerPrintHelper;
import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.model.CashierParams;
import com.vivo.wallet.common.model.PayType;

import java.util.HashMap;
import java.util.Map;

public class DialogManager {

    public static final String TAG = "DialogManager";
    /**
     * Upper bound on consecutive cancel days: once the stored count reaches this,
     * showOpenFingerPrint no longer offers the prompt.
     */
    public static final int MAX_CANCEL_OPEN_DAYS = 3;
    /**
     * Used by every method except the fingerprint ones, which take their own context; each method
     * that reads it returns early when it is null.
     */
    private Context mContext;

    /**
     * Request code given to the face-recognition navigation, so the host Activity can match the
     * result it receives.
     */
    public static final int FACE_REQUEST_CODE = 100;

    public DialogManager(Context context) {
        this.mContext = context;
    }

    /**
     * Picks one of three dialogs by remainNum: 3 or 4 gives a fixed error text, 0 or below gives
     * the locked-out text, and every other value (1, 2, or 5 and up) gives a text built around the
     * count. The dialog is reported once when shown, and each button reports its own label before
     * acting.
     */
    public void dealPwdError(final int remainNum, final CashierParams cashierParams, final PayType payType, final String errCode, final String errMsg) {
        if (mContext == null) {
            return;
        }
        Cashier.errorDialogTraceReport(cashierParams, payType, errCode, errMsg);
        final DialogUtil dialogUtil = new DialogUtil();
        if (remainNum < 5 && remainNum > 2) {
            int[] strings = {R.string.common_tip_password_error, R.string.common_retry, R.string.common_tip_password_forget};
            dialogUtil.showHardDialog(mContext, strings, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cashier.errorDialogBtnTraceReport(cashierParams, payType, errCode, errMsg, mContext.getString(R.string.common_retry));
                    dialogUtil.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cashier.errorDialogBtnTraceReport(cashierParams, payType, errCode, errMsg, mContext.getString(R.string.common_tip_password_forget));
                    // Forgot password leads to card-info verification, and the dialog is closed
                    // through the same DialogUtil that showed it.
                    ARouter.getInstance().build("/nfcbankcard/card_info_verify_activity").navigation();
                    dialogUtil.dismiss();
                }
            });
        } else if (remainNum <= 0) {
            // In the locked-out case the first button is the one that routes to verification, the
            // reverse of the other two branches where it is the second.
            int[] strings = {R.string.common_tip_password_error_toomore, R.string.common_tip_get_password, R.string.common_tip_retry_after};
            dialogUtil.showHardDialog(mContext, strings, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cashier.errorDialogBtnTraceReport(cashierParams, payType, errCode, errMsg, mContext.getString(R.string.common_tip_get_password));
                    ARouter.getInstance().build("/nfcbankcard/card_info_verify_activity").navigation();
                    dialogUtil.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cashier.errorDialogBtnTraceReport(cashierParams, payType, errCode, errMsg, mContext.getString(R.string.common_tip_retry_after));
                    dialogUtil.dismiss();
                }
            });
        } else {
            // Example: remainNum 2 gives the prefix string, then "2", then the suffix string as
            // the message, with retry and forgot-password buttons.
            String[] strings = {mContext.getResources().getString(R.string.common_tip_password_error_f) + remainNum + mContext.getResources().getString(R.string.common_tip_password_error_b)
                    , mContext.getResources().getString(R.string.common_retry), mContext.getResources().getString(R.string.common_tip_password_forget)};
            dialogUtil.showHardDialog(mContext, strings, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cashier.errorDialogBtnTraceReport(cashierParams, payType, errCode, errMsg, mContext.getString(R.string.common_retry));
                    dialogUtil.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cashier.errorDialogBtnTraceReport(cashierParams, payType, errCode, errMsg, mContext.getString(R.string.common_tip_password_forget));
                    ARouter.getInstance().build("/nfcbankcard/card_info_verify_activity").navigation();
                    dialogUtil.dismiss();
                }
            });
        }
    }

    /**
     * Variant with no trace data; passing false keeps every Cashier report call from running, so
     * the null arguments are never read.
     */
    public void dealAccountFreeze() {
        dealAccountFreeze(null, null, null, null, false);
    }

    /**
     * Shows a titled freeze dialog whose buttons both finish the host by casting mContext to
     * Activity, so this must be built with an Activity or a tap throws ClassCastException.
     */
    public void dealAccountFreeze(final CashierParams cashierParams, final PayType payType, final String errCode, final String errMsg, final boolean isNeedReport) {
        if (mContext == null) {
            return;
        }
        if (isNeedReport) {
            Cashier.errorDialogTraceReport(cashierParams, payType, errCode, errMsg);
        }
        int[] strings = {R.string.common_tip_account_freeze, R.string.common_tip_account_freeze_connact_cs, R.string.common_tip_cancel};
        final DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showHardTitleDialog(mContext, R.string.common_title_account_freeze, strings,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNeedReport) {
                            Cashier.errorDialogBtnTraceReport(cashierParams, payType, errCode, errMsg, mContext.getString(R.string.common_tip_account_freeze_connact_cs));
                        }
                        dialogUtil.dismiss();
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call; the host Activity is finished right after.
                        Intent dialIntent = new Intent();
                        dialIntent.setAction("android.intent.action.DIAL");
                        dialIntent.setData(Uri.parse("tel:4000000000"));
                        mContext.startActivity(dialIntent);
                        ((Activity) mContext).finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNeedReport) {
                            Cashier.errorDialogBtnTraceReport(cashierParams, payType, errCode, errMsg, mContext.getString(R.string.common_tip_cancel));
                        }
                        dialogUtil.dismiss();
                        ((Activity) mContext).finish();
                    }
                });
    }

    /**
     * Delegates with an empty business type, so the default face tip is used.
     */
    public void needFaceVerify(final String flowNo, final String merchant, final int faceTimes, final String source) {
        needFaceVerify(flowNo, merchant, faceTimes, source, "");
    }


    public void needFaceVerify(final String flowNo, final String merchant, final int faceTimes,
            final String source, final String businessType) {
        if (mContext == null) {
            return;
        }
        final String btnText = mContext.getString(R.string.common_face_verify_button);
        String txtView = mContext.getString(R.string.common_face_verify_tip);

        // Stays -1 when businessType is null or not a number, since parseInt throws
        // NumberFormatException and the catch only logs; "10" gives 10, while "abc" leaves -1.
        int type = -1;
        try {
            type = Integer.parseInt(businessType);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }

        //如果是自贷业务，则用自贷人像验证弹框
        if (10 == type ||
                11 == type) {
            // Only types 10 and 11 swap in this message; every other value, including the -1
            // default, keeps the general tip.
            txtView = mContext.getString(R.string.common_self_loan_face_verify_tip);
        }
        final String finalMsg = txtView;
        final BottomDialog tipDialog = new BottomDialog(mContext);
        tipDialog.setMessageLabel(txtView);
        tipDialog.setLeadState(2);

        // Tapping the button closes the prompt first, then hands all arguments unchanged to
        // toFace.
        tipDialog.setSingleButton(btnText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(source)) {
                    Map map = new HashMap<>();
                    map.put("value", btnText);
                    map.put("errormsg", finalMsg);
                }
                tipDialog.dismiss();
                toFace(flowNo, merchant, faceTimes, source, businessType);

            }
        });
        tipDialog.buildDialog();
        tipDialog.show();
    }

    /**
     * A faceTimes of exactly 0 only shows an acknowledgement dialog. Any other value, negative
     * included, opens the face screen, and only when mContext is an Activity, because the result
     * must come back to that Activity under FACE_REQUEST_CODE.
     */
    private void toFace(String flowNo, String merchant, int faceTimes, String source, String businessType) {
        if (mContext == null) {
            return;
        }
        if (faceTimes == 0) {
            final BottomDialog tipDialog = new BottomDialog(mContext);
            tipDialog.setMessageLabel(R.string.common_face_verify_times_over);
            tipDialog.setLeadState(2);
            tipDialog.setSingleButton(R.string.common_face_verify_i_know, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.buildDialog();
            tipDialog.show();
        } else {
            if (mContext instanceof Activity) {
                // greenChannel skips ARouter interceptors for this route; the five extras carry
                // flow id, merchant, remaining attempts, source and business type to the face
                // screen.
                ARouter.getInstance().build("/face/face_recognition")
                        .withString("flowid", flowNo)
                        .withString("merchant", merchant)
                        .withInt("face_times", faceTimes)
                        .withString("source", source)
                        .withString("business_type", businessType)
                        .greenChannel()
                        .navigation((Activity) mContext, FACE_REQUEST_CODE);
            }
        }
    }

    /**
     * Offers fingerprint setup only when all four hold: fewer than MAX_CANCEL_OPEN_DAYS
     * consecutive cancel days stored, faceEnableValid false, hardware support, and no cancel
     * recorded for today. Example: a stored count of 2 with a last cancel yesterday shows the
     * dialog, while a count of 3 just logs.
     */
    public void showOpenFingerPrint(Activity context, boolean faceEnableValid) {
        if (context == null) {
            return;
        }
        FingerPrintHelper fingerPrintHelper = new FingerPrintHelper(context);
        int num = PreferenceManager.getInstance().getInt("com.vivo.wallet.spkey.daysusercancelopenfp", 0);
        if (num < MAX_CANCEL_OPEN_DAYS) {
            if (!faceEnableValid) {
                if (fingerPrintHelper.isHardWareSupportFingerPrint()) {
                    boolean isCancelToday = true;
                    //用户是否设置了今天不再提示
                    String today = PreferenceManager.getInstance().getString("com.vivo.wallet.spkey.timeusercancelopenfp", "");
                    // Only an exact match with Utils.today() counts as cancelled today; any other
                    // stored date lets the prompt show.
                    if (!Utils.today().equals(today)) {
                        isCancelToday = false;
                    }
                    if (!isCancelToday) {
                        showOpenFingerPrintDialog(context);
                    } else {
                        VLog.d(TAG, "user have canceled today");
                    }
                } else {
                    VLog.d(TAG, "user phone is not supprotFingerPrint");
                }
            } else {
                VLog.d(TAG, "user is supprotFingerPrint");
            }
        } else {
            VLog.d(TAG, "user cancel open fingerprint > 3days");
        }
    }

    /**
     * Confirm opens fingerprint settings; cancel records today and updates the consecutive-day
     * count that showOpenFingerPrint checks.
     */
    public void showOpenFingerPrintDialog(Context context) {
        if (context == null) {
            return;
        }
        int[] strs = {R.string.common_tip_open_fingerprints
                , R.string.common_tip_confirm_open
                , R.string.common_tip_cancel};
        final DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showHardDialog(context, strs, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/personcenter/fingerprint_setting").navigation();
                dialogUtil.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = PreferenceManager.getInstance().getInt("com.vivo.wallet.spkey.daysusercancelopenfp", 0);
                // The previous cancel date must be read before today's date overwrites it, because
                // the streak check below compares that old value with yesterday.
                String today = PreferenceManager.getInstance().getString("com.vivo.wallet.spkey.timeusercancelopenfp", "");
                PreferenceManager.getInstance().putString("com.vivo.wallet.spkey.timeusercancelopenfp", Utils.today());
                VLog.d(TAG, "当前日期前一天：" + Utils.getBeforeDay());
                // Example: a last cancel yesterday with count 1 gives 2, and a third consecutive
                // day gives 3, which stops the prompt; a gap or no earlier cancel restarts at 1.
                if (!TextUtils.isEmpty(today)) {
                    if (today.equals(Utils.getBeforeDay())) {
                        //记录连续了多少天，连续几天就要将这个键值+1
                        VLog.i(TAG, "cancel openFp two consecutive days");
                        num = num + 1;
                    } else {
                        //如果不是连续，则将这个num重置为1，方便计算下次连续天数
                        num = 1;
                    }
                } else {
                    num = 1;
                }
                PreferenceManager.getInstance().putInt("com.vivo.wallet.spkey.daysusercancelopenfp", num);
                dialogUtil.dismiss();
            }
        });
    }


}
