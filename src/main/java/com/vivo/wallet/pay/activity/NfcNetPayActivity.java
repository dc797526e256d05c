/*
 * Reads a prepay JSON string and a pay type from the launching intent and starts an app payment
 * through CashierPayPresenter: type 2 runs the Alipay path and type 1 the WeChat path. The Alipay
 * result comes back as a message on aliPayHandler. The WeChat result comes back through a callback
 * registered on NetPayManager, or is inferred in onResume when none arrives. On both paths,
 * results and errors are serialized with Gson and passed to sendResult. sendResult delivers them
 * to NfcPluginService under outTradeOrderNo, posts events and finishes the activity.
 */
package com.vivo.wallet.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.event.CloseTransparentActivityEvent;
import com.vivo.wallet.common.model.TransResult;
import com.vivo.wallet.common.utils.StatusBarHelper;
import com.vivo.wallet.pay.ExceptionManager;
import com.vivo.wallet.pay.bean.request.NfcAliPayRequestBean;
import com.vivo.wallet.pay.bean.request.NfcWechatPayRequestBean;
import com.vivo.wallet.pay.bean.response.NetPayResponse;
import com.vivo.wallet.pay.bean.response.PrePayResponse;
import com.vivo.wallet.pay.event.NfcPayEvent;
import com.vivo.wallet.pay.netpay.NetPayManager;
import com.vivo.wallet.pay.netpay.NfcWechatPayResultCallBack;
import com.vivo.wallet.pay.netpay.alipay.AliPayResponse;
import com.vivo.wallet.pay.netpay.alipay.AliPayResult;
import com.vivo.wallet.pay.netpay.wechatpay.NfcWechatResponse;
import com.vivo.wallet.pay.netpay.wechatpay.WXPayParams;
import com.vivo.wallet.pay.plugin.NfcPluginService;
import com.vivo.wallet.pay.presenter.CashierPayPresenter;
import com.vivo.wallet.pay.util.PayUtil;
import com.vivo.wallet.pay.view.ICashierPayView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * NFC外电支付界面
 */
@Route(path = "/pay/NfcNetPayActivity")
public class NfcNetPayActivity extends AbstractPayActivity implements ICashierPayView {

    private static final String TAG = "NfcNetPayActivity";

    private CashierPayPresenter presenter;
    private Gson gson;
    /**
     * Stays false until the first onResume ends, so only a return to this screen after leaving it,
     * such as coming back from WeChat, triggers the missing-callback check.
     */
    private boolean hasResumed = false;
    /**
     * Set only when the WeChat callback gets a non-null response; the delayed check in onResume
     * reads it so that a real result is not followed by a -1 error.
     */
    private boolean wechatResponded = false;
    /**
     * 1 selects WeChat, 2 selects Alipay, and -1 means the intent carried no nfcPayType extra.
     */
    private int payType;
    private String prePayParam;
    /**
     * Key under which NfcPluginService receives the result; it stays null if parsing fails before
     * the order number is read.
     */
    private String outTradeOrderNo;

    /**
     * Passed to the presenter in initData. Only what 1 is handled, and its obj is cast unchecked
     * to the Alipay result map; other message codes are ignored.
     */
    private Handler aliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    for (String key : resultMap.keySet()) {
                        Logger.d(TAG, "alipay-----:Key = " + key + "value = " + resultMap.get(key));
                    }
                    AliPayResult aliPayResult = new AliPayResult(resultMap);
                    if (gson != null) {
                        try {
                            // If gson is null or serialization throws, nothing is sent and the
                            // activity stays open.
                            String json = gson.toJson(translateAliPayResult(aliPayResult));
                            sendResult(json, 2);
                        } catch (Exception ex) {
                            Logger.d(TAG, ex.getMessage());
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "nfc----nfcNetPayActivity onCreate");
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.common_white), true);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from WeChat without a callback is treated as a failed payment
        if (hasResumed && 1 == payType) {
            // The 50 ms delay lets a WeChat callback that arrives around the resume set
            // wechatResponded first, so the error below is skipped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!wechatResponded) {
                        handleWechatError(-1, null);
                    }
                }
            }, 50);
        }
        hasResumed = true;
    }


    private void initData() {
        Logger.d(TAG, "nfc----params-----initData");
        presenter = new CashierPayPresenter(this, aliPayHandler);

        // Both error handlers send only when gson is non-null, so it has to be set before any of
        // the checks below can report an error.
        gson = new Gson();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // If reading the extras throws, prePayParam stays null, and the empty check below turns
        // that into an error result.
        try {
            prePayParam = intent.getStringExtra("prepayparam");
            payType = intent.getIntExtra("nfcPayType", -1);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        // An empty prepay string sends an Alipay error with code 40002 for type 2 and a WeChat
        // error with code -1 for type 1. Any other type just finishes without delivering a result.
        if (TextUtils.isEmpty(prePayParam)) {
            if (2 == payType) {
                handleAliPayError(-1, null, null);
            } else if (1 == payType) {
                handleWechatError(-1, null);
            } else {
                finish();
            }
            return;
        }
        Logger.d(TAG, "nfc----params-----" + prePayParam + "mPayType" + payType);

        if (2 == payType) {
            try {
                Logger.d(TAG, "nfc----NfcAliPayRequestBean-----0");
                // Malformed JSON throws into the catch below, which reports an Alipay error and
                // logs the exception.
                NfcAliPayRequestBean netPayRequestBean = gson.fromJson(prePayParam, NfcAliPayRequestBean.class);
                if (netPayRequestBean == null || netPayRequestBean.getData() == null) {
                    handleAliPayError(-1, null, null);
                    return;
                } else {
                    Logger.d(TAG, "nfc----NfcAliPayRequestBean-----" + netPayRequestBean);
                    NfcAliPayRequestBean.DataBean dataBean = netPayRequestBean.getData();
                    outTradeOrderNo = dataBean.getOutTradeOrderNo();
                    // The outcome comes back later through aliPayHandler or through onNetPayError.
                    presenter.startNfcAlipayPay(dataBean);
                }
            } catch (Exception ex) {
                handleAliPayError(-1, null, ex);
            }
            Logger.d(TAG, "nfc----NfcAliPayRequestBean-----1");
        } else if (1 == payType) {
            try {
                NfcWechatPayRequestBean netPayRequestBean = gson.fromJson(prePayParam, NfcWechatPayRequestBean.class);
                if (netPayRequestBean == null || netPayRequestBean.getData() == null) {
                    handleWechatError(-1, null);
                } else {
                    outTradeOrderNo = netPayRequestBean.getData().getOutTradeOrderNo();
                    // extInfo is itself a JSON string, parsed a second time into the WeChat
                    // request parameters.
                    WXPayParams wechatParams = gson.fromJson(netPayRequestBean.getData().getExtInfo(), WXPayParams.class);
                    if (wechatParams == null) {
                        handleWechatError(-1, null);
                    } else {
                        Logger.d(TAG, "nfc----params-----" + prePayParam);
                        presenter.sendWeChatPayRequest(wechatParams);
                        // A null response is ignored, which leaves the onResume check to report -1
                        // once the user returns.
                        NetPayManager.getInstance(this).setNfcWechatPayResultCallBack(new NfcWechatPayResultCallBack() {
                            @Override
                            public void onNfcWechatPayResult(BaseResp resp) {
                                if (resp != null) {
                                    wechatResponded = true;
                                    String json = gson.toJson(resp);
                                    Logger.d(TAG, "nfc----wechat response-----" + json);
                                    sendResult(json, 1);
                                }
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                handleWechatError(-1, ex);
            }
        }
    }


    /**
     * Sends a response that carries only errCode; for example, -1 produces a JSON object whose
     * errCode is -1. It is sent as type 1, which finishes the activity.
     */
    private void handleWechatError(int errCode, Exception ex) {
        NfcWechatResponse response = new NfcWechatResponse();
        response.errCode = errCode;
        Logger.d(TAG, "handle wechat exception:" + errCode);
        if (ex != null) {
            Logger.e(TAG, ex.getMessage());
        }
        if (gson != null) {
            sendResult(gson.toJson(response), 1);
        }
    }

    /**
     * A code of -1 becomes 40002, and an empty message becomes ExceptionManager's text for 40002.
     * For example, (-1, null, null) yields code "40002" with that text. The response is sent as
     * type 2.
     */
    private void handleAliPayError(int errCode, String errMsg, Exception ex) {
        AliPayResponse response = new AliPayResponse();
        response.setMsg(TextUtils.isEmpty(errMsg) ? ExceptionManager.getInstance().getErrorMessage(40002) : errMsg);
        response.setCode(String.valueOf(errCode == -1 ? 40002 : errCode));
        Logger.d(TAG, "handle wechat exception:" + errCode + "----" + errMsg);
        if (ex != null) {
            Logger.e(TAG, ex.getMessage());
        }
        if (gson != null) {
            sendResult(gson.toJson(response), 2);
        }
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * A non-numeric or null resultCode leaves errCode at -1, while "-2" gives -2. The code is
     * always reported through the WeChat error path as type 1, whatever payType is.
     */
    @Override
    public void showPayResult(String appId, String resultCode, String resultMsg, boolean needJumptBack) {
        int errCode = -1;
        try {
            errCode = Integer.parseInt(resultCode);
        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
        }
        handleWechatError(errCode, null);
    }

    @Override
    public void onPrePayResponse(PrePayResponse networkResponse) {

    }

    @Override
    public void onPrePayError(PrePayResponse response) {

    }

    @Override
    public void onNetPayResponse(NetPayResponse networkResponse) {

    }

    /**
     * Acts only for Alipay: it reports code 40002 with the response data's payParam as the
     * message. For WeChat, or for a null response, null data or null gson, nothing is sent and the
     * activity stays open.
     */
    @Override
    public void onNetPayError(NetPayResponse response) {
        if (2 == payType) {
            if (response != null && response.getData() != null && gson != null) {
                handleAliPayError(40002, response.getData().getPayParam(), null);
            }
        }
    }

    /**
     * The payType parameter shadows the field and sets the nfcPayType extra. The steps run in
     * order: the result goes to the plugin service, then an NfcPayEvent carries the same intent
     * and result, then the transparent activity is asked to close, and finally this activity
     * finishes with the intent.
     */
    private void sendResult(String resultMsg, int payType) {
        Intent data = new Intent();
        data.putExtra("payIsNfc", true);
        data.putExtra("nfcPayType", payType);
        TransResult result = new TransResult();
        result.setResultMsg(resultMsg);
        NfcPluginService.getInstance().deliverResult(outTradeOrderNo, result);
        EventBus.getDefault().post(new NfcPayEvent(data, result));
        EventBus.getDefault().post(new CloseTransparentActivityEvent(true));
        PayUtil.finish(this, data);
    }

    /**
     * Replaces the trade response's msg in place. The status code it held becomes Chinese text:
     * 9000 becomes order paid successfully, 8000 processing, 6001 user cancelled, and 4000 or any
     * unmatched value, null included, becomes order payment failed. If any link in the chain is
     * null, the result is returned unchanged.
     */
    private AliPayResult translateAliPayResult(AliPayResult aliPayResult) {
        if (aliPayResult != null&&
        null!=aliPayResult.getResult()&& null!=aliPayResult.getResult().getAlipayTradeAppPayResponse()) {
            String resultStatus = aliPayResult.getResult().getAlipayTradeAppPayResponse().getMsg();
            if (TextUtils.equals(resultStatus, String.valueOf(9000))) {
                aliPayResult.getResult().getAlipayTradeAppPayResponse().setMsg("订单支付成功");
            } else if (TextUtils.equals(resultStatus, String.valueOf(8000))) {
                aliPayResult.getResult().getAlipayTradeAppPayResponse().setMsg("订单正在处理中");
            } else if (TextUtils.equals(resultStatus, String.valueOf(6004))) {
                aliPayResult.getResult().getAlipayTradeAppPayResponse().setMsg("支付结果未知");
            } else if (TextUtils.equals(resultStatus, String.valueOf(6002))) {
                aliPayResult.getResult().getAlipayTradeAppPayResponse().setMsg("网络连接错误");
            } else if (TextUtils.equals(resultStatus, String.valueOf(6001))) {
                aliPayResult.getResult().getAlipayTradeAppPayResponse().setMsg("用户取消");
            } else if (TextUtils.equals(resultStatus, String.valueOf(5000))) {
                aliPayResult.getResult().getAlipayTradeAppPayResponse().setMsg("重复请求");
            } else if (TextUtils.equals(resultStatus, String.valueOf(4000))) {
                aliPayResult.getResult().getAlipayTradeAppPayResponse().setMsg("订单支付失败");
            } else {
                aliPayResult.getResult().getAlipayTradeAppPayResponse().setMsg("订单支付失败");
            }
        }
        return aliPayResult;
    }
}
