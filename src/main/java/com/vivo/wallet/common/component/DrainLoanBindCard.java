/*
 * Runs SMS-verified bank card binding for repayment. startBindCard reports an already bound card
 * straight to the success listener. For an unbound card it opens SmsCodeDialog, whose callbacks
 * drive the rest. Requesting a code calls getSmsCode, and a successful reply stores
 * mBindCardToken. Submitting a code calls verifySms, which sends that token back. A pass result
 * marks the PayType as bound, dismisses the dialog and notifies success; other results show a tip
 * and notify the failure listener. Every request carries mRequestTag as its OkHttp tag. Listeners
 * are read when events fire, so they can be set before or after startBindCard.
 */
package com.vivo.wallet.common.component;

import android.widget.Toast;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.config.CommonConfig;
import com.vivo.wallet.common.model.BaseRequestParams;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.model.VerifySmsCodeResponse;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.network.utils.RequestParamsUtil;
import com.vivo.wallet.common.utils.WLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Holds no state beyond one binding attempt, so it is built for a single card and context.
 */
public class DrainLoanBindCard {

    /**
     * 绑卡短信的目的__1代表钱包绑卡短信,用于_只需要钱包绑卡短信验证的情况
     */
    private static final String MSGTYPE_WALLET = "1";
    /**
     * 绑卡短信的目的__2代表公司绑卡短信,用于_需要公司绑卡短信验证的情况
     */
    private static final String MSGTYPE_CORPORATOR = "2";

    /**
     * 短信的使用场景:用于还款绑卡
     */
    private static final String SCENE_REPAY = "2";

    /**
     * 未绑定银行卡
     */
    private static final String STATUS_UNBIND = "0";
    /**
     * 短信验证结果:校验通过
     */
    private static final String VERIFY_PASS = "1";
    /**
     * 短信验证结果:校验失败
     */
    private static final String VERIFY_ERROR = "2";

    private static final String TAG = "DrainLoanBindCard";

    private BaseActivity mContext;
    private SmsCodeDialog mVerifyDialog;
    /**
     * 绑卡短信类型（1: 钱包，2: 公司）
     */
    private String mMsgType;
    /**
     * Null until a code request succeeds; verifySms sends whatever value is held at submit time.
     */
    private String mBindCardToken;
    private PayType mPayType;
    private String mRequestTag;
    private BaseRequestParams mSmsParams;

    public void setOnBindCardListener(OnBindCardListener mOnBindCardListener) {
        this.mOnBindCardListener = mOnBindCardListener;
    }

    private OnBindCardListener mOnBindCardListener;

    public void setOnBindFailedListener(OnBindFailedListener mOnBindFailedListener) {
        this.mOnBindFailedListener = mOnBindFailedListener;
    }

    private OnBindFailedListener mOnBindFailedListener;



    public interface OnBindCardListener {
        void onBindSucess(PayType payType);
    }

    public interface OnBindFailedListener {
        void onBindFailed();
    }

    /**
     * No argument is validated here; startBindCard returns silently if the context or pay type is
     * null.
     */
    public DrainLoanBindCard(BaseActivity context, String requestTag, PayType payType, BaseRequestParams params) {
        this.mContext = context;
        this.mPayType = payType;
        this.mRequestTag = requestTag;
        this.mSmsParams = params;
    }

    public void startBindCard(){
        if (mPayType == null || mContext == null) {
            return;
        }
        // The dialog below opens only for unbound cards, so the SMS requests it triggers always
        // send msgType 2.
        if (STATUS_UNBIND.equals(mPayType.getIsBind())) {
            mMsgType = MSGTYPE_CORPORATOR;
        }else{
            mMsgType = MSGTYPE_WALLET;
        }

        if (STATUS_UNBIND.equals(mPayType.getIsBind())) {
            mVerifyDialog = new SmsCodeDialog();
            mVerifyDialog.setPhoneNo(mPayType.getBindMobileNo());
            // Fires only on dismissals the dialog reports as voluntary, and passes the unchanged
            // PayType.
            mVerifyDialog.setDismissListener(new SmsCodeDialog.DismissListener() {
                @Override
                public void onVoluntaryDismiss() {
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss(mPayType);
                    }
                }
            });
            mVerifyDialog.setClickListener(new SmsCodeDialog.ClickListener() {
                @Override
                public void obtainCode() {
                    getSmsCode(mRequestTag, mPayType.getCardId());
                }

                @Override
                public void submitCode(String code) {
                    verifySms(mRequestTag, mPayType.getCardId(), code);
                }
            });
            mVerifyDialog.show(mContext.getSupportFragmentManager(), TAG, true);
        } else {
            if (mOnBindCardListener != null) {
                mOnBindCardListener.onBindSucess(mPayType);
            }
        }

    }

    /**
     * 验证成功
     *
     * @param response
     */
    private void bandCardRequestSuccess(VerifySmsCodeResponse response) {
        if(mPayType == null || mContext == null){
            return;
        }
        // A reply without data falls through to the failure path, which shows the reply's own
        // message.
        if (response == null || response.getData() == null) {
            bandCardRequestFail(response);
            return;
        }
        if (mVerifyDialog != null) {
            mVerifyDialog.setSubmitLoading(false);
        }
        VerifySmsCodeResponse.Data data = response.getData();
        if (VERIFY_PASS.equals(data.getResult())) {
            // The flag is set on the caller's PayType object, so holders of that object see it as
            // bound.
            mPayType.setIsBind("1");
            if (mVerifyDialog != null) {
                mVerifyDialog.dismiss();
            }
            if (mOnBindCardListener != null) {
                mOnBindCardListener.onBindSucess(mPayType);
            }
            return;
        } else if (VERIFY_ERROR.equals(data.getResult())) {
            int smsCount = -1;
            try {
                // A missing or non-numeric count leaves -1, which takes the generic wrong-code tip
                // below.
                smsCount = Integer.parseInt(data.getSmsCount());
            } catch (NumberFormatException e) {
                WLog.e(TAG, e.getMessage());
            }
            if (mVerifyDialog != null) {
                // Only a count of exactly 0 shows the server's description; any other count shows
                // the local wrong-code string.
                if (smsCount == 0) {
                    mVerifyDialog.updateErrorTip(data.getDesc());
                } else {
                    mVerifyDialog.updateErrorTip(mContext.getString(R.string.common_sms_verify_wrong));
                }
            }
        }
        // Reached for VERIFY_ERROR and for any other result value, so any result except a pass
        // counts as a failure.
        if (mOnBindFailedListener != null) {
            mOnBindFailedListener.onBindFailed();
        }

    }


    private void bandCardRequestFail(VerifySmsCodeResponse response) {
        if (mVerifyDialog != null) {
            // A null response means the request itself failed, as onError and verifySms pass null,
            // so a network-error tip is shown instead of a server message.
            if (response == null) {
                mVerifyDialog.updateErrorTip(mContext.getString(R.string.common_network_exception));
            } else {
                mVerifyDialog.updateErrorTip(response.getMessage());
            }
        }
        if (mOnBindFailedListener != null) {
            mOnBindFailedListener.onBindFailed();
        }
    }

    /**
     * 获取验证码接口成功
     *
     * @param response
     */
    private void requestSmsCodeSuccess(VerifySmsCodeResponse response) {
        if (mContext == null) {
            return;
        }
        if (response == null || response.getData() == null) {
            requestSmsCodeFail();
            return;
        }
        //response has data
        if ("0".equals(response.getCode())) {
            VerifySmsCodeResponse.Data data = response.getData();
            mBindCardToken = data.getBindCardToken();
            Toast.makeText(mContext, R.string.common_sms_send_toast, Toast.LENGTH_SHORT).show();
        } else {
            if (mVerifyDialog != null) {
                mVerifyDialog.stopTimeCounter();
                mVerifyDialog.updateErrorTip(response.getMessage());
            }
        }

    }

    /**
     * 获取验证码接口失败
     */
    private void requestSmsCodeFail() {
        if (mVerifyDialog != null) {
            // Stops the dialog's time counter and shows a network-error tip; the bind listeners
            // are not told.
            mVerifyDialog.stopTimeCounter();
        }
        if (mVerifyDialog != null) {
            mVerifyDialog.updateErrorTip(mContext.getString(R.string.common_network_exception));
        }
    }

    /**
     * 获取短信验证码
     *
     * @param bindCardId
     */
    private void getSmsCode(String requestTag, String bindCardId) {
        Map<String, String> params = new HashMap<>();
        params.put("bankCardId", bindCardId);
        params.put("msgType", mMsgType);
        params.put("loanScene", SCENE_REPAY);
        //公共参数
        params.putAll(RequestParamsUtil.getLoanParams());
        //公共参数添加自定义参数，重复的key会被自定义覆盖
        if(mSmsParams != null){
            params.putAll(mSmsParams.getParams());
        }

        OkHttpUtils.post()
                .url(CommonConfig.NetworkContant.DRAIN_LOAN_GET_SMSCODE)
                .tag(requestTag)
                .params(params)
                .build().execute(new GenericsCallback<VerifySmsCodeResponse>() {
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
            public void onResponse(VerifySmsCodeResponse response, int id) {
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
     * 绑卡
     *
     * @param bindCardId
     * @param code
     */
    private void verifySms(String requestTag, String bindCardId, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("bankCardId", bindCardId);
        params.put("msgType", mMsgType);
        params.put("smsCode", code);
        // Unlike getSmsCode, this request adds only the common loan parameters, not mSmsParams.
        params.put("bindCardToken", mBindCardToken);
        //公共参数
        params.putAll(RequestParamsUtil.getLoanParams());
        OkHttpUtils.post()
                .url(CommonConfig.NetworkContant.DRAIN_LOAN_BIND_CARD_URL)
                .tag(requestTag)
                .params(params)
                .build().execute(new GenericsCallback<VerifySmsCodeResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                VLog.d(TAG, "bandCard fail", e);
                bandCardRequestFail(null);
            }

            @Override
            public void onResponse(VerifySmsCodeResponse response, int id) {
                if (response == null) {
                    bandCardRequestFail(null);
                } else {
                    bandCardRequestSuccess(response);
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The submit button shows loading from request start, and onAfter clears it
                // whatever the outcome.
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
     * Null-guarded wrappers around the activity's loading dialog.
     */
    private void showProcessDialog(){
        if(mContext == null){
            return;
        }
        mContext.showLoadingDialog();
    }

    private void dismissPorcessDialog(){
        if(mContext == null){
            return;
        }
        mContext.hideLoadingDialog();
    }

    /**
     * 绑卡界面取消回调
     */
    public interface OnDismissListener {
        void onDismiss(PayType payType);
    }

    private OnDismissListener mOnDismissListener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }
}
