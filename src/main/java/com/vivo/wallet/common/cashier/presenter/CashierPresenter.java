/*
 * Sends cashier payment requests over HTTP and reports each outcome to a CashierContract view; it
 * also requests SMS codes, queries pay ways and registers the fingerprint. callTrans records the
 * check type, builds the form parameters, posts them with OkHttpUtils and parses the reply twice:
 * once with Gson into NetworkResult and once with org.json for the raw data string.
 * switchTransResultCode turns that pair into a result code that decides between onTransSuccess and
 * onTransFailed, and transDataReport assembles report fields from it. The field mCheckType is set
 * in callTrans and read in transDataReport, and every network callback checks mView for null
 * before calling it.
 */
package com.vivo.wallet.common.cashier.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.cashier.Cashier;
import com.vivo.wallet.common.cashier.CashierType;
import com.vivo.wallet.common.cashier.TransData;
import com.vivo.wallet.common.cashier.contract.CashierContract;
import com.vivo.wallet.common.model.BaseRequestParams;
import com.vivo.wallet.common.model.CashierParams;
import com.vivo.wallet.common.model.CashierRequestKeyParams;
import com.vivo.wallet.common.model.NetUtil;
import com.vivo.wallet.common.model.NetworkResult;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.model.QueryPayTypeResponse;
import com.vivo.wallet.common.model.RegisterFpResponse;
import com.vivo.wallet.common.model.SmsCodeResponse;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.network.callback.StringCallback;
import com.vivo.wallet.common.network.utils.RequestParamsUtil;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.JumpUtils;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierPresenter extends CashierContract.Presenter {

    public static final String TAG = "CashierPresenter";

    /**
     * "1" when a fingerprint sign was passed to callTrans, "0" when a password was; it is assigned
     * only in callTrans and read when the report map is built.
     */
    private String mCheckType;

    public CashierPresenter(CashierContract.View view) {
        super(view);
    }

    /**
     * Needs non-null requestParams, payType and cashierParams and a non-empty URL; if any is
     * missing it returns without a request and without a view callback. Parameter names come
     * either from keyParams or from the fixed layout of the cashier type.
     */
    @Override
    public void callTrans(final String tag, BaseRequestParams requestParams,
            final CashierParams cashierParams, String requestNo, final PayType payType,
            String password, String fpSign, String smsCode, CashierRequestKeyParams keyParams) {
        VLog.i(TAG, "com.vivo.pay start--------------------------------");
        // Taken before any request work so the report can carry the time the transaction started
        // as reqtime, separate from the end time taken in transDataReport.
        final String reqTime = AppUtils.getInstance().currentTimeMillis();
        if (!TextUtils.isEmpty(fpSign)) {
            mCheckType = "1";
        }
        // Checked after the fingerprint, so when both a password and a fingerprint sign are given
        // the check type ends up "0".
        if (!TextUtils.isEmpty(password)) {
            mCheckType = "0";
        }
        if (requestParams == null || payType == null || cashierParams == null) {
            return;
        }
        String requestUrl = requestParams.getUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            VLog.i(TAG, "callTrans requestUrl is null");
            return;
        }
        // Entries are added straight into the map returned by getParams, on top of whatever the
        // caller already put there.
        Map<String, String> params = requestParams.getParams();
        // Caller-configured key names: the same fields as the fixed layouts are sent, but under
        // the names keyParams supplies.
        if (keyParams != null && keyParams.isSetKey()) {
            params.put(keyParams.getRequestNoKey(), requestNo);
            params.put(keyParams.getCardIdKey(), payType.getCardId());
            params.put(keyParams.getPayTypeKey(), payType.getPayType());
            params.put(keyParams.getPaymentWayCodeKey(), payType.getPaymentWayCode());
            // The auth type comes from cashierParams' own auth type object and is only set when
            // that object exists; the fingerprint sign is sent either way.
            if (!TextUtils.isEmpty(fpSign)) {
                if (cashierParams.getAuthType() != null) {
                    params.put(keyParams.getAuthTypeKey(), cashierParams.getAuthType().getFpType());
                }
                params.put(keyParams.getFingerPrintKey(), fpSign);
            }
            // If both a fingerprint sign and a password are given, the password's auth type
            // replaces the fingerprint one under the same key, while both secrets are still sent
            // under their own keys.
            if (!TextUtils.isEmpty(password)) {
                if (cashierParams.getAuthType() != null) {
                    params.put(keyParams.getAuthTypeKey(),
                            cashierParams.getAuthType().getPwdType());
                }
                params.put(keyParams.getPayPasswordKey(), password);
            }
            if (!TextUtils.isEmpty(smsCode)) {
                // For every type except 80 and 81 the code is sent without touching the auth type.
                if (cashierParams.getCashierType() != 81
                        && cashierParams.getCashierType() != 80) {
                    params.put(keyParams.getSmsCodeKey(), smsCode);
                } else {
                    // Types 80 and 81 mark SMS as the auth type, replacing any value set by the
                    // fingerprint or password steps above.
                    params.put(keyParams.getAuthTypeKey(), "3");
                    params.put(keyParams.getSmsCodeKey(), smsCode);
                }
            }
        } else {
            // Security parameters go in first, so any same-named field written by the
            // type-specific cases below replaces them.
            params.putAll(RequestParamsUtil.getSecurityParams());
            params.putAll(RequestParamsUtil.getSecurityScanParams());
            // Each cashier type has its own field names and auth codes; a type not listed falls to
            // default and sends only the caller's and the security parameters.
            switch (cashierParams.getCashierType()) {
                case 80:
                    params.put("requestNo", requestNo);
                    params.put("cardId", payType.getCardId());
                    params.put("paymentWayCode", payType.getPaymentWayCode());
                    // Fingerprint, then password, then SMS write the same two keys, so the last
                    // secret present wins. For example, a password plus an SMS code sends authType
                    // "3" with the SMS code as authToken.
                    if (!TextUtils.isEmpty(fpSign)) {
                        params.put("authType", "2");
                        params.put("authToken", fpSign);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        params.put("authType", "1");
                        params.put("authToken", password);
                    }
                    if (!TextUtils.isEmpty(smsCode)) {
                        params.put("authType", "3");
                        params.put("authToken", smsCode);
                    }
                    break;
                // Same auth handling as type 80, but without the request number, card id or
                // payment way code.
                case 81:
                    if (!TextUtils.isEmpty(fpSign)) {
                        params.put("authType", "2");
                        params.put("authToken", fpSign);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        params.put("authType", "1");
                        params.put("authToken", password);
                    }
                    if (!TextUtils.isEmpty(smsCode)) {
                        params.put("authType", "3");
                        params.put("authToken", smsCode);
                    }
                    break;
                // Fingerprint and password use separate keys here, so both can be sent, with
                // authType "1" when a password is present; the SMS code never changes authType.
                case 50:
                case 60:
                case 70:
                case 888:
                    params.put("requestNo", requestNo);
                    params.put("cardId", payType.getCardId());
                    params.put("payType", payType.getPayType());
                    params.put("paymentWayCode", payType.getPaymentWayCode());
                    if (!TextUtils.isEmpty(fpSign)) {
                        params.put("authType", "2");
                        params.put("fingerPrintSign", fpSign);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        params.put("authType", "1");
                        params.put("payPassword", password);
                    }
                    if (!TextUtils.isEmpty(smsCode)) {
                        params.put("verificationCode", smsCode);
                    }
                    break;
                // Both secrets share the payPassword key, so a password replaces a fingerprint
                // sign; an SMS code is not sent for these types.
                case 41:
                case 44:
                    params.put("reqSerialNum", requestNo);
                    if (!TextUtils.isEmpty(fpSign)) {
                        params.put("authType", "10");
                        params.put("payPassword", fpSign);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        params.put("authType", "5");
                        params.put("payPassword", password);
                    }
                    // The card id and the pay type (sent as redeemWay) are added whatever auth was
                    // used.
                    params.put("cardId", payType.getCardId());
                    params.put("redeemWay", payType.getPayType());
                    break;
                // As in 41 and 44 the secrets share one key, here verifySign, with auth codes "10"
                // for fingerprint and "5" for password; no request number or SMS code is sent.
                case 40:
                case 43:
                    if (!TextUtils.isEmpty(fpSign)) {
                        params.put("authType", "10");
                        params.put("verifySign", fpSign);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        params.put("authType", "5");
                        params.put("verifySign", password);
                    }
                    params.put("cardId", payType.getCardId());
                    params.put("payType", payType.getPayType());
                    break;
                // Uses passwordType "1" for fingerprint and "0" for password, and sends the card
                // id as repayBankCardId.
                case 25:
                    params.put("repayBankCardId", payType.getCardId());
                    if (!TextUtils.isEmpty(fpSign)) {
                        params.put("passwordType", "1");
                        params.put("password", fpSign);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        params.put("passwordType", "0");
                        params.put("password", password);
                    }
                    if (!TextUtils.isEmpty(smsCode)) {
                        params.put("smsCode", smsCode);
                    }
                    break;
                case 30:
                    // For example, with fingerprint support this puts "0", then the case 31 fields
                    // follow.
                    params.put("paymentVerification", cashierParams.isSupportFp() ? "0" : "1");
                    // falls through: type 30 also sends the fields of type 31
                case 31:
                    // Fingerprint and password share payPassword, distinguished by passwordType
                    // "10" or "5"; the card goes under bankCardId.
                    params.put("reqSerialNum", requestNo);
                    if (!TextUtils.isEmpty(fpSign)) {
                        params.put("passwordType", "10");
                        params.put("payPassword", fpSign);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        params.put("passwordType", "5");
                        params.put("payPassword", password);
                    }
                    params.put("bankCardId", payType.getCardId());
                    break;
                // Same password fields as type 25 but with cardId; an SMS code is not sent.
                case 22:
                    params.put("cardId", payType.getCardId());
                    if (!TextUtils.isEmpty(fpSign)) {
                        params.put("passwordType", "1");
                        params.put("password", fpSign);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        params.put("passwordType", "0");
                        params.put("password", password);
                    }
                    break;
                // The type key here is spelled passWordType, unlike passwordType in types 25, 30,
                // 31 and 22, with "2" for fingerprint and "1" for password; keep each spelling as
                // written.
                case 12:
                    params.put("cardId", payType.getCardId());
                    if (!TextUtils.isEmpty(fpSign)) {
                        params.put("passWordType", "2");
                        params.put("password", fpSign);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        params.put("passWordType", "1");
                        params.put("password", password);
                    }
                    if (!TextUtils.isEmpty(smsCode)) {
                        params.put("smsCode", smsCode);
                    }
                    break;
                default:
                    break;
            }
        }
        // Only the key names are logged, so the password, fingerprint sign and SMS code values do
        // not reach the log.
        VLog.d(TAG, "callTrans request params：" + params.keySet());
        OkHttpUtils.post().url(requestUrl).tag(tag).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        VLog.e(TAG, "vivopay onError:" + e);
                        // A transport error is reported with code "-99" and the view gets a null
                        // response and an empty result code.
                        transDataReport(payType, "0", "-99", cashierParams, reqTime);
                        if (mView != null) {
                            mView.onTransFailed(null, "");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (mView != null) {
                            mView.dissmissWaitingDialog();
                            // An empty body counts as a failure with report code "-99", same as a
                            // transport error.
                            if (TextUtils.isEmpty(response)) {
                                transDataReport(payType, "0", "-99", cashierParams, reqTime);
                                mView.onTransFailed(response, "");
                            } else {
                                VLog.d(TAG, "vivopay onResponse:" + response);
                                String data = "";
                                NetworkResult networkResult;
                                // A body that is not valid JSON for NetworkResult is logged and
                                // treated as null, which ends in the same "-99" failure as an
                                // empty body.
                                try {
                                    networkResult =
                                            new Gson().fromJson(response, NetworkResult.class);
                                } catch (JsonParseException e) {
                                    VLog.e(TAG, e.getMessage());
                                    networkResult = null;
                                }
                                if (networkResult == null) {
                                    transDataReport(payType, "0", "-99", cashierParams, reqTime);
                                    mView.onTransFailed(response, "");
                                    return;
                                }
                                // The data field is read as a raw string; optString gives "" when
                                // it is absent, and a body that is not a JSON object leaves data
                                // at "" after logging.
                                try {
                                    data = new JSONObject(response).optString("data");
                                } catch (JSONException e) {
                                    VLog.e(TAG, e.getMessage());
                                }
                                String resultCode = switchTransResultCode(cashierParams.getCashierType(),
                                        networkResult, data);
                                // Success needs both a non-empty data field and result code "1".
                                // For example, code "0" in a non-pay scene maps to "1", but with
                                // an empty data field it still fails, reported as "-99" while the
                                // view receives "1".
                                if (!TextUtils.isEmpty(data)) {
                                    if ("1".equals(resultCode)) {
                                        transDataReport(payType, "1", resultCode, cashierParams,
                                                reqTime);
                                        mView.onTransSuccess(response);
                                    } else {
                                        transDataReport(payType, "0", resultCode, cashierParams,
                                                reqTime);
                                        mView.onTransFailed(response, resultCode);
                                    }
                                } else {
                                    transDataReport(payType, "0", "-99", cashierParams, reqTime);
                                    mView.onTransFailed(response, resultCode);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Adds the scene type, the order number and a bus token; the view gets getSmsCodeSuccess only
     * when the response has data and code "0".
     */
    @Override
    public void getSmsCode(String tag, BaseRequestParams requestParams, String busToken,
            String orderNo) {
        if (requestParams == null || TextUtils.isEmpty(requestParams.getUrl())) {
            VLog.i(TAG, "getSmsCode requestUrl is null");
            return;
        }
        VLog.i(TAG, "get smscode start--------------------------------");
        Map<String, String> params = requestParams.getParams();
        params.put("sceneType", requestParams.getSmsCodeScene());
        params.put("tradeOrderNo", orderNo);
        // The request number from requestParams is preferred as busToken, and the busToken
        // argument is used only when that number is empty.
        if (TextUtils.isEmpty(requestParams.getRequestNo())) {
            params.put("busToken", busToken);
        } else {
            params.put("busToken", requestParams.getRequestNo());
        }
        VLog.d(TAG, "get smscode request params：" + params.toString());
        OkHttpUtils.post().url(requestParams.getUrl()).tag(tag).params(params).build()
                .execute(new GenericsCallback<SmsCodeResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        VLog.d(TAG, "get smscode onError:" + e);
                        if (mView != null) {
                            mView.getSmsCodeFailed(null);
                        }
                    }

                    @Override
                    public void onResponse(SmsCodeResponse response, int id) {
                        if (mView != null) {
                            // A response without data fails with null passed to the view, while a
                            // response with data but a non-zero code passes the response itself.
                            if (response == null || response.getData() == null) {
                                mView.getSmsCodeFailed(null);
                            } else {
                                if ("0".equals(response.getCode())) {
                                    mView.getSmsCodeSuccess(response);
                                } else {
                                    mView.getSmsCodeFailed(response);
                                }
                                VLog.d(TAG, "get smscode onResponse:" + response.toString());
                            }
                        }
                    }
                });
    }

    /**
     * Builds a report map from Cashier.generateCashierMap plus status ("1" success, "0" failure),
     * errorcode (the mapped result code, or "-99" for transport, empty or unreadable replies), the
     * start time from callTrans, the current time as both pdtime and req_endtime, and mCheckType.
     */
    private void transDataReport(PayType payWay, String result, String failedCode,
            CashierParams cashierParams, String reqTime) {
        Map<String, String> params = Cashier.generateCashierMap(cashierParams, payWay);
        params.put("status", result);
        params.put("errorcode", failedCode);
        params.put("pdtime", AppUtils.getInstance().currentTimeMillis());
        params.put("reqtime", reqTime);
        params.put("req_endtime", AppUtils.getInstance().currentTimeMillis());
        params.put("type", mCheckType);
    }

    /**
     * Code "0" means the request went through: pay scenes take the result from payResult in the
     * data JSON, other scenes get "1". For example, code "0" in a pay scene with empty data
     * returns "". Non-zero codes are mapped through the table below, and unknown codes are
     * returned unchanged, so "35101" gives "10" while "99999" stays "99999".
     */
    private String switchTransResultCode(int cashierKey, NetworkResult networkResult, String data) {
        String resultCode = "";
        // Comparing from the literal keeps a null code out of this branch without a
        // NullPointerException.
        if ("0".equals(networkResult.getCode())) {
            if (CashierType.isPayScene(cashierKey)) {
                if (!TextUtils.isEmpty(data)) {
                    TransData transData = new Gson().fromJson(data, TransData.class);
                    resultCode = transData.getPayResult();
                }
            } else {
                resultCode = "1";
            }
        } else {
            // map server error codes to cashier result codes
            switch (networkResult.getCode()) {
                case "35101":
                    resultCode = "10";
                    break;
                case "50010":
                    resultCode = "9";
                    break;
                case "20017":
                    resultCode = "1004";
                    break;
                case "20003":
                    resultCode = "3";
                    break;
                case "20015":
                    resultCode = "1001";
                    break;
                case "20004":
                    resultCode = "1002";
                    break;
                case "20006":
                    resultCode = "2";
                    break;
                case "20008":
                    resultCode = "1003";
                    break;
                case "10010":
                    resultCode = "8";
                    break;
                case "36608":
                    resultCode = "4";
                    break;
                case "50007":
                    resultCode = "11";
                    break;
                default:
                    resultCode = networkResult.getCode();
            }
        }
        return resultCode;
    }

    /**
     * Unlike the request path, a null request or empty URL only logs and returns, so the view gets
     * neither getPayWaySuccess nor getPayWayFailed.
     */
    @Override
    public void getPayWay(String tag, BaseRequestParams requestParams) {
        if (requestParams == null) {
            VLog.i(TAG, "payway params is null");
            return;
        }
        String requestUrl = requestParams.getUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            VLog.i(TAG, "payway requestUrl is null");
            return;
        }
        JumpUtils.queryPayType(tag, requestUrl, requestParams.getParams(),
                new GenericsCallback<QueryPayTypeResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        VLog.e(TAG, "queryPayTypeError");
                        if (mView != null) {
                            mView.getPayWayFailed();
                        }
                    }

                    @Override
                    public void onResponse(QueryPayTypeResponse response, int id) {
                        if (mView != null) {
                            // The parsed response is passed on as is, with no check of its code or
                            // content here.
                            mView.getPayWaySuccess(response);
                        }
                    }
                });
    }

    /**
     * Shows the waiting dialog first, then posts to the fixed registration URL with no form
     * parameters; isInitFp is passed back to the view on success.
     */
    @Override
    public void resgiterFingerPrint(String tag, final boolean isInitFp) {
        VLog.i(TAG, "register fingerprint start--------------------------------");
        if (mView != null) {
            mView.showWaitingDialog(R.string.common_vivo_security_pay);
        }
        OkHttpUtils.post().url(NetUtil.REGISTER_FINGERPRINT_URL).tag(tag).build()
                .execute(new GenericsCallback<RegisterFpResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        VLog.d(TAG, "register fingerprint onError:" + e);
                        if (mView != null) {
                            mView.registerFpFailed(null);
                        }
                    }

                    @Override
                    public void onResponse(RegisterFpResponse response, int id) {
                        if (mView != null) {
                            // A reply without data fails with the response itself, while a
                            // transport error fails with null.
                            if (response == null || response.getData() == null) {
                                mView.registerFpFailed(response);
                            } else {
                                // Only code "0" with non-null data counts as a successful
                                // registration.
                                if ("0".equals(response.getCode())) {
                                    mView.registerFpSuccess(response, isInitFp);
                                } else {
                                    mView.registerFpFailed(response);
                                }
                                VLog.d(TAG, "register fingerprint onResponse:" + response.toString());
                            }
                        }
                    }
                });
    }
}
