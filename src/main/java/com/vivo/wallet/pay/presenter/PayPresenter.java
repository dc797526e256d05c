/*
 * Drives a payment flow for an IPayView. It validates merchant parameters and pre-pays, then pays
 * by password, fingerprint signature or SMS verification code. It can also request SMS codes and
 * register a fingerprint. Each network step posts form parameters asynchronously and routes the
 * parsed response to view callbacks, with every view call guarded by a null check on mView.
 * Fingerprint checks and payment use a VivoFingerprint built only on API 23+ when a view exists.
 * fingerprintPay reports through the OnFingerPayListener, which must be set first, and counts
 * failures in a static counter shared by all instances.
 */
package com.vivo.wallet.pay.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.vivo.wallet.common.fingerprint.FingerPrintParamException;
import com.vivo.wallet.common.fingerprint.OnFingerPrintCallback;
import com.vivo.wallet.common.fingerprint.UnEnableFingerPrintException;
import com.vivo.wallet.common.fingerprint.UnFingerPrintPermissionException;
import com.vivo.wallet.common.fingerprint.VivoFingerprint;
import com.vivo.wallet.common.model.PayResponse;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.pay.CommonException;
import com.vivo.wallet.pay.ExceptionManager;
import com.vivo.wallet.pay.R;
import com.vivo.wallet.pay.bean.PrePayData;
import com.vivo.wallet.pay.bean.response.PrePayResponse;
import com.vivo.wallet.pay.bean.response.RegisterFpResponse;
import com.vivo.wallet.pay.bean.response.SmsCodeResponse;
import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;
import com.vivo.wallet.pay.util.NetUtil;
import com.vivo.wallet.pay.util.PayUtil;
import com.vivo.wallet.pay.view.IPayView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PayPresenter extends IPayPresenter<IPayView> {

    /**
     * Package-private so QueryOrderCallback can log through it.
     */
    Logger logger = LoggerFactory.getLogger(NetUtil.class);
    /**
     * Stays null below API 23 or when the view was null at construction. isFingerprintOpen,
     * isFingerprintEnabled, isSupportUdfp and fingerprintPay dereference it on API 23+ without a
     * check, so they need a view present when the presenter was built. Only cancelFingerprint
     * tests it for null.
     */
    private VivoFingerprint fingerprint;
    /**
     * Static, so it is shared by every PayPresenter instance. It is reset to zero at the start of
     * each fingerprintPay and raised on each non-cancel fingerprint failure.
     */
    private static int errorCount = 0;

    /**
     * Called from the fingerprint callback without a null check, so setOnFingerPayListener must
     * run before fingerprintPay.
     */
    private OnFingerPayListener listener;

    public PayPresenter(IPayView view) {
        super(view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mView != null) {
                fingerprint = new VivoFingerprint(mView.getContext());
            }
        }
    }

    /**
     * Checks in a fixed order: appId (-1003), merchantNo (-1004), outTradeOrderNo (-1006),
     * totalFee (-1005), then sign (-1007). The first empty field reports its exception and returns
     * false, so only one error reaches the view. productDesc is taken but never checked. With no
     * view it returns false without reporting, which also stops prePay.
     */
    public boolean checkParams(String appId, String merchantNo, String outTradeOrderNo, String
            totalFee, String productDesc, String sign) {
        if (mView != null) {
            if (TextUtils.isEmpty(appId)) {
                mView.onPayError(ExceptionManager.getInstance().createException(-1003));
                return false;
            }
            if (TextUtils.isEmpty(merchantNo)) {
                mView.onPayError(ExceptionManager.getInstance().createException(-1004));
                return false;
            }
            if (TextUtils.isEmpty(outTradeOrderNo)) {
                mView.onPayError(ExceptionManager.getInstance().createException(-1006));
                return false;
            }
            if (TextUtils.isEmpty(totalFee)) {
                mView.onPayError(ExceptionManager.getInstance().createException(-1005));
                return false;
            }
            if (TextUtils.isEmpty(sign)) {
                mView.onPayError(ExceptionManager.getInstance().createException(-1007));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Posts only after checkParams passes. Success delivers the pre-pay data through onPrePayData,
     * and every failure goes through onPayError.
     */
    public void prePay(String appId, String merchantNo, final String outTradeOrderNo, String
            totalFee, String productDesc, String sign, String signType, String extInfo, String
            notifyUrl, String currencyType, String deviceId) {
        if (checkParams(appId, merchantNo, outTradeOrderNo, totalFee, productDesc, sign)) {
            logger.info("prepay start--------------------------------");

            if (mView != null) {
                mView.showErrorCode(R.string.pay_waiting_msg);
            }

            Map<String, String> params = new HashMap<>();
            params.put("appId", appId);
            params.put("merchantNo", merchantNo);
            params.put("outTradeOrderNo", outTradeOrderNo);
            params.put("currencyType", currencyType);
            params.put("productDesc", productDesc);
            params.put("totalFee", totalFee);
            params.put("sign", sign);
            params.put("signType", signType);
            params.put("extInfo", extInfo);
            params.put("sceneType", "5");
            params.put("deviceId", deviceId);
            params.put("notifyURL", notifyUrl);

            logger.debug("paypresenter prepay request params：" + params.toString());
            // Captured once and shared by all data reports for this request through the final
            // local.
            final Long startTime = System.currentTimeMillis();
            OkHttpUtils.post().url(NetUtil.orderUrl).tag
                    ("AbstractPayActivity").params(params).build().execute
                    (new GenericsCallback<PrePayResponse>() {
                        @Override
                        public void onResponse(PrePayResponse response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            logger.debug("create order onError:" + e);
                            if (mView != null) {
                                Toast.makeText(mView.getContext(), com.vivo.wallet.common.R
                                        .string.common_network_exception, Toast.LENGTH_SHORT)
                                        .show();
                                PayUtil.prePayDataReport(null, outTradeOrderNo,
                                        appId, merchantNo, startTime, "0");
                                CommonException exception = ExceptionManager
                                        .getInstance().createException(-1001);
                                mView.onPayError(exception);
                            }
                        }

                        public void handleResponse(PrePayResponse response, int id) {
                            if (mView != null) {
                                if (response != null && response.getData() != null) {
                                    logger.debug("create order onResponse:" + response.toString());
                                    // Only the exact string "0" counts as success; a null code
                                    // falls to the error branch.
                                    if("0".equals(response.getCode())) {
                                        PayUtil.prePayDataReport(response.getData(), outTradeOrderNo,
                                                appId, merchantNo, startTime, "1");
                                        mView.onPrePayData(response.getData());
                                    } else {
                                        PayUtil.prePayDataReport(response.getData(), outTradeOrderNo,
                                                appId, merchantNo, startTime, "0");
                                        // The -1000 exception is the fallback. A numeric code such
                                        // as "30001" becomes CommonException(30001, message). A
                                        // non-numeric or null code makes parseInt throw inside the
                                        // try, and the fallback is kept.
                                        CommonException exception = ExceptionManager
                                                .getInstance().createException(-1000);
                                        try {
                                            exception = new CommonException(Integer.parseInt(response.getCode()), response.getMessage());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        mView.onPayError(exception);
                                    }
                                } else {
                                    PayUtil.prePayDataReport(null, outTradeOrderNo,
                                            appId, merchantNo, startTime, "0");
                                    CommonException exception = ExceptionManager
                                            .getInstance().createException(-1000);
                                    mView.onPayError(exception);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Passes the signature and no password, so the request carries authType "2" and the Base64
     * signature.
     */
    public void payByFingerprint(String requestNo, PrePayData data, PayType payType, byte[] signature) {
        pay(requestNo, data, payType, null, signature, null);
    }

    /**
     * Passes the password and no signature, so the request carries authType "1" and payPassword.
     */
    public void payByPassword(String requestNo, PrePayData data, PayType payType, String password) {
        pay(requestNo, data, payType, password, (byte[])null, null);
    }

    /**
     * data and payType are dereferenced at once and must not be null. The request always has
     * requestNo, tradeOrderNo, cardId, payType, paymentWayCode and transToken. authType and its
     * credential are added only for a non-empty signature or password, and verificationCode only
     * when non-empty.
     */
    public void pay(String requestNo, final PrePayData data, final PayType payType, String
            password, byte[] signature, String verificationCode) {
        logger.info("pay start--------------------------------");

        if (mView != null) {
            mView.showErrorCode(R.string.pay_vivo_pay);
        }

        Map<String, String> params = new HashMap<>();
        params.put("requestNo", requestNo);
        params.put("tradeOrderNo", data.getTradeOrderNo());
        params.put("cardId", payType.getCardId());
        // Base64.DEFAULT inserts line breaks in long output and ends with a newline, and the
        // encoded text is sent with them.
        if (signature != null && signature.length > 0) {
            params.put("authType", "2");
            params.put("fingerPrintSign", Base64.encodeToString(signature,
                    Base64.DEFAULT));
        }
        // Runs after the signature branch. If both a signature and a password are given, authType
        // is overwritten to "1" and both credentials are sent.
        if (!TextUtils.isEmpty(password)) {
            params.put("authType", "1");
            params.put("payPassword", password);
        }
        params.put("payType", payType.getPayType());
        params.put("paymentWayCode", payType.getPaymentWayCode());
        params.put("transToken", data.getTransToken());
        if (!TextUtils.isEmpty(verificationCode)) {
            params.put("verificationCode", verificationCode);
        }

        // credentials are left out of the log
        Map<String, String> loggedParams = new HashMap<>(params);
        // Entries are removed from the copy only, so the map that is posted still holds the
        // password and signature.
        loggedParams.remove("payPassword");
        loggedParams.remove("fingerPrintSign");
        logger.debug("pay request params：" + loggedParams.toString());
        OkHttpUtils.post().url(NetUtil.payUrl).tag("AbstractPayActivity").params
                (params).build().execute(new GenericsCallback<PayResponse>() {
            @Override
            public void onResponse(PayResponse response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failure reports status "0" with errorcode "-99" and the trade order
                // number from the pre-pay data. It then shows a toast and raises the -1001
                // exception.
                logger.error("vivopay onError:" + e);
                Map<String, String> traceParams = new HashMap<>();
                traceParams.put("paytype", payType.getPayType());
                traceParams.put("orderid", data.getTradeOrderNo());
                traceParams.put("status", "0");
                traceParams.put("errorcode", "-99");
                traceParams.put("pdtime", AppUtils.getInstance().currentTimeMillis());
                traceParams.put("reqtime", AppUtils.getInstance().currentTimeMillis());
                // All four trace reports in this method use the same event id and flag. Only
                // status, errorcode and orderid vary between them.
                DataReportUtils.traceReport("018|000|25|033", traceParams, 1);
                if (mView != null) {
                    Toast.makeText(mView.getContext(), com.vivo.wallet.common.R.string
                            .common_network_exception, Toast.LENGTH_SHORT).show();
                    CommonException exception = ExceptionManager.getInstance()
                            .createException(-1001);
                    mView.onPayError(exception);
                }
            }

            // Calls showLoading before branching. A null response or null data each send a "-99"
            // report and the 1000 exception. Code "0" dispatches on payResult. Codes "20004" and
            // "20015" pass to onPayResult unchanged. Any other code only shows the server message.
            public void handleResponse(PayResponse response, int id) {
                if (mView != null) {
                    mView.showLoading();
                    if (response == null) {
                        Map<String, String> traceParams = new HashMap<>();
                        traceParams.put("paytype", payType.getPayType());
                        traceParams.put("orderid", "");
                        traceParams.put("status", "0");
                        traceParams.put("errorcode", "-99");
                        traceParams.put("pdtime", AppUtils.getInstance().currentTimeMillis());
                        traceParams.put("reqtime", AppUtils.getInstance().currentTimeMillis());
                        DataReportUtils.traceReport("018|000|25|033", traceParams, 1);
                        CommonException exception = ExceptionManager
                                .getInstance().createException(1000);
                        mView.onPayError(exception);
                    } else {
                        logger.debug("vivopay onResponse:" + response.toString());
                        if ("0".equals(response.getCode())) {
                            // A missing data block is handled in the else branch below with an
                            // empty orderid, since no trade order number is available.
                            if(!(response.getData() == null)) {
                                String payResult = response.getData().getPayResult();
                                if (!TextUtils.isEmpty(payResult)) {
                                    // "1" reports status "1" and calls onPaySuccess. The listed
                                    // codes report status "0" and pass the raw payResult to
                                    // onPayResult. Any other non-empty value sends no report and
                                    // goes to onPayFailed.
                                    switch (payResult) {
                                        case "1":
                                            Map<String, String> traceParams = new HashMap<>();
                                            traceParams.put("paytype", payType.getPayType());
                                            traceParams.put("orderid", response.getData()
                                                    .getTradeOrderNo());
                                            traceParams.put("status", "1");
                                            traceParams.put("errorcode", payResult);
                                            traceParams.put("pdtime", AppUtils.getInstance()
                                                    .currentTimeMillis());
                                            traceParams.put("reqtime", AppUtils.getInstance()
                                                    .currentTimeMillis());
                                            DataReportUtils.traceReport("018|000|25|033", traceParams, 1);
                                            mView.onPaySuccess(response);
                                            break;
                                        case "2":
                                        case "10":
                                        case "3":
                                        case "9":
                                        case "11":
                                        case "4":
                                        case "8":
                                        case "6":
                                            Map<String, String> traceParams2 = new HashMap<>();
                                            traceParams2.put("paytype", payType.getPayType());
                                            traceParams2.put("orderid", response.getData()
                                                    .getTradeOrderNo());
                                            traceParams2.put("status", "0");
                                            traceParams2.put("errorcode", payResult);
                                            traceParams2.put("pdtime", AppUtils.getInstance()
                                                    .currentTimeMillis());
                                            traceParams2.put("reqtime", AppUtils.getInstance()
                                                    .currentTimeMillis());
                                            DataReportUtils.traceReport("018|000|25|033", traceParams2, 1);
                                            mView.onPayResult(payResult, response);
                                            break;
                                        default:
                                            // Example: payResult "7" is not listed, so it lands
                                            // here and becomes CommonException(7, payErrorMsg). A
                                            // non-numeric value like "X" keeps the 1000 fallback.
                                            CommonException exception = ExceptionManager
                                                    .getInstance().createException(1000);
                                            try {
                                                exception = new CommonException(Integer.parseInt(response.getData().getPayResult()), response.getData().getPayErrorMsg());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            mView.onPayFailed(exception, response);
                                            break;
                                    }
                                } else {
                                    // Code "0" with data but an empty payResult raises the 1000
                                    // exception, and unlike the other failure branches it sends no
                                    // trace report.
                                    CommonException exception = ExceptionManager
                                            .getInstance().createException(1000);
                                    mView.onPayError(exception);
                                }
                            } else {
                                Map<String, String> traceParams = new HashMap<>();
                                traceParams.put("paytype", payType.getPayType());
                                traceParams.put("orderid", "");
                                traceParams.put("status", "0");
                                traceParams.put("errorcode", "-99");
                                traceParams.put("pdtime", AppUtils.getInstance().currentTimeMillis());
                                traceParams.put("reqtime", AppUtils.getInstance().currentTimeMillis());
                                DataReportUtils.traceReport("018|000|25|033", traceParams, 1);
                                CommonException exception = ExceptionManager
                                        .getInstance().createException(1000);
                                mView.onPayError(exception);
                            }
                        } else if ("20004".equals(response.getCode())) {
                            // These two server codes reuse onPayResult, with the response code
                            // taking the place of a payResult.
                            mView.onPayResult("20004", response);
                        } else if ("20015".equals(response.getCode())) {
                            mView.onPayResult("20015", response);
                        } else {
                            // Any other server code shows only the message text: no onPayError and
                            // no trace report.
                            mView.showMessage(response.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests a payment-check SMS code for the order. Unlike the other requests, it shows no
     * waiting message first.
     */
    public void getSmsCode(String busToken, String tradeOrderNo) {
        logger.info("get smscode start--------------------------------");

        Map<String, String> params = new HashMap<>();
        params.put("sceneType", "payment_check_sms");
        params.put("tradeOrderNo", tradeOrderNo);
        params.put("busToken", busToken);

        logger.debug("get smscode request params：" + params.toString());
        OkHttpUtils.post().url(NetUtil.sendCodeUrl).tag("AbstractPayActivity").params
                (params).build().execute(new GenericsCallback<SmsCodeResponse>() {
            @Override
            public void onResponse(SmsCodeResponse response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                logger.debug("get smscode onError:" + e);
                if (mView != null) {
                    Toast.makeText(mView.getContext(), com.vivo.wallet.common.R.string
                            .common_network_exception, Toast.LENGTH_SHORT).show();
                    // The view gets a null response on transport failure, so onSmsCodeError must
                    // accept null.
                    mView.onSmsCodeError((SmsCodeResponse) null);
                }
            }

            // Success needs a non-null response, non-null data and code "0". A null response or
            // null data also reaches onSmsCodeError, again possibly with null.
            public void handleResponse(SmsCodeResponse response, int id) {
                if (mView != null) {
                    if (response != null && response.getData() != null) {
                        if("0".equals(response.getCode())) {
                            mView.onSmsCodeSuccess(response);
                        } else {
                            mView.onSmsCodeError(response);
                        }
                        logger.debug("get smscode onResponse:" + response.toString());
                    } else {
                        mView.onSmsCodeError(response);
                    }
                }
            }
        });
    }

    /**
     * Posts to the registration endpoint with no form parameters and follows the same response
     * rules as getSmsCode.
     */
    public void registerFingerprint() {
        logger.info("register fingerprint start--------------------------------");

        if (mView != null) {
            mView.showErrorCode(R.string.common_loading_string);
        }

        OkHttpUtils.post().url(NetUtil.fingerprintRegisterUrl).tag("AbstractPayActivity")
                .build().execute(new GenericsCallback<RegisterFpResponse>() {
            @Override
            public void onResponse(RegisterFpResponse response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                logger.debug("register fingerprint onError:" + e);
                if (mView != null) {
                    Toast.makeText(mView.getContext(), com.vivo.wallet.common.R.string
                            .common_network_exception, Toast.LENGTH_SHORT).show();
                    // As with the SMS request, the error callback receives null when the request
                    // never produced a response.
                    mView.onRegisterFpError((RegisterFpResponse) null);
                }
            }

            public void handleResponse(RegisterFpResponse response, int id) {
                if (mView != null) {
                    if (response != null && response.getData() != null) {
                        if("0".equals(response.getCode())) {
                            mView.onRegisterFpSuccess(response);
                        } else {
                            mView.onRegisterFpError(response);
                        }
                        logger.debug("register fingerprint onResponse:" + response.toString());
                    } else {
                        mView.onRegisterFpError(response);
                    }
                }
            }
        });
    }

    /**
     * Below API 23 this is always false and the fingerprint object is never touched.
     */
    public boolean isFingerprintOpen(String account) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return fingerprint.isOpenFPAuthentication(account);
        }
        return false;
    }

    /**
     * Returns true only when fingerprint is enabled and at least one fingerprint is enrolled. The
     * permission and not-enabled exceptions are printed and turn into false.
     */
    public boolean isFingerprintEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (fingerprint.isEnable()
                        && fingerprint.hasEnrolledFingerprints()) {
                    return true;
                }
            } catch (UnFingerPrintPermissionException e) {
                e.printStackTrace();
            } catch (UnEnableFingerPrintException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isSupportUdfp() {
        try {
            // The API check comes first, so fingerprint is never dereferenced below API 23.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprint.isSupportUDFP();
        } catch (UnFingerPrintPermissionException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resets the failure count, installs the callback and then starts the fingerprint pay.
     * tradeOrderNo must parse as a long: a non-numeric value throws NumberFormatException, which
     * none of the catches below handle, so it propagates to the caller.
     */
    public void fingerprintPay(String requestNo, String tradeOrderNo) {

        errorCount = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Passed to onLocked so the listener receives the moment this fingerprint attempt
            // began.
            final Long startTime = System.currentTimeMillis();
            fingerprint.setOnFingerPrintCallback(new OnFingerPrintCallback() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onFailed(FaileResult result, int errorMessageId, String errorMsg) {

                    logger.debug("fingerprint pay：errorCode：" + errorMessageId + "errorMsg："
                            + errorMsg);
                    if (errorMessageId == 5) {//error_canceled  5    用户取消指纹
                        listener.onCancel();
                    } else {
                        // Cancels (code 5) are not counted, but every other failure is, including
                        // code 100.
                        ++errorCount;
                        logger.debug("指纹错误次数：" + errorCount);
                        // Codes 7 and 9 go straight to the locked path whatever the count. Code
                        // 100 always goes to onFailed2 even when the count is high. Any other code
                        // follows the count: the first and second failures give onFailed2, and the
                        // third gives onLocked and a cancel.
                        if (errorMessageId != 7 && errorMessageId != 9) {
                            if (errorMessageId == 100) {
                                listener.onFailed2(result, errorMessageId, errorMsg);
                            } else if (errorCount < 3) {
                                listener.onFailed2(result, errorMessageId, errorMsg);
                            } else {
                                listener.onLocked(startTime);
                                // Cancelling stops the sensor from listening, so no further
                                // failures are counted for this attempt.
                                cancelFingerprint();
                            }
                        } else {
                            // sensor locked out: stop listening
                            listener.onLocked(startTime);
                            cancelFingerprint();
                        }
                    }
                }

                @Override
                public void onSuccess(byte[] signature) {
                    // A success does not reset errorCount; only the next fingerprintPay call does.
                    listener.onSuccess2(signature);
                }
            });

            // The fingerprint exceptions are printed and swallowed, so if the pay cannot start the
            // listener receives no callback at all.
            try {
                fingerprint.fingerPrintPay(requestNo, Long.parseLong(tradeOrderNo));
            } catch (UnEnableFingerPrintException e) {
                e.printStackTrace();
            } catch (UnFingerPrintPermissionException e) {
                e.printStackTrace();
            } catch (FingerPrintParamException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is the only fingerprint method that tolerates a null fingerprint, so it is always
     * callable.
     */
    public void cancelFingerprint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprint !=
                null) {
            fingerprint.cancel();
        }
    }

    public void showException(CommonException exception) {
        if (mView != null) {
            mView.onPayError(exception);
        }
    }

    public void dismissLoading() {
        if (mView != null) {
            mView.hideLoading();
        }
    }

    public void setOnFingerPayListener(OnFingerPayListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the outcome of fingerprintPay: onFailed2 for a retryable failure, onLocked with the
     * attempt's start time, onCancel when the user cancels, and onSuccess2 with the signature.
     */
    public interface OnFingerPayListener {
        void onFailed2(OnFingerPrintCallback.FaileResult result, int errorMessageId, String errorMsg);

        void onSuccess2(byte[] signature);

        void onLocked(Long startTime);

        void onCancel();
    }

    /**
     * Uses the raw GenericsCallback, so responses arrive as Object and are cast to PayResponse.
     * The presenter field is never assigned inside this class, so its creator must set it before
     * any callback fires.
     */
    static class QueryOrderCallback extends GenericsCallback {
        PayPresenter presenter;



        @Override
        public void onResponse(Object response, int id) {
            this.onQueryResponse((PayResponse)response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            presenter.logger.debug("query order onError:" + e);
            if(presenter.mView != null) {
                // Shows only a toast on failure and does not notify the view through any payment
                // callback.
                Toast.makeText(presenter.mView.getContext(), R.string.common_network_exception, Toast.LENGTH_SHORT).show();
            }

        }

        public void onQueryResponse(PayResponse response, int id) {
            // Only logs the query result; nothing is forwarded to the view.
            presenter.logger.debug("query order onResponse:" + response.toString());
        }
    }
}
