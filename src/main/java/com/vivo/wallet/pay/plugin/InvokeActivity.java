/*
 * Acts as a screen that takes a prepay request from a calling app, starts the payment, and replies
 * with a TransResult JSON under the "com.vivo.health.ikey.result" extra, using RESULT_OK for
 * errors too. onCreate reads the NFC flag, and handleInvoke turns the request into a PluginTask.
 * For pay type 0 that task goes to PayAdapterPresenter's prepay, whose outcome arrives through
 * startPlugin (which opens the cashier) or onException; other types go to NfcPluginService.
 * Results come back through onActivityResult, or as an EventBus NfcPayEvent stored in fields that
 * onResume reads on any resume after the first.
 */
package com.vivo.wallet.pay.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ic.VLog;
import com.vivo.wallet.common.cashier.Cashier;
import com.vivo.wallet.common.cashier.CashierResult;
import com.vivo.wallet.common.component.CommonWaitingDialog;
import com.vivo.wallet.common.event.CloseTransparentActivityEvent;
import com.vivo.wallet.common.model.CashierParams;
import com.vivo.wallet.common.model.PayResponse;
import com.vivo.wallet.common.model.RegisterFpData;
import com.vivo.wallet.common.model.TransResult;
import com.vivo.wallet.common.utils.PreferenceManager;
import com.vivo.wallet.pay.CommonException;
import com.vivo.wallet.pay.ExceptionManager;
import com.vivo.wallet.pay.bean.PrePayData;
import com.vivo.wallet.pay.bean.request.NfcAliPayRequestBean;
import com.vivo.wallet.pay.bean.request.NfcVivoPayRequest;
import com.vivo.wallet.pay.bean.request.NfcWechatPayRequestBean;
import com.vivo.wallet.pay.event.NfcPayEvent;
import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;
import com.vivo.wallet.pay.netpay.wechatpay.NfcWechatResponse;
import com.vivo.wallet.pay.netpay.wechatpay.TransResultWechat;
import com.vivo.wallet.pay.presenter.PayAdapterPresenter;
import com.vivo.wallet.pay.util.NetUtil;
import com.vivo.wallet.pay.view.IPayAdapterView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class InvokeActivity extends Activity implements IPayAdapterView {
    public static final String TAG = "InvokeActivity";
    /**
     * A single waiting dialog, created on first use and reused by every later showWaitingDialog
     * call.
     */
    private CommonWaitingDialog waitingDialog;
    /**
     * Key for PluginService task lookup and removal in non-NFC mode; it comes from the request
     * JSON's appId, or from parseInvokeData in NFC mode.
     */
    private String appId;
    private boolean nfcMode; //是否以nfc方式调起
    /**
     * Latest result and intent delivered by getPayResult; onResume hands them to finishWithResult,
     * which substitutes defaults when they are still null.
     */
    private TransResult transResult;
    private Intent resultIntent;
    private boolean resumedOnce = false; //第一次onResume时不返回结果
    private Logger logger = LoggerFactory.getLogger(InvokeActivity.class);
    /**
     * Created only for pay type 0, where it runs the prepay step.
     */
    private PayAdapterPresenter payPresenter;
    private Intent invokeIntent;
    /**
     * Key for removing the task from NfcPluginService; parseInvokeData sets it only for Alipay and
     * WeChat requests.
     */
    private String outTradeOrderNo;
    /**
     * Pay type from the launching intent; together with nfcMode, onActivityResult uses a value of
     * 0 to choose the cashier branch.
     */
    private int nfcPayType = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any early return, so events posted during the payment reach
        // getPayResult; onDestroy unregisters.
        EventBus.getDefault().register(this);
        invokeIntent = getIntent();

        // With no intent, the activity returns without calling setResult or finish.
        if (invokeIntent == null) {
            return;
        }
        //  先判断是否是nfc方式支付
        try {
            // A missing extra defaults to false, which sends handleInvoke down the non-NFC path.
            nfcMode = (invokeIntent.getBooleanExtra("isNfc", false));
        } catch (Exception exception) {
            VLog.e(TAG, exception.getMessage());
        }
        handleInvoke(nfcMode);


    }

    /**
     * Builds the PluginTask from the launching intent and starts the payment. A failure reading
     * extras, an empty request, or a failing vivo-request parse each end in finishWithError; a bad
     * appId in non-NFC mode is only logged.
     */
    private void handleInvoke(boolean nfcMode) {
        PluginTask task = new PluginTask();
        String prepayParam = "";
        TransResult initResult = new TransResult();
        // Both paytype and the nfcPayType field read the same extra; when it is absent the value
        // is -1, which takes the NfcPluginService branch below.
        int paytype = -1;
        if (invokeIntent != null) {
            try {
                prepayParam = invokeIntent.getStringExtra("prepayparam");
                paytype = invokeIntent.getIntExtra("nfcPayType", -1);
                nfcPayType = invokeIntent.getIntExtra("nfcPayType", -1);
            } catch (Exception exception) {
                logger.error(exception.getMessage());
                finishWithError(exception);
                return;
            }

            // A null or empty request finishes at once, before any task is registered.
            if (TextUtils.isEmpty(prepayParam)) {
                logger.error("invokePay data is null");
                finishWithError(null);
                return;
            }

            if (nfcMode) {
                parseInvokeData(paytype, prepayParam, task);
                // parseInvokeData finishes the activity on bad input, but finish() does not stop
                // this method. Checking isFinishing() prevents a payment from starting after an
                // error result has been set.
                if (isFinishing()) {
                    return;
                }
            } else {
                // Non-NFC mode needs only appId; if the key is missing, the error is logged and
                // appId stays null.
                try {
                    JSONObject prepayJSON = new JSONObject(prepayParam);
                    appId = prepayJSON.getString("appId");
                } catch (Exception exception) {
                    logger.error(exception.getLocalizedMessage());
                }
            }
            task.setAppId(appId);
            task.setAttachActivity(InvokeActivity.this);
            task.setRequest(prepayParam);

            // 默认错误码
            initResult.setResultCode(-1008);
            initResult.setResultMsg(ExceptionManager.getInstance().getErrorMessage(-1008));
            // The task carries -1008 until a real result replaces it, so onActivityResult reads
            // this default if nothing else was stored.
            task.setTransResult(initResult);

            try {
                // The request is parsed as a vivo request for every pay type. If the data object
                // is missing, the next dereference throws and the catch ends with finishWithError.
                NfcVivoPayRequest nfcVivoPayRequest = new Gson().fromJson(prepayParam, NfcVivoPayRequest.class);

                NfcVivoPayRequest.DataBean data = nfcVivoPayRequest.getData();

                String outTradeNo = data.getOutTradeOrderNo();
                // This local appId shadows the field and is used only by the prePay call.
                String appId = data.getAppId();
                String productDesc = data.getProductDesc();
                String merchantNo = data.getMerchantNo();
                String totalFee = String.valueOf(data.getTotalFee());
                String sign = data.getSign();
                String signType = data.getSignType();
                String extInfo = data.getExtInfo();
                String notifyUrl = data.getNotifyURL();
                String currencyType = data.getCurrencyType();

                // An empty string is passed to prePay when no device id is stored.
                String deviceId = PreferenceManager.getInstance().getString("deviceId", "");
                if (!TextUtils.isEmpty(deviceId)) {
                }
                // Pay type 0 goes through the presenter's prepay; every other type hands the task
                // to NfcPluginService together with the mode and pay type.
                if (paytype == 0) {
                    payPresenter = new PayAdapterPresenter(this);
                    // 调用预支付方法
                    payPresenter.prePay(task, paytype, appId, merchantNo, outTradeNo, totalFee, productDesc, sign, signType, extInfo, notifyUrl, currencyType, deviceId);
                } else {
                    NfcPluginService.getInstance().putTask(task, nfcMode, paytype);
                }

            } catch (Exception e) {
                e.printStackTrace();
                finishWithError(e);
            }
        }

    }


    /**
     * 解析调起插件时传递的Data数据： 支付宝 微信 vivo 统一解析
     */
    private void parseInvokeData(int paytype, String prepayParam, PluginTask task) {
        // Each branch records appId and the task's order number. Type 0 uses appId as the order
        // number, type 2 uses the Alipay out trade order number, and type 1 stores the WeChat out
        // trade order number in both appId and outTradeOrderNo; any other type finishes with
        // error.
        if (TextUtils.isEmpty(prepayParam) || task == null) {
            finishWithError(null);
            return;
        }

        Gson gson = new Gson();
        if (paytype == 0) {
            try {
                NfcVivoPayRequest request = gson.fromJson(prepayParam, NfcVivoPayRequest.class);
                // Gson yields null for a blank payload, and data stays null when the JSON lacks
                // it; either case finishes with error.
                if (request == null || request.getData() == null) {
                    finishWithError(null);
                    return;
                }

                appId = request.getData().getAppId();
                task.setOrderNo(appId);

            } catch (Exception e) {
                finishWithError(e);
            }
        } else if (2 == paytype) {
            try {
                NfcAliPayRequestBean bean = gson.fromJson(prepayParam, NfcAliPayRequestBean.class);
                if (bean == null || bean.getData() == null) {
                    finishWithError(null);
                    return;
                }
                appId = bean.getData().getAppId();
                outTradeOrderNo = bean.getData().getOutTradeOrderNo();
                task.setOrderNo(outTradeOrderNo);

            } catch (Exception e) {
                finishWithError(e);
            }

        } else if (1 == paytype) {
            try {
                NfcWechatPayRequestBean bean = gson.fromJson(prepayParam, NfcWechatPayRequestBean.class);
                if (bean == null || bean.getData() == null) {
                    finishWithError(null);
                    return;
                }
                appId = bean.getData().getOutTradeOrderNo();
                outTradeOrderNo = appId;
                task.setOrderNo(outTradeOrderNo);

            } catch (Exception e) {
                finishWithError(e);
            }
        } else {
            finishWithError(null);
        }
    }

    // 给服务方发送的数据
    private void finishWithError(Exception e) {
        // Reports code 40002 whatever the exception was; the exception itself only reaches the
        // log. Because RESULT_OK is used here as well, the caller can tell failure apart only by
        // the code inside the JSON.
        if (e != null) {
            VLog.e(TAG, e.getMessage());
        }
        Intent resultIntent = new Intent();
        TransResult transResult = new TransResult();
        transResult.setResultCode(40002);
        transResult.setResultMsg(ExceptionManager.getInstance().getErrorMessage(40002));
        // If parseJson fails, the intent lacks the result extra, but RESULT_OK is still set and
        // the activity still finishes.
        try {
            resultIntent.putExtra("com.vivo.health.ikey.result", transResult.parseJson());

        } catch (Exception ex) {
            VLog.e(TAG, ex.getMessage());
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * The new intent is neither stored nor parsed; only the intent read in onCreate drives the
     * payment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Runs on the main thread for each NfcPayEvent, including the ones this activity posts itself
     * in onActivityResult and onException. It only stores the intent and result; onResume later
     * finishes with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPayResult(NfcPayEvent event) {
        if (event == null) {
            return;

        }
        resultIntent = event.getIntent();
        transResult = event.getTransResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //第一次启动时不作处理
        if (resumedOnce) {
            // The first resume follows onCreate and is skipped. Any later resume finishes with
            // whatever getPayResult stored, or with -1008 if nothing arrived.
            finishWithResult(transResult, nfcMode, resultIntent);
        }
        resumedOnce = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, which happens even when onCreate returns early.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses a new intent or a -1008 result when either is null, and writes the JSON extra with
     * RESULT_OK. For NFC payments it then drops the task from NfcPluginService by outTradeOrderNo
     * before finishing.
     */
    private void finishWithResult(TransResult result, boolean isNfcPay, Intent resultIntent) {
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        if (result == null) {
            result = new TransResult();
            result.setResultCode(-1008);
            result.setResultMsg(ExceptionManager.getInstance().getErrorMessage(-1008));
        }
        resultIntent.putExtra("com.vivo.health.ikey.result", result.parseJson());
        setResult(RESULT_OK, resultIntent);
        if (isNfcPay) {
            // 拿到结果 去除app支付信息结果
            NfcPluginService.getInstance().removeTask(outTradeOrderNo);
        }
        VLog.d(TAG,
                "plugin invoke resultcode ：" + result.getResultCode() + " plugin invoke resultmsg ：" + result.getResultMsg());
        VLog.d(TAG, "rslt----" + result.toString());
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            // 没有返回数据，返回默认结果
            finishWithResult(null, nfcMode, data);
            return;
        }

        // payIsNfc decides which service's task is removed at the end and whether an exception is
        // reported as -9999. When present, vivoPayAppId replaces outTradeOrderNo as the NFC lookup
        // key.
        boolean isNfcPay = data.getBooleanExtra("payIsNfc", false);
        String exInvokeAppId = data.getStringExtra("vivoPayAppId");
        try {
            // Vivo NFC payments return from the cashier opened in startPlugin; every other case
            // reads the result stored on the task.
            if (nfcMode && nfcPayType == 0) {
                TransResult transResult = null;
                // Data from any other request code leaves transResult null, so it falls through to
                // the -1008 default.
                if (requestCode == Cashier.getRequestCode()) {
                    CashierResult cashierResult = Cashier.filterResult(requestCode, data);
                    if (cashierResult != null) {
                        //取消
                        if (cashierResult.getResult() == 2) {
                            // A cancelled cashier result returns -1011 immediately, and the method
                            // exits before the task removal at its end.
                            TransResult info = new TransResult();
                            info.setResultCode(-1011);
                            info.setResultMsg(ExceptionManager.getInstance().getErrorMessage(-1011));
                            data.putExtra("com.vivo.health.ikey.result", info.parseJson());
                            setResult(RESULT_OK, data);
                            VLog.d(TAG, "plugin invoke resultcode ：" + info.getResultCode() + " plugin invoke resultmsg ：" + info.getResultMsg());
                            finish();
                            return;
                        }
                        try {
                            // Gson returns null for a null or empty response, so getData() throws;
                            // the catch leaves transResult null, which becomes -1008 below.
                            PayResponse payResponse = new Gson().fromJson(cashierResult.getResponse(), PayResponse.class);
                            transResult = payResponse.getData();
                            if (transResult != null) {
                                // Result 0 replaces the server's code with 6000. Result 1 copies
                                // the server's payResult and error message; for example, payResult
                                // "12" gives code 12.
                                if (cashierResult.getResult() == 0) {
                                    transResult.setResultCode(6000);
                                    transResult.setResultMsg(ExceptionManager.getInstance().getErrorMessage(6000));
                                }
                                //失败
                                if (cashierResult.getResult() == 1) {
                                    // A non-numeric payResult throws NumberFormatException, which
                                    // is caught below; transResult then keeps the code the server
                                    // data carried rather than -1008.
                                    transResult.setResultCode(Integer.parseInt(transResult.getPayResult()));
                                    transResult.setResultMsg(transResult.getPayErrorMsg());
                                }
                            }
                        } catch (Exception e) {
                            logger.error(e.getMessage());
                        }
                    }
                }
                if (transResult == null) {
                    transResult = new TransResult();
                    transResult.setResultCode(-1008);
                    transResult.setResultMsg(ExceptionManager.getInstance().getErrorMessage(-1008));
                }

                // Both events reach every EventBus subscriber, this activity included, so
                // getPayResult also stores this result; finish() runs only after the task removal
                // at the end.
                EventBus.getDefault().post(new NfcPayEvent(data, transResult));
                EventBus.getDefault().post(new CloseTransparentActivityEvent(true));
                data.putExtra("com.vivo.health.ikey.result", transResult.parseJson());
                setResult(RESULT_OK, data);
                VLog.d(TAG,
                        "plugin invoke resultcode ：" + transResult.getResultCode() + " plugin invoke resultmsg ：" + transResult.getResultMsg());

            } else {
                // Here the pay type comes from the returned data, not from the launching intent.
                int paytype = data.getIntExtra("nfcPayType", -1);
                if (!isNfcPay) {
                    // For non-NFC payments the reply is the task's stored TransResult keyed by
                    // appId, or -1008 when the task is gone.
                    PluginTask exPluginTask = PluginService.getInstance().getTask(appId);
                    TransResult exInvokeResult;
                    if (exPluginTask != null) {
                        exInvokeResult = exPluginTask.getTransResult();
                    } else {
                        exInvokeResult = new TransResult();
                        exInvokeResult.setResultCode(-1008);
                        exInvokeResult.setResultMsg(ExceptionManager.getInstance().getErrorMessage(-1008));
                    }
                    data.putExtra("com.vivo.health.ikey.result", exInvokeResult.parseJson());
                    setResult(RESULT_OK, data);
                } else {
                    // Falls back to outTradeOrderNo when the returned data has no vivoPayAppId.
                    PluginTask nfcPluginTask = NfcPluginService.getInstance().getTask((TextUtils.isEmpty(exInvokeAppId)) ? outTradeOrderNo : exInvokeAppId);
                    TransResult transResult;
                    NfcWechatResponse nfcWechatResponse = new NfcWechatResponse();
                    if (nfcPluginTask != null) {
                        transResult = nfcPluginTask.getTransResult();
                        // For WeChat, the task's result message is parsed as NfcWechatResponse
                        // JSON. A null result on the task throws here, and the catch reports
                        // -9999.
                        if (1 == paytype) {
                            //微信结果 返回数据解析 存放
                            nfcWechatResponse = new Gson().fromJson(transResult.getResultMsg(), NfcWechatResponse.class);
                        }
                    } else {
                        transResult = new TransResult();
                        if (1 == paytype) {
                            // Without a task, WeChat gets a response with errCode -1, while other
                            // types get -1008.
                            nfcWechatResponse.errCode = -1;
                            transResult.setResultMsg(new Gson().toJson(nfcWechatResponse));
                        } else {
                            transResult.setResultCode(-1008);
                            transResult.setResultMsg(ExceptionManager.getInstance().getErrorMessage(-1008));
                        }

                    }
                    // WeChat results are wrapped so the JSON carries the response under the
                    // NfcWechatResponse key; other types return transResult directly.
                    if (1 == paytype) {
                        TransResultWechat transResultWechat = new TransResultWechat();
                        transResultWechat.setNfcWechatResponse(nfcWechatResponse);
                        data.putExtra("com.vivo.health.ikey.result", transResultWechat.parseJson());
                    } else {
                        data.putExtra("com.vivo.health.ikey.result", transResult.parseJson());
                    }
                    setResult(RESULT_OK, data);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "return result error" + e.getMessage());
            // Only NFC payments replace the result with -9999; otherwise the result set before the
            // exception, if any, stands.
            if (isNfcPay) {
                TransResult transResult = new TransResult();
                transResult.setResultCode(-9999);
                transResult.setResultMsg(ExceptionManager.getInstance().getErrorMessage(-9999));
                // data cannot be null here, since a null data intent returned earlier.
                data.putExtra("com.vivo.health.ikey.result", transResult.parseJson());
                setResult(RESULT_OK, data);
            }
        }
        // Removes the finished task from the service that held it; NFC tasks are removed by
        // outTradeOrderNo even when the lookup used vivoPayAppId.
        if (!isNfcPay) {
            PluginService.getInstance().removeTask(appId);

        } else {
            NfcPluginService.getInstance().removeTask(outTradeOrderNo);
        }
        finish();
    }

    @Override
    public void startPlugin(PrePayData cashier, PluginTask task, int tmpPayType) {
        // As the IPayAdapterView callback, turns the PrePayData into cashier parameters and opens
        // the cashier; onActivityResult recognizes its result by Cashier.getRequestCode().
        dismissWaitingDialog();
        Cashier.Builder builder = new Cashier.Builder(InvokeActivity.this);
        CashierParams cashierParams = new CashierParams();
        // Preselects the first usable pay type among those offered.
        cashierParams.setPayType(Cashier.getFirstUsablePayType(cashier.getPayTypes()));
        RegisterFpData registerFpData = new RegisterFpData();
        registerFpData.setChallenge(cashier.getChallenge());
        registerFpData.setToken(cashier.getToken());
        registerFpData.setExpireTime(cashier.getExpireTime());
        // The registration time is taken now on the device, while the challenge, token and expiry
        // come from the prepay data.
        registerFpData.setRegisterTime(System.currentTimeMillis());
        cashierParams.setRegisterFpData(registerFpData);
        cashierParams.setSupportFp(cashier.getIsSupportFingerPrintPayBoolean());
        cashierParams.setCashierType(70);
        cashierParams.setNeedPayWay(true);
        cashierParams.setProductDesc(cashier.getProductDesc());
        cashierParams.setAmount(cashier.getTotalFee());
        cashierParams.setOrderNo(cashier.getTradeOrderNo());
        cashierParams.setNeedShowPayWayFirst(false);
        builder.setCashierParams(cashierParams);
        // The pay-way query and the payment request share the same trade order number, and the
        // payment also sends the transToken.
        Map<String, String> payTypeUrlParams = new HashMap<>();
        payTypeUrlParams.put("tradeOrderNo", cashier.getTradeOrderNo());
        builder.setPayWayParams(NetUtil.payTypeQueryUrl, payTypeUrlParams, 12);
        Map<String, String> TransUrlParams = new HashMap<>();
        TransUrlParams.put("tradeOrderNo", cashier.getTradeOrderNo());
        TransUrlParams.put("transToken", cashier.getTransToken());
        builder.setTransParams(NetUtil.payUrl, TransUrlParams);
        //get sms code params
        builder.setSmsParams(NetUtil.sendCodeUrl, "payment_check_sms");

        Cashier cashiert = builder.build();
        cashiert.toCashierActivity();

    }

    @Override
    public void onException(CommonException e) {
        // A null exception is replaced by the one ExceptionManager creates for code 1000.
        if (e == null) {
            e = ExceptionManager.getInstance().createException(1000);
        }
        dismissWaitingDialog();
        TransResult result = new TransResult();
        result.setResultCode(e.getCode());
        // Positive codes keep the exception's own message, while zero and negative codes are
        // looked up in ExceptionManager; for example, -1008 gives the same text as the default
        // result.
        if (e.getCode() > 0) {
            result.setResultMsg(e.getMessage());
        } else {
            result.setResultMsg(ExceptionManager.getInstance().getErrorMessage(e.getCode()));
        }
        Intent intent = new Intent();
        // Posting before finishing lets getPayResult and any other subscriber see the failure.
        EventBus.getDefault().post(new NfcPayEvent(intent, result));
        EventBus.getDefault().post(new CloseTransparentActivityEvent(true));
        intent.putExtra("com.vivo.health.ikey.result", result.parseJson());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showErrorCode(int code) {
        // code is a string resource id, shown as the waiting dialog's title; the call does nothing
        // once the activity is finishing.
        if (!isFinishing()) {
            showWaitingDialog(getString(code));
        }
    }

    public CommonWaitingDialog showWaitingDialog(String msg) {
        // A dialog that is already showing is dismissed and shown again, so repeated calls reuse
        // one dialog instead of stacking them. An empty msg keeps the previous title.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        if (waitingDialog == null) {
            waitingDialog = CommonWaitingDialog.create(InvokeActivity.this);
        }
        if (!TextUtils.isEmpty(msg)) {
            waitingDialog.getTitle().setText(msg);
        }
        waitingDialog.show();
        return waitingDialog;
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

}
