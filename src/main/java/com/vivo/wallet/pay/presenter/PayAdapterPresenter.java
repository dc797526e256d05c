/*
 * Sends a pre-pay order request and hands the outcome to an IPayAdapterView. On server code "0"
 * the returned data starts a plugin with the caller's task and type; any other outcome raises a
 * CommonException on the view. Every path first reports through PayUtil.prePayDataReport, passing
 * the order ids, the start time taken before the post, and a "1" or "0" result flag. Each view
 * call is guarded by a null check on mView, so a callback that arrives after the view is gone only
 * logs.
 */
package com.vivo.wallet.pay.presenter;

import android.widget.Toast;

import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.pay.CommonException;
import com.vivo.wallet.pay.ExceptionManager;
import com.vivo.wallet.pay.R;
import com.vivo.wallet.pay.bean.response.PrePayResponse;
import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;
import com.vivo.wallet.pay.plugin.PluginTask;
import com.vivo.wallet.pay.util.NetUtil;
import com.vivo.wallet.pay.util.PayUtil;
import com.vivo.wallet.pay.view.IPayAdapterView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PayAdapterPresenter extends IPayAdapterPresenter<IPayAdapterView> {

    private Logger logger = LoggerFactory.getLogger(NetUtil.class);

    public PayAdapterPresenter(IPayAdapterView view) {
        super(view);
    }

    /**
     * Fills the form map from the arguments as given, with no emptiness checks, shows the waiting
     * message and posts asynchronously. The method returns at once, and the result arrives later
     * in the callback below.
     */
    public void prePay(final PluginTask pluginTask, final int pluginType, final String appId, final
    String merchantNo, final String outTradeOrderNo, String totalFee, String productDesc,
                       String sign, String signType, String extInfo, String notifyUrl, String
                               currencyType, String deviceId) {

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
        // sceneType is fixed at "5" for every pre-pay request sent from here.
        params.put("sceneType", "5");
        params.put("deviceId", deviceId);
        params.put("notifyURL", notifyUrl);

        logger.debug("paypresenter prepay request params：" + params.toString());
        // Taken before the post and declared final so the callbacks can pass the same
        // request-start moment to every data report.
        final Long startTime = System.currentTimeMillis();
        OkHttpUtils.post().url(NetUtil.orderUrl).tag("AbstractPayActivity")
                .params(params).build().execute(new GenericsCallback<PrePayResponse>() {
            @Override
            public void onResponse(PrePayResponse response, int id) {
                // The response object is assumed to be a PrePayResponse; any other type fails the
                // cast the generic callback makes before this call.
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures end here: a toast, a "0" report with no data, and the
                // exception registered under -1001.
                logger.debug("create order onError:" + e);
                if (mView != null) {
                    Toast.makeText(mView.getContext(), com.vivo.wallet.common.R.string
                            .common_network_exception, Toast.LENGTH_SHORT).show();
                    PayUtil.prePayDataReport(null, outTradeOrderNo, appId,
                            merchantNo, startTime, "0");
                    CommonException exception = ExceptionManager.getInstance()
                            .createException(-1001);
                    mView.onException(exception);
                }
            }

            // Has three outcomes. Data with code "0" starts the plugin. Data with another code
            // raises a server-coded exception. A null response or null data raises the -1000
            // exception with a null-data report.
            public void handleResponse(PrePayResponse response, int id) {
                if (mView != null) {
                    if (response != null && response.getData() != null) {
                        logger.debug("create order onResponse:" + response.toString());
                        if("0".equals(response.getCode())) {
                            PayUtil.prePayDataReport(response.getData(), outTradeOrderNo, appId,
                                    merchantNo, startTime, "1");
                            mView.startPlugin(response.getData(), pluginTask, pluginType);
                        } else {
                            PayUtil.prePayDataReport(response.getData(), outTradeOrderNo, appId,
                                    merchantNo, startTime, "0");
                            // The -1000 exception is only a default. It is replaced when the
                            // server code parses as an int: code "20004" gives
                            // CommonException(20004, message). A code such as "E1", or a null
                            // code, makes parseInt throw, and the default is kept.
                            CommonException exception = ExceptionManager.getInstance().createException(-1000);
                            try {
                                exception = new CommonException(Integer.parseInt(response.getCode()), response.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mView.onException(exception);
                        }
                    } else {
                        PayUtil.prePayDataReport(null, outTradeOrderNo, appId,
                                merchantNo, startTime, "0");
                        CommonException exception = ExceptionManager.getInstance().createException(-1000);
                        mView.onException(exception);
                    }
                }
            }
        });
    }
}
