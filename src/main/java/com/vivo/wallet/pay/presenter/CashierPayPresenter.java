/*
 * Presenter for the cashier screen that drives a payment in stages. requestPrePay posts order
 * details to create a pre-pay order, confirmNetPay posts the trade order number and token to
 * collect payment, and the start methods hand payment parameters to the WeChat or Alipay SDK.
 * Network callbacks return early when the inherited mView is null and otherwise report to the same
 * view held in payView. Alipay calls run on a thread pool and post their result maps as message
 * what 1 to the handler given at construction.
 */
package com.vivo.wallet.pay.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.ic.VLog;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.threadpool.ThreadPool;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.pay.ExceptionManager;
import com.vivo.wallet.pay.R;
import com.vivo.wallet.pay.bean.request.NfcAliPayRequestBean;
import com.vivo.wallet.pay.bean.response.NetPayData;
import com.vivo.wallet.pay.bean.response.NetPayResponse;
import com.vivo.wallet.pay.bean.response.PrePayResponse;
import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;
import com.vivo.wallet.pay.netpay.wechatpay.WXPayParams;
import com.vivo.wallet.pay.util.NetUtil;
import com.vivo.wallet.pay.util.PayUtil;
import com.vivo.wallet.pay.view.ICashierPayView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * <p> Description : 收银台支付Presenter </p>
 *
 */

public class CashierPayPresenter extends ICashierPayPresenter<ICashierPayView> {

    /**
     * The same view object passed to super; the callbacks null-check the inherited mView but call
     * methods through this reference.
     */
    private ICashierPayView payView;
    /**
     * Receives the Alipay result messages from worker threads; this class only sends to it, so the
     * supplier of the handler decides which thread processes them.
     */
    private Handler handler;
    private Logger logger = LoggerFactory.getLogger(CashierPayPresenter.class);

    public CashierPayPresenter(ICashierPayView view, Handler handler) {
        super(view);
        payView = view;
        this.handler = handler;
    }

    /**
     * 统一下单
     */
    public void requestPrePay(final String tag, final String appId, final String merchantNo,
                              final String outTradeOrderNo, final String totalFee, final String productDesc,
                              final String sign, final String signType, final String extInfo,
                              final String notifyURL, final String currencyType,final String deviceId) {
        logger.info("prepay start--------------------------------");
        // Loading is shown only when mView is non-null, but the request is still sent when it is
        // null.
        if (mView != null) {
            mView.showLoading();
        }
        // HashMap accepts null values, so a null argument is stored in the map rather than
        // rejected.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("merchantNo", merchantNo);
        params.put("outTradeOrderNo", outTradeOrderNo);
        params.put("currencyType", currencyType);
        params.put("productDesc", productDesc);
        params.put("totalFee", totalFee);
        params.put("sign", sign);
        params.put("signType", signType);
        params.put("extInfo", extInfo);
        // sceneType and enableCoupon are fixed values sent with every pre-pay request rather than
        // taken from the caller.
        params.put("sceneType", "5");//业务场景类型
        params.put("deviceId", deviceId);
        params.put("notifyURL", notifyURL);
        params.put("enableCoupon", "1");
        logger.debug("prepay request params：" + params.toString());
        // Taken before sending and passed, with the order identifiers, to every prePayDataReport
        // call below.
        final Long startTime = System.currentTimeMillis();

        // The caller's tag is attached to this request, whereas confirmNetPay uses a fixed tag.
        OkHttpUtils.post().url(NetUtil.orderUrl).tag(tag).params(params).build().execute(new GenericsCallback<PrePayResponse>() {
            public void handlePrePayResponse(PrePayResponse response, int id) {
                if (mView == null) {
                    return;
                }
                // There are three outcomes. Code 0 with data reports status 1 and calls
                // onPrePayResponse. Any other code with data reports status 0 and calls
                // onPrePayError. A null response or null data reports status 0 with null data and
                // passes the possibly null response to onPrePayError.
                if (response != null && response.getData() != null) {
                    logger.debug("create order onResponse:" + response.toString());

                    // The literal comes first in the comparison, so a null code takes the error
                    // branch instead of throwing.
                    if ("0".equals(response.getCode())) {
                        PayUtil.prePayDataReport(response.getData(), outTradeOrderNo, appId, merchantNo, startTime, "1");
                        payView.onPrePayResponse(response);
                    } else {
                        PayUtil.prePayDataReport(response.getData(), outTradeOrderNo, appId, merchantNo, startTime, "0");
                        payView.onPrePayError(response);
                    }
                } else {
                    PayUtil.prePayDataReport(null, outTradeOrderNo, appId, merchantNo, startTime, "0");
                    payView.onPrePayError(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (mView == null) {
                    return;
                }
                logger.debug("create order onError:" + e);
                // A transport failure shows a network-error toast, then takes the same
                // report-and-error path with a null response, so onPrePayError must accept null.
                Toast.makeText(payView.getActivity(), com.vivo.wallet.common.R.string.common_network_exception, Toast.LENGTH_SHORT).show();
                PayUtil.prePayDataReport(null, outTradeOrderNo, appId, merchantNo, startTime, "0");
                payView.onPrePayError(null);
            }

            @Override
            public void onResponse(PrePayResponse response, int id) {
                // Only forwards to the helper above, which does the actual handling.
                handlePrePayResponse(response,id);
            }
        });

    }

    /**
     * 调用服务器接口支付
     *
     * @param tradeOrderNo 商家订单号
     * @param transToken   请求支付token
     * @param payType      支付方式
     */
    public void confirmNetPay(String tradeOrderNo, String transToken, String payType, String paymentWayCode, String mode) {
        logger.info("netpay start--------------------------------");
        if (mView != null) {
            mView.showLoading();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("tradeOrderNo", tradeOrderNo);
        params.put("transToken", transToken);
        params.put("payType", payType);
        params.put("paymentWayCode", paymentWayCode);
        // requestNo is generated here on each call rather than supplied by the caller.
        params.put("requestNo", AppUtils.getInstance().getNowTime());
        logger.debug("netpay request params：" + params.toString());
        OkHttpUtils.post().url(NetUtil.collectPayUrl).tag("AbstractPayActivity").params(params).build().execute(new GenericsCallback<NetPayResponse>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (mView == null) {
                    return;
                }
                // Unlike the pre-pay callbacks, both net-pay callbacks hide loading before
                // reporting.
                payView.hideLoading();
                logger.debug("create order onError:" + e);

                Toast.makeText(payView.getActivity(), com.vivo.wallet.common.R.string.common_network_exception, Toast.LENGTH_SHORT).show();
                payView.onNetPayError(null);
            }

            @Override
            public void onResponse(NetPayResponse response, int id) {
                handleNetPayResponse(response,id);
            }

            public void handleNetPayResponse(NetPayResponse response, int id) {
                if (mView == null) {
                    return;
                }
                payView.hideLoading();
                if (response != null && response.getData() != null) {
                    logger.debug("confirm netpay onResponse:" + response.toString());
                    // Success needs two checks: the response code must be 0 and the data's
                    // payResult must be 0. For example, code 0 with payResult 1 still goes to
                    // onNetPayError.
                    if ("0".equals(response.getCode())) {
                        if ("0".equals(response.getData().getPayResult())) {
                            payView.onNetPayResponse(response);
                        } else {
                            payView.onNetPayError(response);
                        }
                    } else {
                        payView.onNetPayError(response);
                    }
                } else {
                    payView.onNetPayError(response);
                }
            }
        });
    }

    /**
     * 处理客户端支付
     */
    public void startWeChatPay(NetPayResponse response) {
        if (mView != null) {
            final NetPayResponse netPayResponse = response;
            // Requires a non-null response with non-null data, because getData() is called
            // directly.
            if (!TextUtils.isEmpty(netPayResponse.getData().getPayParam())) {
                IWXAPI api = WXAPIFactory.createWXAPI(payView.getActivity(), null);
                // If WeChat is not installed, the user sees a toast and the method returns without
                // calling showPayResult.
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showShortToast(payView.getActivity().getString(R.string.pay_toast_weixin_not_installed));
                    return;
                }
                Gson gson = new Gson();
                WXPayParams payParams = null;
                try {
                    // Malformed JSON throws here and reports result code -1008 with the trade
                    // order number. A null result, such as from whitespace-only text, reaches the
                    // else branch below and reports the same code.
                    payParams = gson.fromJson(netPayResponse.getData().getPayParam(), WXPayParams.class);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    mView.showPayResult(netPayResponse.getData().getTradeOrderNo(), String.valueOf(-1008), "", false);
                    return;
                }
                PayReq req = new PayReq();
                if (payParams != null) {
                    // The app id from the parsed parameters is registered with the API before the
                    // request is sent.
                    api.registerApp(payParams.appId);
                    req.appId = payParams.appId;
                    req.partnerId = payParams.partnerId;
                    req.prepayId = payParams.prepayId;
                    req.nonceStr = payParams.nonceStr;
                    req.timeStamp = payParams.timestamp;
                    req.packageValue = payParams.packageValue;
                    req.sign = payParams.sign;
                    req.extData = payParams.extData;
                    api.sendReq(req);
                } else {
                    mView.showPayResult(netPayResponse.getData().getTradeOrderNo(), String.valueOf(-1008), "", false);
                }
            } else {
                mView.showPayResult(netPayResponse.getData().getTradeOrderNo(), String.valueOf(-1008), "", false);
            }
        }
    }

    /**
     * 处理客户端支付
     */
    public void startAlipayPay(NetPayResponse response) {
        if (payView == null) {
            return;
        }
        final NetPayResponse netPayResponse = response;
        if (!TextUtils.isEmpty(netPayResponse.getData().getPayParam())) {
            final String payParam = netPayResponse.getData().getPayParam();
            logger.debug("alipay request params:" + payParam);
            // payV2 returns only when the Alipay flow finishes, so this body runs on a pool thread
            // and not on the caller's thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(payView.getActivity());
                    Map<String, String> result = alipay.payV2(payParam, true);
                    // Adds a tradeOrderNo entry to the SDK result map, so the handler receives the
                    // order number alongside the SDK's own keys.
                    result.put("tradeOrderNo", netPayResponse.getData().getTradeOrderNo());
                    logger.info("alipay result:" + result.toString());
                    Message msg = new Message();
                    // Both Alipay paths send only what 1, so the handler cannot tell them apart by
                    // what.
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            //必须异步调用
            ThreadPool.THREADPOOLEXECUTOR.execute(payRunnable);
        } else {
            // Without an Alipay order string, the method reports result code -1008 with the trade
            // order number and never starts the SDK.
            mView.showPayResult(netPayResponse.getData().getTradeOrderNo(), String.valueOf(-1008), "", false);
        }

    }

    /**
     * Takes already-parsed WeChat parameters. A missing WeChat app or null parameters both report
     * result code -1 with an empty order number, unlike the -1008 that startWeChatPay uses.
     */
    public void sendWeChatPayRequest(WXPayParams payParams) {
        if (mView != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(payView.getActivity(), null);
            if (!api.isWXAppInstalled()) {
                ToastUtils.showShortToast(payView.getActivity().getString(R.string.pay_toast_weixin_not_installed));
                mView.showPayResult("", String.valueOf(-1),"",false);
                return;
            }
            PayReq req = new PayReq();
            if (payParams != null) {
                req.appId = payParams.appId;
                req.partnerId = payParams.partnerId;
                req.prepayId = payParams.prepayId;
                req.nonceStr = payParams.nonceStr;
                req.timeStamp = payParams.timestamp;
                req.packageValue = payParams.packageValue;
                req.sign = payParams.sign;
                req.extData = payParams.extData;
                // Registers the app id after filling the request but still before sendReq.
                api.registerApp(payParams.appId);
                api.sendReq(req);
            } else {
                mView.showPayResult("", String.valueOf(-1),"",false);
            }
        }
    }

    /**
     * Alipay payment for NFC data: the DataBean's extInfo is used as the Alipay order string and
     * goes through the same thread-pool and handler path as startAlipayPay.
     */
    public void startNfcAlipayPay(final NfcAliPayRequestBean.DataBean dataBean) {
        if (payView == null) {
            return;
        }
        NetPayResponse netPayResponse = null;
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getExtInfo())) {
            final String payParam = dataBean.getExtInfo();
            VLog.d("CashierPayPresenter", "nfc pay alipay request params:" + payParam);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(payView.getActivity());
                    Map<String, String> result = alipay.payV2(payParam, true);
                    // Puts the merchant number under the tradeOrderNo key, so the handler sees
                    // that value for NFC payments.
                    result.put("tradeOrderNo", dataBean.getMerchantNo());
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            //必须异步调用
            ThreadPool.THREADPOOLEXECUTOR.execute(payRunnable);

        } else {
            // If the data or its extInfo is missing, this builds a NetPayResponse whose only
            // content is the ExceptionManager message for 40002, placed in payParam, and passes it
            // to onNetPayError. Any exception raised while doing so is only logged.
            try {
                netPayResponse = new NetPayResponse();
                NetPayData data = new NetPayData();
                data.setPayParam(ExceptionManager.getInstance().getErrorMessage(40002));
                netPayResponse.setData(data);
                mView.onNetPayError(netPayResponse);
            } catch (Exception e) {
                VLog.e("CashierPayPresenter", e.getMessage());
            }
        }
    }

}
