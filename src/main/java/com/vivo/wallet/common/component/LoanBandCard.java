/*
 * Runs the card-binding step a loan payment channel needs before use, driving an SMS verification
 * dialog and two POST requests. startBandCard either reports success at once for a channel whose
 * isBind flag is not "0", or opens the dialog. The dialog's get-code button sends the card id and
 * stores the returned card token, and its submit button sends that token with the typed code. The
 * bind response then marks the PayType as bound and notifies the success listener, or updates the
 * dialog and notifies the failure listener. The token and the two timing strings are shared
 * between the dialog callbacks, the responses and the result report.
 */
package com.vivo.wallet.common.component;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.config.CommonConfig;
import com.vivo.wallet.common.model.BandCardResult;
import com.vivo.wallet.common.model.LoanSmsCodeResult;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.network.utils.RequestParamsUtil;
import com.vivo.wallet.common.utils.DataReportUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Loan Band card , for borrow or repayment
 *
 */
public class LoanBandCard {
    private final static String TAG = "LoanBandCard";

    /**
     * These source values choose which business code reportData uses; any other value, including
     * null, makes reportData build nothing.
     */
    public final static String BORROW_MONEY_SOURCE = "1";
    public final static String REPAY_BACK_MONEY_SOURCE = "2";
    /**
     * Each constructor overwrites this initial value, and the three-argument constructor stores
     * null here, which turns the result report off.
     */
    private String mSource = REPAY_BACK_MONEY_SOURCE;//1为借款,2为还款

    private BaseActivity mContext;
    private PayType mPayType;
    /**
     * Used as the OkHttp tag on both the SMS-code request and the bind request.
     */
    private String mRequestTag;

    /**
     * Filled from a successful SMS-code response. submitCode refuses to bind while it is empty,
     * and a voluntary dismissal clears it, so a new code must be requested before the next bind.
     */
    private String mCardToken;

    private SmsCodeDialog mVerifyDialog;
    private OnBandCardListener mOnBandCardListener;
    private OnBandFailedListener mOnBandFailedListener;
    private OnDismissListener mOnDismissListener;

    /**
     * Both are set in submitCode just before the bind request, as wall-clock milliseconds and the
     * dialog's remaining countdown, and are read only by reportData.
     */
    private String mSmsCodeSubmitTime;
    private String mSmsCodeTime;

    /**
     * Loan Band card
     *
     * @param context
     * @param tag     Request tag
     * @param payType Order Pay Channel
     */
    public LoanBandCard(BaseActivity context, String tag, PayType payType) {
        this(context, tag, payType, null);
    }

    /**
     * Loan Band card
     *
     * @param context
     * @param tag     Request tag
     * @param payType Order Pay Channel
     * @param source  借款: BORROW_MONEY_SOURCE ；
     *                还款: REPAY_BACK_MONEY_SOURCE, 为还款
     */
    public LoanBandCard(BaseActivity context, String tag, PayType payType, String source) {
        mContext = context;
        mPayType = payType;
        mRequestTag = tag;
        mSource = source;
    }

    /**
     * start band card
     */
    public void startBandCard() {
        // Without a pay type or an activity nothing is shown and no listener is called.
        if (mPayType == null || mContext == null) {
            return;//参数不正确，直接返回。
        }

        // Only the exact string "0" opens the dialog; "1", null or any other value counts as
        // already bound and goes straight to the success listener.
        if ("0".equals(mPayType.getIsBind())) {//支付通道未绑卡,这时候先绑卡

            mVerifyDialog = new SmsCodeDialog();
            mVerifyDialog.setPhoneNo(mPayType.getBindMobileNo());

            //取消对话框监听
            mVerifyDialog.setDismissListener(new SmsCodeDialog.DismissListener() {
                @Override
                public void onVoluntaryDismiss() {
                    // Clearing the token means a submit in a later dialog is ignored until a fresh
                    // SMS-code response arrives.
                    mCardToken = "";
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss(mPayType);
                    }
                }
            });

            //添加Dialog按钮监听
            mVerifyDialog.setClickListener(new SmsCodeDialog.ClickListener() {
                @Override
                public void obtainCode() {
                    toVerifyCard(mRequestTag, mPayType.getCardId());
                }

                @Override
                public void submitCode(String code) {
                    // A submit before any successful code response, or after the token was
                    // cleared, is silently dropped.
                    if (!TextUtils.isEmpty(mCardToken)) {
                        mSmsCodeSubmitTime = String.valueOf(System.currentTimeMillis());
                        // Captured before the request, so the report holds the countdown as it
                        // stood when the user submitted.
                        mSmsCodeTime = String.valueOf(mVerifyDialog.getCountTime());
                        bandCard(mRequestTag, mCardToken, code);
                    }
                }
            });

            mVerifyDialog.show(mContext.getSupportFragmentManager(), TAG, true);
        } else { //如果默认Order支付通道直接是绑卡，则认为是可以支付的。
            if (mOnBandCardListener != null) {
                mOnBandCardListener.onBandSucess(mPayType);
            }
        }

    }

    /**
     * 设置绑卡成功后的监听
     *
     * @param listener
     */
    public void setOnBandCardListener(OnBandCardListener listener) {
        mOnBandCardListener = listener;
    }

    /**
     * set 绑卡失败监听
     *
     * @param listener
     */
    public void setOnBandFailedListener(OnBandFailedListener listener) {
        mOnBandFailedListener = listener;
    }


    /**
     * 绑卡请求成功
     *
     * @param data
     */
    private void bandCardRequestSuccess(BandCardResult data) {
        if (mPayType == null || mContext == null) {
            return;//参数不正确，直接返回。
        }

        if (data != null) {
            // Code "0" is success: the same PayType object is updated in place, with isBind "1"
            // and the card id from the response, so the listener receives a usable channel, and
            // the dialog closes.
            if ("0".equals(data.getCode())) {
                //成功
                reportData("1");
                mPayType.setIsBind("1");
                mPayType.setCardId(data.getData().getCardId());
                if (mVerifyDialog != null) {
                    mVerifyDialog.dismiss();
                }
                if (mOnBandCardListener != null) {
                    mOnBandCardListener.onBandSucess(mPayType);
                }
                return;
            } else {
                //失败
                reportData("0");
                // "20003" keeps the dialog open with the wrong-code tip so the user can retype;
                // any other code closes it and shows the server message in a dialog.
                if ("20003".equals(data.getCode())) {//请检查您的验证码
                    if (mVerifyDialog != null) {
                        mVerifyDialog.updateErrorTip(mContext.getString(R.string.common_sms_verify_wrong));
                    }
                } else {
                    if (mVerifyDialog != null) {
                        mVerifyDialog.dismiss();
                        mContext.showMessageDialog(data.getMessage(), mContext.getString(R.string.common_tip_confirm));
                    }
                }
            }
        }

        // Reached on every path that is not a success, including a null result, so the failure
        // listener fires once per failed bind response.
        if (mOnBandFailedListener != null) {
            mOnBandFailedListener.onBandFailed();
        }

    }

    /**
     * request band card fail
     */
    private void bandCardRequestFail() {
        // Transport errors and null responses leave the dialog open with a network tip instead of
        // dismissing it.
        if (mVerifyDialog != null) {
            mVerifyDialog.updateErrorTip(mContext.getString(R.string.common_network_exception));
        }
        if (mOnBandFailedListener != null) {
            mOnBandFailedListener.onBandFailed();
        }
    }

    /**
     * get sms code request success
     *
     * @param data
     */
    private void requestSmsCodeSuccess(LoanSmsCodeResult data) {
        if (mContext == null) {
            return;
        }
        if (data != null) {
            // On "0" the token is stored for submitCode; on any other code the countdown stops and
            // the server message becomes the dialog's error tip, leaving the previous token
            // unchanged.
            if ("0".equals(data.getCode())) {
                //短信验证码发送成功
                Toast.makeText(mContext, R.string.common_sms_send_toast, Toast.LENGTH_SHORT).show();
                mCardToken = data.getData().getCardToken();
            } else {
                if (mVerifyDialog != null) {
                    mVerifyDialog.stopTimeCounter();
                    mVerifyDialog.updateErrorTip(data.getMessage());
                }
            }
        }
    }

    /**
     * request sms code fail
     */
    private void requestSmsCodeFail() {
        // Transport errors and null responses stop the countdown and show the network tip in the
        // dialog.
        if (mVerifyDialog != null) {
            mVerifyDialog.stopTimeCounter();
        }
        if (mVerifyDialog != null) {
            mVerifyDialog.updateErrorTip(mContext.getString(R.string.common_network_exception));
        }
    }

    private void showProcessDialog() {
        if (mContext == null) {
            return;
        }
        mContext.showLoadingDialog();
    }

    private void dismissPorcessDialog() {
        if (mContext == null) {
            return;
        }
        mContext.hideLoadingDialog();
    }

    /**
     * set 对话框消失监听
     *
     * @param listener
     */
    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * band card
     *
     * @param tag
     * @param cardToken
     * @param verificationCode
     */
    private void bandCard(final String tag, String cardToken, String verificationCode) {
        // The common loan parameters go in first, then the card token, the code and the scene type
        // are added. The callback turns the dialog's submit spinner on before the request and off
        // afterwards, and routes null responses to the failure path.
        OkHttpUtils.post().url(CommonConfig.NetworkContant.BIND_CARD_URL)
                .tag(tag)
                .params(RequestParamsUtil.getLoanParams())
                .addParams("cardToken", cardToken)
                .addParams("verificationCode", verificationCode)
                .addParams("sceneType", String.valueOf(10))
                .build()
                .execute(new GenericsCallback<BandCardResult>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        VLog.d(TAG, "bandCard fail", e);
                        bandCardRequestFail();
                    }

                    @Override
                    public void onResponse(BandCardResult response, int id) {
                        if (response == null) {
                            bandCardRequestFail();
                        } else {
                            bandCardRequestSuccess(response);
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (mVerifyDialog != null) {
                            mVerifyDialog.setSubmitLoading(true);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        if (mVerifyDialog != null) {
                            mVerifyDialog.setSubmitLoading(false);
                        }
                    }

                });
    }

    /**
     * get verify code
     *
     * @param tag
     * @param cardId
     */
    private void toVerifyCard(final String tag, String cardId) {

        // Asks the server to send an SMS code for the channel's card id; the card token in its
        // response is what bandCard later needs.
        OkHttpUtils.post().url(CommonConfig.NetworkContant.VERIFY_BANK_CARD_INFO_VERIFY)
                .tag(tag)
                .params(RequestParamsUtil.getLoanParams())
                .addParams("cardId", cardId)
                .addParams("sceneType", "10")
                .build()
                .execute(new GenericsCallback<LoanSmsCodeResult>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        VLog.d(TAG, "verifyCard fail", e);
                        requestSmsCodeFail();
                    }

                    @Override
                    public void onResponse(LoanSmsCodeResult response, int id) {
                        if (response == null) {
                            requestSmsCodeFail();
                        } else {
                            requestSmsCodeSuccess(response);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    /**
     * 绑卡结果上报数据
     */
    private void reportData(String result) {
        if (TextUtils.isEmpty(mSource)) {
            return;
        }
        String btCode = "";

        //区分借款和还款流程的上报btCode
        if (BORROW_MONEY_SOURCE.equals(mSource)) {
            btCode = "134|001|01|033";
        } else if (REPAY_BACK_MONEY_SOURCE.equals(mSource)) {
            btCode = "134|002|01|033";
        }

        if (TextUtils.isEmpty(btCode)) {
            return;
        }
        // The timing entries hold whatever submitCode last stored, and result is "1" for a
        // successful bind or "0" for a failed one.
        Map<String, String> map = new HashMap<String, String>();
        map.put("flowid", DataReportUtils.getFlowid());
        //已剩多长时间
        map.put("remain_time", mSmsCodeTime);
        //提交的时间
        map.put("submit_time", mSmsCodeSubmitTime);
        map.put("result", result);//成功为1，失败填0
    }

    /**
     * 绑卡成功
     */
    public interface OnBandCardListener {
        /**
         * Receives the same PayType instance the card was built with; after a dialog bind it
         * carries isBind "1" and the new card id.
         */
        void onBandSucess(PayType payType);
    }

    /**
     * 对话框消失监听
     */
    public interface OnDismissListener {
        /**
         * Called from the dialog's voluntary-dismiss callback, after the card token has been
         * cleared.
         */
        void onDismiss(PayType payType);
    }

    /**
     * fail Listener
     */
    public interface OnBandFailedListener {
        /**
         * Takes no arguments, so callers learn only that a bind attempt failed.
         */
        void onBandFailed();
    }

}
