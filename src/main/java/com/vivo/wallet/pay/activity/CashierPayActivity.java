/*
 * Cashier screen reached through the route path: it reads a JSON prepay string from the launching
 * intent, asks the presenter for a prepay, then shows CashierPayDialogFragment with the raw string
 * and the prepay response. Payments come back by three paths: the net pay callbacks that start
 * Alipay or WeChat through the presenter, the handler that receives Alipay messages, and
 * onActivityResult for Cashier results. Each path either shows a message dialog or calls
 * finishWithResult, which sets RESULT_OK with an Intent from buildResultIntent. The presenter is
 * created in startCashierPay and destroyed in onDestroy.
 */
package com.vivo.wallet.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.cashier.Cashier;
import com.vivo.wallet.common.cashier.CashierResult;
import com.vivo.wallet.common.model.PayResponse;
import com.vivo.wallet.common.model.TransResult;
import com.vivo.wallet.common.utils.StatusBarHelper;
import com.vivo.wallet.pay.bean.response.NetPayResponse;
import com.vivo.wallet.pay.bean.response.PrePayResponse;
import com.vivo.wallet.pay.fragment.CashierPayDialogFragment;
import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;
import com.vivo.wallet.pay.netpay.NetPayManager;
import com.vivo.wallet.pay.netpay.PayResultCallBack;
import com.vivo.wallet.pay.netpay.alipay.AliPayResult;
import com.vivo.wallet.pay.netpay.alipay.Result;
import com.vivo.wallet.pay.presenter.CashierPayPresenter;
import com.vivo.wallet.pay.view.ICashierPayView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/healthpay/CashierPayActivity")
public class CashierPayActivity extends AbstractPayActivity implements ICashierPayView {
    /**
     * Created in startCashierPay, shared with the dialog fragment, and released in onDestroy.
     */
    private CashierPayPresenter presenter;
    /**
     * Kept so a Cashier result that needs a message dialog can dismiss the cashier dialog first.
     */
    private CashierPayDialogFragment dialogFragment;
    /**
     * Given to the presenter; handleMessage turns Alipay results into showPayResult calls.
     */
    protected NoLeakMyHandler handler;
    private String tradeOrderNo;
    /**
     * Raw JSON from the "prepayparam" extra; also passed unchanged to the dialog fragment.
     */
    private String payParams;
    private Logger logger = LoggerFactory.getLogger(CashierPayActivity.class);
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("onCreate");
        // The handler must exist before startCashierPay runs, since the presenter is built with
        // it.
        handler = new NoLeakMyHandler(this);
        StatusBarHelper.setStatusBarColor(this,getResources().getColor(R.color.common_white),true);
        startCashierPay();
    }

    private void startCashierPay() {
        presenter = new CashierPayPresenter(this, handler);
        try {
            Intent intent = getIntent();
            // Reading the extra is guarded; any exception finishes the activity without a result.
            payParams = intent.getStringExtra("prepayparam");
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            finish();
            return;
        }

        if(TextUtils.isEmpty(payParams))
        {
            logger.error("H5 PayParams is null");
            finish();
            return;
        }
        logger.debug("invoke living payment cashierPay:"+payParams);

        // A parse failure finishes without setResult, like a missing extra
        String appId = null;
        String productDesc = null;
        String merchantNo = null;
        String totalFee = null;
        String sign = null;
        String signType = null;
        String extInfo = null;
        String notifyUrl = null;
        String currencyType = null;
        try {
            // getString throws JSONException for any missing key, so all ten keys must be present,
            // matched case-sensitively (for example notifyURL); a payload lacking only
            // currencyType still aborts.
            JSONObject payParam = new JSONObject(payParams);
            tradeOrderNo = payParam.getString("outTradeOrderNo");
            appId = payParam.getString("appId");
            productDesc = payParam.getString("productDesc");
            merchantNo = payParam.getString("merchantNo");
            totalFee = payParam.getString("totalFee");
            sign = payParam.getString("sign");
            signType = payParam.getString("signType");
            extInfo = payParam.getString("extInfo");
            notifyUrl = payParam.getString("notifyURL");
            currencyType = payParam.getString("currencyType");
        } catch (JSONException e) {
            logger.error("PrePayData's param is null"+e.getLocalizedMessage());
            finish();
            return;
        }

        // This runs only when every field was read.
        presenter.requestPrePay(getRequestTag(), appId, merchantNo, tradeOrderNo, totalFee, productDesc, sign, signType, extInfo, notifyUrl, currencyType, deviceId);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        logger.info("onRestart");
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.info("onStart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        logger.info("onRestoreInstanceState");
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.info("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.info("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.info("onStop");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        logger.info("onSaveInstanceState");
    }

    @Override
    public void onPrePayResponse(PrePayResponse prePayResponse) {
        // The loading dialog is hidden before the cashier dialog is shown.
        hideLoading();
        showCashierDialog(payParams, prePayResponse);
    }

    @Override
    public void onPrePayError(PrePayResponse prePayResponse) {
        hideLoading();
        // A null response or an empty message skips the toast; the activity finishes either way,
        // without a result.
        if (prePayResponse != null) {
            if(!TextUtils.isEmpty(prePayResponse.getMessage())) {
                Toast.makeText(this, prePayResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    private void showCashierDialog(String payParam, PrePayResponse prePayResponse){
        logger.info("invoke livingpayment cashier");
        // Committing a dialog fragment after state has been saved throws IllegalStateException, so
        // a saved or finishing activity finishes instead, without a result.
        if (!isFinishing() && !mIsSavedState) {

            FragmentManager fm = getSupportFragmentManager();
            dialogFragment = new CashierPayDialogFragment();
            dialogFragment.registerTime = System.currentTimeMillis();

            Bundle bundle = new Bundle();
            // The fragment receives the raw parameter string and the prepay response under these
            // keys.
            bundle.putString("com.vivo.health.ikey.payuriparams",payParam);

            bundle.putParcelable("com.vivo.health.ikey.cashierprepay",prePayResponse);
            dialogFragment.setArguments(bundle);
            // The fragment shares this activity's presenter rather than creating its own.
            dialogFragment.setPresenter(presenter);
            dialogFragment.show(fm, "CashierPayDialogFragment");
        } else {
            finish();
            logger.error("CashierPayActivity is Stopped or Finished,Can't show CashierPayDialogFragment");
        }

    }

    @Override
    public void showPayResult(String tradeOrderNo, String payResult, String payErrorMsg, boolean success) {
        // Pay type "3" and an empty openFp are used for every net pay result, whichever channel
        // produced it.
        finishWithResult(buildResultIntent(tradeOrderNo, success, payResult, payErrorMsg, "3","" ));
    }

    @Override
    public void onNetPayResponse(final NetPayResponse netPayResponse) {
        // Payment way codes other than ALIPAY_APP and WECHAT_APP do nothing, leaving the activity
        // open.
        if ("ALIPAY_APP".equals(netPayResponse.getData().getPaymentWayCode())) {
            // The Alipay outcome arrives later as a message on handler, which the presenter was
            // built with.
            presenter.startAlipayPay(netPayResponse);
        } else if ("WECHAT_APP".equals(netPayResponse.getData().getPaymentWayCode())) {
            // The WeChat outcome comes through a callback on the NetPayManager singleton, set
            // before startWeChatPay so it is in place when the result is delivered.
            NetPayManager.getInstance(this).setPayResultCallBack(new PayResultCallBack() {
                @Override
                public void onPayResult(String payResult, String payErrorMsg, boolean success) {
                    showPayResult(netPayResponse.getData().getTradeOrderNo(), payResult, payErrorMsg, success);
                }
            });
            presenter.startWeChatPay(netPayResponse);
        }
    }

    @Override
    public void onNetPayError(NetPayResponse netPayResponse) {
        if (netPayResponse != null) {
            // With code "0" the text comes from the data's payErrorMsg, otherwise from the
            // top-level message; a null response shows nothing and the activity stays open.
            if ("0".equals(netPayResponse.getCode())) {
                showMessageDialog(netPayResponse.getData().getPayErrorMsg(), getResString(com.vivo.wallet.pay.R.string.pay_tip_confirm));
            } else {
                showMessageDialog(netPayResponse.getMessage(), getResString(com.vivo.wallet.pay.R.string.pay_tip_confirm));
            }
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog(getString(com.vivo.wallet.pay.R.string.pay_cashier_msg));
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Other request codes are ignored, as is a null filtered result.
        if (requestCode == Cashier.getRequestCode()) {
            CashierResult result = Cashier.filterResult(requestCode,resultData);

            if(result != null) {

                // Result 2 finishes without setting a result; 0 counts as success and any other
                // value as failure.
                if(result.getResult() == 2) {

                    finish();
                }
                else {

                    boolean success = result.getResult() == 0;

                    Gson gson = new Gson();
                    PayResponse payResponse = null;

                    // A malformed response leaves payResponse null, after which nothing further
                    // happens and the activity stays open.
                    try {
                        payResponse = gson.fromJson(result.getResponse(),PayResponse.class);
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }

                    // The boolean from isOpneFp becomes "1" or "0" for the issupportfp extra.
                    String openFp = "0";
                    if(result.isOpneFp())
                    {
                        openFp = "1";
                    }

                    if(payResponse != null ) {

                        if("0".equals(payResponse.getCode())) {
                            TransResult  transResult = payResponse.getData();

                            if(transResult != null) {

                                // Pay result "4" shows the error text and finishes, without a
                                // result, when OK is tapped; every other pay result is returned to
                                // the caller. Code "0" with null data does nothing.
                                if("4".equals(transResult.getPayResult())) {
                                    if(dialogFragment != null) {
                                        dialogFragment.dismiss();
                                    }
                                    showMessageDialog(transResult.getPayErrorMsg(),getString(com.vivo.wallet.pay.R.string.common_ok),new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }
                                else {

                                    Intent intent = buildResultIntent(transResult.getTradeOrderNo(), success, transResult.getPayResult(), transResult.getPayErrorMsg(), openFp);
                                    // The cast requires PayResponse to be Parcelable.
                                    intent.putExtra("com.vivo.health.ikey.payresponse",(Parcelable) payResponse);
                                    finishWithResult(intent);
                                }
                            }

                        }
                        else {

                            // Non-zero codes that Cashier.isNeedDeal rejects are ignored, leaving
                            // the activity open.
                            if(Cashier.isNeedDeal(payResponse.getCode())) {

                                if(dialogFragment != null) {
                                    dialogFragment.dismiss();
                                }

                                showMessageDialog(payResponse.getMessage(), getString(com.vivo.wallet.pay.R.string.common_ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    private void finishWithResult(Intent intent) {
        // RESULT_OK is set whether or not the payment succeeded; the outcome travels in the
        // success and paystatus extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Releasing back finishes without a result; the press itself goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return false;

        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public String getRequestTag() {
        // Overrides the base tag, so requests carry the presenter's class name.
        return CashierPayPresenter.class.getName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.destroy();
            presenter = null;
        }
        logger.info("onDestroy");
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; once it has been
     * collected, messages are dropped.
     */
    static class NoLeakMyHandler extends Handler {
        private final WeakReference<CashierPayActivity> activityRef;

        public NoLeakMyHandler(CashierPayActivity activity) {
            activityRef = new WeakReference<CashierPayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            super.handleMessage(msg);
            // what 1 carries the Alipay raw result map; any other what reports failure with status
            // -1008 and no order number.
            if (msg.what == 1) {
                Map<String, String> rawResult = (Map<String, String>) msg.obj;
                AliPayResult aliPayResult = new AliPayResult(rawResult);
                String resultInfo = "";
                // resultInfo prefers the trade response msg, falls back to memo when that response
                // is absent, and stays empty when getResult() is null.
                if (aliPayResult.getResult() != null) {
                    if (aliPayResult.getResult().getAlipayTradeAppPayResponse() == null) {
                        resultInfo = aliPayResult.getMemo();
                    } else {
                        resultInfo = aliPayResult.getResult().getAlipayTradeAppPayResponse().getMsg();
                    }
                } else {
                    activityRef.get().logger.debug("aliPayResult is null");
                }
                // For example, "9000" reports success with the order number and resultInfo; "8000"
                // and "6004" report failure with them; "4000", "5000", "6001" and "6002" report
                // failure as -1008 with empty order and message; any other status is reported only
                // when getResult() is non-null, otherwise the activity stays open.
                switch (aliPayResult.getResultStatus()) {
                    case "8000":
                    case "6004":
                        activityRef.get().showPayResult(aliPayResult.getTradeOrderNo(), aliPayResult.getResultStatus(), resultInfo, false);
                        break;
                    case "9000":
                        activityRef.get().logger.debug("alipay success");
                        activityRef.get().showPayResult(aliPayResult.getTradeOrderNo(), aliPayResult.getResultStatus(), resultInfo, true);
                        break;
                    case "4000":
                    case "5000":
                    case "6001":
                    case "6002":
                        activityRef.get().logger.debug("alipay failed:");
                        activityRef.get().showPayResult("", String.valueOf(-1008), "", false);
                        break;
                    default:
                        Result result = aliPayResult.getResult();
                        if (result != null) {
                            activityRef.get().showPayResult(aliPayResult.getTradeOrderNo(), aliPayResult.getResultStatus(),resultInfo, false);
                        }
                        break;
                }
            } else {
                activityRef.get().showPayResult("", String.valueOf(-1008), "", false);
            }
        }
    }
}
