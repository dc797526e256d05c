/*
 * Sits between an SDK payment request and the cashier: it places a pre-order, opens the cashier
 * with the returned order data, reads the payment outcome and hands it back to the SDK service.
 * The inherited payResultCodeInfo starts as cancelled. It is overwritten by a pre-order error or
 * by the cashier's result. onDestroy serializes whatever it then holds and broadcasts it, so each
 * destruction reports one result. Control runs from onCreate through requestPay to the presenter,
 * which calls back onPrePayResponse or onPrePayError. A successful payment opens a result page,
 * and its return finishes this activity. tradeOrderNo is filled from the pre-order and reused in
 * reports and in the final broadcast.
 */
package com.vivo.wallet.pay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.wallet.common.accounts.SdkContextHelper;
import com.vivo.wallet.common.cashier.Cashier;
import com.vivo.wallet.common.component.CommonWaitingDialog;
import com.vivo.wallet.common.datareport.PayResultReportUtils;
import com.vivo.wallet.common.event.WalletLogonReLoadSdkPayEvent;
import com.vivo.wallet.common.model.CashierParams;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.model.PayResponse;
import com.vivo.wallet.common.model.RegisterFpData;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.PreferenceManager;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.pay.R;
import com.vivo.wallet.pay.bean.PrePayData;
import com.vivo.wallet.pay.bean.response.NetPayResponse;
import com.vivo.wallet.pay.bean.response.PrePayResponse;
import com.vivo.wallet.pay.plugin.model.PayResultCodeInfo;
import com.vivo.wallet.pay.presenter.CashierPayPresenter;
import com.vivo.wallet.pay.util.NetUtil;
import com.vivo.wallet.pay.view.ICashierPayView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SDK调起支付时用来预下单并跳转收银台的中转Activity
 */
@Route(path = "/healthpay/VivoPaySdkBridgeActivity")
public class VivoPaySdkBridgeActivity extends VivoBaseSdkPayActivity implements View.OnClickListener, ICashierPayView {
    private CashierPayPresenter cashierPresenter;
    private CommonWaitingDialog waitingDialog;
    private long preToBridgeTime;
    /**
     * Wall-clock time of onCreate. It is the start point of the pre-order latency report and is
     * also passed to the cashier.
     */
    private long bridgeCreateTime;
    private String resultJson;
    /**
     * Server-side order number from the pre-order. It stays empty if no pre-order succeeds and is
     * then sent empty in reports and in the result broadcast.
     */
    private String tradeOrderNo = "";
    private PayResponse payResponse;

    void initViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exposed through a static field while this activity lives; onDestroy clears it.
        SdkContextHelper.SDKBRIDGEACTIVITY_CONTEXT = this;
        setContentView(R.layout.pay_activity_vivo_pay_sdk_bridge);
        initViews();
        // Set before anything can fail. Backing out, or a request that never loads, still reports
        // a cancellation (20002) when the activity is destroyed.
        setCancelledPayResult();
        preToBridgeTime = getIntent().getLongExtra("pretobridge", 0);
        bridgeCreateTime = System.currentTimeMillis();
        //通知SDK前置页面跳转已完成
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.vivo.wallet.pay.plugin.sdkpreactivity.taskfinish"));
        // A pre-order is requested only when the inherited request parameters load. Otherwise the
        // screen keeps the cancelled result.
        if (initParams()) {
            requestPay();
        }
        reportLaunch();

    }

    /**
     * 默认支付结果为用户取消支付
     */
    void setCancelledPayResult() {
        payResultCodeInfo.setPayResultCode(20002);//支付被取消
        payResultCodeInfo.setPayResultInfo(getString(R.string.pay_yhqxzf));
    }

    //拿到结果后通过广播通知SDKService
    void sendResultToSdkService() {
        // identityKey becomes the identity extra that the service compares with each client
        // callback's order id. If it is empty the extra is left out and no client receives this
        // result.
        VivoSDKPayHelper.sendLocalBroadcastToSdkService(this, buildPayResultJson(), identityKey, getOutTradeOrderNo(), tradeOrderNo, sdkVersion, thirdAppPackageName);
    }

    private String buildPayResultJson() {
        Gson gson = new Gson();
        // The JSON also holds any server error info set on the failure paths.
        return gson.toJson(payResultCodeInfo);
    }

    @Override
    public void onDestroy() {
        // Cleared first so the static field no longer points at an activity being torn down. The
        // result is sent here rather than at each finish call, so every exit path reports once.
        SdkContextHelper.SDKBRIDGEACTIVITY_CONTEXT = null;
        sendResultToSdkService();
        if (null != cashierPresenter) {
            cashierPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public CommonWaitingDialog showLoadingDialog(String tip) {
        // A dialog already showing is dismissed and shown again, so repeated calls reuse one
        // instance; an empty tip leaves the earlier title in place.
        if (null != waitingDialog && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        if (null == waitingDialog) {
            waitingDialog = CommonWaitingDialog.create(this);
        }
        if (!TextUtils.isEmpty(tip)) {
            waitingDialog.getTitle().setText(tip);
        }
        waitingDialog.show();
        return waitingDialog;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletLogonReLoadSdkPayEvent(WalletLogonReLoadSdkPayEvent event) {
        // Re-runs the pre-order on the main thread when a login event arrives, replacing any
        // earlier presenter.
        requestPay();
    }

    void requestPay() {
        // With no request parameters there is nothing to pay for, so the call does nothing.
        if (payRequestInfo != null) {
            if (null != cashierPresenter) {
                // Only one presenter is kept, so the previous one is destroyed before it is
                // replaced.
                cashierPresenter.destroy();
            }
            // Created on the main thread, from onCreate or a MAIN-mode event, so the handler posts
            // to the main looper.
            cashierPresenter = new CashierPayPresenter(this, new Handler());
            // The device id falls back to an empty string when none was saved.
            cashierPresenter.requestPrePay(getRequestTag(), payRequestInfo.getAppId(), payRequestInfo.getMchId(),
                    payRequestInfo.getOutTradeOrderNo(), payRequestInfo.getAmount(), payRequestInfo.getProductDesc(),
                    payRequestInfo.getSignData(), payRequestInfo.getSignType(), payRequestInfo.getExtInfo(),
                    payRequestInfo.getNotifyUrl(), payRequestInfo.getCurrencyType(), PreferenceManager.getInstance().getString("deviceId", ""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without data, only the success page's return (request 99) matters. It closes this
        // activity, which then broadcasts the success already recorded. Any other empty result
        // leaves the state unchanged.
        if (null == data) {
            if (requestCode == 99) {
                //从支付成功后点击完成按钮回调的结果
                this.finish();
            }
            return;
        }
        switch (requestCode) {
            case 8000:
                if (data.hasExtra("com.vivo.health.ikey.TRANS_RESULT_KEY")) {
                    // A parse failure is ignored and leaves payResponse as it was; the coupon
                    // fields below fall back to 0 and empty strings when it is null.
                    resultJson = data.getStringExtra("com.vivo.health.ikey.TRANS_RESULT_KEY");
                    try {
                        Gson gson = new Gson();
                        payResponse = gson.fromJson(resultJson, PayResponse.class);
                    } catch (JsonSyntaxException e) {
                    }
                }
                // A missing result code defaults to 1 and so takes the failure branch. Code 0 maps
                // to 20000, 2 to 20002 and anything else to 20001.
                if (data.getIntExtra("com.vivo.health.ikey.TRANS_RESULT_CODE_KEY", 1) == 0) {
                    payResultCodeInfo.setPayResultCode(20000);// 支付成功
                    payResultCodeInfo.setPayResultInfo(getString(R.string.pay_zfcgstr));
                    //跟随支付数据上报
                    PayResultReportUtils.reportWhenPageShow(String.valueOf(System.currentTimeMillis()),
                            "1", String.valueOf(999),
                            "0", true, String.valueOf(sdkVersion), thirdAppPackageName,
                            payResponse != null && payResponse.getData() != null ? payResponse.getData().getCouponType() : 0,
                            payResponse != null && payResponse.getData() != null ? payResponse.getData().getCouponAmount() : "",
                            payResponse != null && payResponse.getData() != null ? payResponse.getData().getTradeOrderNo() : "");
                    // Finishing waits for this page's return, which is handled above under request
                    // code 99.
                    openSuccessPage();
                } else if (data.getIntExtra("com.vivo.health.ikey.TRANS_RESULT_CODE_KEY", 1) == 2) {
                    payResultCodeInfo.setPayResultCode(20002);// 支付被取消
                    payResultCodeInfo.setPayResultInfo(getString(R.string.pay_sdkqxzf));
                    this.finish();
                } else {
                    payResultCodeInfo.setPayResultCode(20001);// 支付失败
                    payResultCodeInfo.setPayResultInfo(getString(R.string.pay_zfjkdysb));
                    //错误码和错误信息
                    payResultCodeInfo.setServerErrorInfo(parseServerErrorInfo(resultJson));
                    //跟随支付数据上报
                    PayResultReportUtils.reportWhenPageShow(String.valueOf(System.currentTimeMillis()),
                            "0", String.valueOf(999),
                            "0", true, String.valueOf(sdkVersion), thirdAppPackageName, 0, "", tradeOrderNo);
                    // finish leads to onDestroy, which broadcasts this failure to the SDK service.
                    this.finish();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 解析支付错误信息
     */
    private PayResultCodeInfo.ServerErrorInfo parseServerErrorInfo(String responseJson){
        PayResultCodeInfo.ServerErrorInfo errorInfo = null;
        if(TextUtils.isEmpty(responseJson)){
            // do nothing
        }else{
            try {
                WLog.v("VivoPaySdkBridgeActivity", "getErrorCodeInfoStr response:" + responseJson);
                Gson gson = new Gson();
                // Prefers payResult and payErrorMsg inside data. Without data, the outer code and
                // message are used, and a parse error leaves the result null.
                PayResponse payResponse = gson.fromJson(responseJson, PayResponse.class);
                if(null != payResponse.getData()) {
                    errorInfo = new PayResultCodeInfo.ServerErrorInfo(payResponse.getData().getPayResult(), payResponse.getData().getPayErrorMsg());
                } else {
                    // 没有data时，使用最外层的错误码和错误信息
                    errorInfo = new PayResultCodeInfo.ServerErrorInfo(payResponse.getCode(), payResponse.getMessage());
                }
            } catch (JsonSyntaxException e) {
                WLog.e("VivoPaySdkBridgeActivity", "PayResponseInfo str to jsonBean error:" + e.getMessage());
            }
        }
        return errorInfo;
    }

    void openSuccessPage() {
        // Started for result with request code 99, so its return finishes this activity. It
        // receives the raw result JSON, the merchant order number, SDK version and package.
        ARouter.getInstance().build("/healthpay/SuccessPayForSdkActivity")
                .withString("mResponse", resultJson)
                .withString("outTradeOrderNo", payRequestInfo.getOutTradeOrderNo())
                .withInt("mSdkVersion", sdkVersion)
                .withString("mPackageName", thirdAppPackageName)
                .navigation(this, 99);
    }

    @Override
    public void hideLoadingDialog() {
        if (null != waitingDialog && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    @Override
    public void onPrePayResponse(PrePayResponse prepayResponse) {
        hideLoadingDialog();
        // A null response or one without data only hides the loader. No cashier opens and the
        // cancelled default stays.
        if (null != prepayResponse && null != prepayResponse.getData()) {
            PrePayData prePayData = prepayResponse.getData();
            Cashier.Builder cashierBuilder = new Cashier.Builder(getActivity());
            CashierParams paramCaseier = new CashierParams();
            // The first usable pay type from the pre-order is preselected.
            PayType paytype = Cashier.getFirstUsablePayType(prePayData.getPayTypes());
            paramCaseier.setPayType(paytype);
            RegisterFpData registerFpData = new RegisterFpData();
            registerFpData.setChallenge(prePayData.getChallenge());
            registerFpData.setToken(prePayData.getToken());
            registerFpData.setExpireTime(prePayData.getExpireTime());
            // Registration time is stamped now, next to the expiry time the server sent with the
            // token.
            registerFpData.setRegisterTime(System.currentTimeMillis());
            paramCaseier.setRegisterFpData(registerFpData);
            paramCaseier.setSupportFp(prePayData.getIsSupportFingerPrintPayBoolean());
            paramCaseier.setCashierType(888);
            paramCaseier.setNeedPayWay(true);
            paramCaseier.setProductDesc(prePayData.getProductDesc());
            paramCaseier.setOrderNo(prePayData.getTradeOrderNo());
            // Kept for the failure report and the final broadcast.
            tradeOrderNo = prePayData.getTradeOrderNo();
            paramCaseier.setNeedShowPayWayFirst(false);
            paramCaseier.setDiscountDesc(prePayData.getCouponDesc());
            paramCaseier.setDiscountAmount(prePayData.getCouponAmount());
            paramCaseier.setCouponStatus(prePayData.getCouponStatus());
            paramCaseier.setOriginalAmount(prePayData.getTotalFee());
            paramCaseier.setAmount(prePayData.getAmount());
            paramCaseier.setCouponType(prePayData.getCouponType());
            paramCaseier.setFromSdkCall(true);
            paramCaseier.setBridgeActivityTime(bridgeCreateTime);
            paramCaseier.setThirdAppName(thirdAppPackageName);
            paramCaseier.setSdkVersion(sdkVersion);
            paramCaseier.setOutTradeNo(getOutTradeOrderNo());
            cashierBuilder.setCashierParams(paramCaseier);
            // The pay-way query and the transaction both send the server order number, and the
            // transaction also carries the pre-order's trans token.
            Map<String, String> getPayWayParams = new HashMap<>();
            getPayWayParams.put("tradeOrderNo", prePayData.getTradeOrderNo());
            cashierBuilder.setPayWayParams(NetUtil.payTypeQueryUrl, getPayWayParams, 12);
            Map<String, String> transParams = new HashMap<>();
            transParams.put("tradeOrderNo", prePayData.getTradeOrderNo());
            transParams.put("transToken", prePayData.getTransToken());
            cashierBuilder.setTransParams(NetUtil.payUrl, transParams);
            cashierBuilder.setSmsParams(NetUtil.sendCodeUrl, "payment_check_sms");
            cashierBuilder.build().toCashierActivity();
            // Runs after the cashier launch, so the measured time includes building these
            // parameters.
            reportPrePayTime(prepayResponse);
        }
    }

    @Override
    public void onPrePayError(PrePayResponse prepayResponse) {
        hideLoadingDialog();
        // A failed pre-order replaces the cancelled default with 20003. When a response exists,
        // its code and message become the server error info, and finish then triggers the
        // broadcast.
        payResultCodeInfo.setPayResultCode(20003);
        payResultCodeInfo.setPayResultInfo(getString(R.string.pay_yxdjkdysb));
        if (prepayResponse != null) {
            payResultCodeInfo.setServerErrorInfo(new PayResultCodeInfo.ServerErrorInfo("" + prepayResponse.getCode(), prepayResponse.getMessage()));
            WLog.e("VivoPaySdkBridgeActivity", "prepaySuccess: onTransFailed" + prepayResponse.getMessage());
        }
        this.finish();
    }

    @Override
    public void onNetPayResponse(NetPayResponse netPayResponse) {
        //nothing to do
    }

    @Override
    public void onNetPayError(NetPayResponse netPayResponse) {
        //nothing to do
    }

    @Override
    public void showLoading() {
        // No dialog is shown while finishing, since the window is going away.
        if (!isFinishing()) {
            showLoadingDialog(getString(R.string.pay_cashier_msg));
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showPayResult(String transCode, String transMsg, String queryCode, boolean queryTimeOut) {
        //nothing to do
    }

    @Override
    public String getRequestTag() {
        // The same tag is handed to the presenter with each pre-order request.
        return "VivoPaySdkBridgeActivity";
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 上报页面启动
     */
    private void reportLaunch() {
        ArrayMap<String, String> clickParam = new ArrayMap<>();
        clickParam.put("vivopay_sdk_version", "" + sdkVersion);
        clickParam.put("package", thirdAppPackageName);
        clickParam.put("out_orderid", getOutTradeOrderNo());
        // Client count is read from the service's static counter at launch time.
        clickParam.put("clientNumber", String.valueOf(VivoPaySDKService.connectionCount.get()));
        WLog.i("VivoPaySdkBridgeActivity", clickParam.toString());
        DataReportUtils.traceReport("179|002|55|033", clickParam, 1);
    }


    /**
     * 上报预下单完成的耗时
     */
    private void reportPrePayTime(PrePayResponse response) {
        if (null == response || null == response.getData()) {
            return;
        }
        long prepayTime = System.currentTimeMillis();
        ArrayMap<String, String> clickParam = new ArrayMap<>();
        clickParam.put("time3", String.valueOf(prepayTime));
        // Gap from onCreate to the pre-order answer; created at 1000 ms and answered at 1350 ms
        // gives 350.
        clickParam.put("jump_take_time", String.valueOf(prepayTime - bridgeCreateTime));
        clickParam.put("vivopay_sdk_version", "" + sdkVersion);
        clickParam.put("package", thirdAppPackageName);
        clickParam.put("out_orderid", getOutTradeOrderNo());
        clickParam.put("orderid", response.getData().getTradeOrderNo());
        WLog.i("VivoPaySdkBridgeActivity", clickParam.toString());
        DataReportUtils.traceReport("179|003|175|033", clickParam, 1);
    }

}
