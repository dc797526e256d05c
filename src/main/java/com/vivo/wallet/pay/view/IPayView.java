package com.vivo.wallet.pay.view;

import android.content.Context;

import com.vivo.wallet.common.BaseView;
import com.vivo.wallet.common.model.PayResponse;
import com.vivo.wallet.pay.CommonException;
import com.vivo.wallet.pay.bean.PrePayData;
import com.vivo.wallet.pay.bean.response.RegisterFpResponse;
import com.vivo.wallet.pay.bean.response.SmsCodeResponse;

/**
 * describe: 支付Contract
 */
public interface IPayView extends BaseView {


    /**
     * get Context
     *
     * @return
     */
    Context getContext();

    /**
     * Carries only the exception; onPayFailed also passes the PayResponse of the failed order.
     */
    void onPayError(CommonException e);

    /**
     * Shows free text, whereas showErrorCode takes a numeric code.
     */
    void showMessage(String message);

    void showLoading();

    void hideLoading();

    /**
     * 保存交易订单结果
     *
     * @param exorderid
     * @param data
     */
    void onPayResult(String exorderid, PayResponse data);

    /**
     * 发送短信验证码错误或失败
     * @param smsCodeResponse
     */
    void onSmsCodeError(SmsCodeResponse smsCodeResponse);

    /**
     * 发送短信验证码返回
     * @param smsCodeResponse
     */
    void onSmsCodeSuccess(SmsCodeResponse smsCodeResponse);
    /**
     * 指纹注册返回
     * @param registerFpResponse
     */
    void onRegisterFpSuccess(RegisterFpResponse registerFpResponse);
    /**
     * 指纹注册错误返回
     * @param registerFpResponse
     */
    void onRegisterFpError(RegisterFpResponse registerFpResponse);

    /**
     * 错误码提示
     * @param errorCode
     */
    void showErrorCode(int errorCode);

    /**
     *订单支付结果返回
     *
     * @param payResponse
     */
    void onPaySuccess(PayResponse payResponse);
    /**
     *订单支付结果返回
     *
     * @param payResponse
     */
    void onPayFailed(CommonException e,PayResponse payResponse);

    /**
     * 预支付成功
     *
     * @param data
     */
    void onPrePayData(PrePayData data);


}
