/*
 * Bottom-sheet checkout dialog. It reads the order's pre-pay data from its arguments, shows the
 * product, price and a list of payment ways, and reacts to the chosen way. Selecting a row updates
 * the adapter, the shown price and the payMethod code used in trace reports. Confirm sends Alipay
 * and WeChat payments through the presenter, which setPresenter must supply beforehand, while
 * wallet payment builds parameters for the common Cashier and opens its activity. The close
 * button, the back key and invalid arguments all end the hosting activity.
 */
package com.vivo.wallet.pay.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.wallet.common.cashier.Cashier;
import com.vivo.wallet.common.model.CashierParams;
import com.vivo.wallet.common.model.RegisterFpData;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.ClickUtils;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.pay.R;
import com.vivo.wallet.pay.adapter.CashierPayWayAdapter;
import com.vivo.wallet.pay.bean.CashierPayType;
import com.vivo.wallet.pay.bean.PrePayData;
import com.vivo.wallet.pay.bean.response.PrePayResponse;
import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;
import com.vivo.wallet.pay.presenter.CashierPayPresenter;
import com.vivo.wallet.pay.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class CashierPayDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private String payUriParams;
    private PrePayResponse prePayResponse;
    private TextView randomPriceTv;
    private TextView productDescTv;
    private TextView productPriceTv;
    private TextView originalPriceTv;
    private TextView confirmBtn;
    private ImageView closeBtn;
    private ListView payListView;
    private CashierPayWayAdapter payWayAdapter;
    private CashierPayPresenter presenter;
    /**
     * Set from outside before confirming; it is copied into the fingerprint registration data sent
     * to the Cashier, and stays 0 if nobody sets it.
     */
    public long registerTime;
    /**
     * Trace-report code of the selected way: 1 wallet, 2 WeChat, 3 Alipay. It starts at 1 because
     * initViews shows wallet pricing first.
     */
    private int payMethod = 1;
    private String nowTime;

    private Logger logger = LoggerFactory.getLogger(CashierPayDialogFragment.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once per fragment instance, so every confirmNetPay call from this dialog passes
        // the same time value.
        nowTime = AppUtils.getInstance().getNowTime();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_dialog_cashier,null);
        Dialog cashierpaydialog = new Dialog(getActivity(),R.style.PayDialog);

        cashierpaydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cashierpaydialog.setContentView(dialogView);
        // Touches outside do not close the dialog; only the close button, the back key or a
        // payment flow end it.
        cashierpaydialog.setCanceledOnTouchOutside(false);

        Window window = cashierpaydialog.getWindow();
        if (null != window) {
            // Pinned to the bottom at full width and content height, so the dialog appears as a
            // sheet that slides in with PayAnimBottom.
            window.setWindowAnimations(R.style.PayAnimBottom);
            WindowManager.LayoutParams lp = window.getAttributes();
            //对齐底部
            lp.gravity = Gravity.BOTTOM;

            //设置宽度
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            //设置高度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }else{
            logger.error("cashierpaydialog.getWindow is null");
        }

        // Must precede initViews, which reads prePayResponse. With invalid arguments
        // parseArguments has already started finishing the activity, the views stay unbound, and
        // the returned dialog shows the bare layout.
        parseArguments();
        if (prePayResponse != null && prePayResponse.getData() != null) {
            initViews(dialogView);
        }

        cashierpaydialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down of Back is consumed: the activity finishes without dismissing
                // the dialog first, and the matching key-up is left to default handling.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
                    if(getActivity()!=null){
                         getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });

        return cashierpaydialog;
    }

    private void parseArguments() {

        // An empty or missing pay URI parameter ends here, before the pre-pay response is read.
        payUriParams = getArguments().getString("com.vivo.health.ikey.payuriparams");
        if(TextUtils.isEmpty(payUriParams)){
            logger.error("H5 PayParams is null");
            dismissAndFinish();
            return;
        }

        // The pre-pay response arrives as a Parcelable; without it or its data there is nothing to
        // show or pay.
        prePayResponse = getArguments().getParcelable("com.vivo.health.ikey.cashierprepay");
        if(prePayResponse == null || prePayResponse.getData() == null){
            logger.error("mPrepayResponse is null");
            dismissAndFinish();
            return;
        }

    }

    private void initViews(View parentView) {
        randomPriceTv = parentView.findViewById(R.id.randompricetv);
        originalPriceTv = parentView.findViewById(R.id.orginpricetv);
        // Strike-through marks the original price that coupon pricing replaces; anti-alias is set
        // as well because setFlags overwrites all paint flags.
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        payListView = parentView.findViewById(R.id.pay_list);
        confirmBtn = parentView.findViewById(R.id.pay_btn_confirm);
        closeBtn = parentView.findViewById(R.id.pay_btn_close);
        productDescTv = parentView.findViewById(R.id.product_desc);
        productPriceTv = parentView.findViewById(R.id.product_price);

        productDescTv.setText(prePayResponse.getData().getProductDesc());
        // The total fee arrives in fen and is shown in yuan; updateCouponPrice below may replace
        // it with the discounted amount.
        String amountYuan = Utils.fenToYuan(prePayResponse.getData().getTotalFee());
        productPriceTv.setText(amountYuan);
        confirmBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        payWayAdapter = new CashierPayWayAdapter(getActivity(), prePayResponse.getData());
        payListView.setAdapter(payWayAdapter);
        // The adapter keeps the selection; notifyDataSetChanged redraws the rows so they reflect
        // the new position.
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                payWayAdapter.setSelectedPosition(position);
                payWayAdapter.notifyDataSetChanged();
                updatePayMethod(position);
            }
        });
        //按钱包支付显示价格
        updateCouponPrice(true);
    }

    private void updatePayMethod(int position) {
        if(prePayResponse.getData() != null && prePayResponse.getData().getPayCatelogs() != null){
            // Within this dialog, wallet pay is the only way that shows coupon pricing; every
            // other code shows the full price.
            if("WALLET_PAY".equals(prePayResponse.getData().getPayCatelogs().get(position).getPaymentWayCode())){
                updateCouponPrice(true);
            }else {
                updateCouponPrice(false);
            }
            // Codes other than the three listed leave payMethod at its previous value.
            if ("WALLET_PAY".equals(prePayResponse.getData().getPayCatelogs().get(position).getPaymentWayCode())) {
                payMethod = 1;
            } else if ("ALIPAY_APP".equals(prePayResponse.getData().getPayCatelogs().get(position).getPaymentWayCode())) {
                payMethod = 3;
            } else if ("WECHAT_APP".equals(prePayResponse.getData().getPayCatelogs().get(position).getPaymentWayCode())) {
                payMethod = 2;
            }
        }


    }

    /**
     * Does nothing unless couponStatus is "1". Coupon type 3 only toggles the random-price label;
     * any other type switches between a struck original price plus discounted amount and the plain
     * total fee. Example: with totalFee 1000 and amount 800 fen, wallet shows 1000 fen struck
     * through beside 800 fen, both in yuan, and other ways show 1000 fen alone.
     */
    private void updateCouponPrice(boolean show){
        if(prePayResponse!=null){
            if(prePayResponse.getData() != null){
                if("1".equals(prePayResponse.getData().getCouponStatus())){
                    if(3==prePayResponse.getData().getCouponType()){
                        if(show){
                            randomPriceTv.setVisibility(View.VISIBLE);
                        }else{
                            // INVISIBLE keeps the label's space, so the layout does not shift when
                            // switching ways.
                            randomPriceTv.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        if(show){
                            originalPriceTv.setVisibility(View.VISIBLE);
                            originalPriceTv.setText(getString(R.string.pay_cny_symbol) + Utils.fenToYuan(prePayResponse.getData().getTotalFee()));
                            productPriceTv.setText(Utils.fenToYuan(prePayResponse.getData().getAmount()));
                        }else{
                            originalPriceTv.setVisibility(View.INVISIBLE);
                            productPriceTv.setText(Utils.fenToYuan(prePayResponse.getData().getTotalFee()));
                        }
                    }
                }
            }
        }
    }

    public void setPresenter(CashierPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_btn_confirm) {
            // Rapid repeated taps are dropped so one order is not confirmed twice; the click trace
            // is reported before paying.
            if (!ClickUtils.isFastDoubleClick()) {
                reportTrace("079|002|01|033", true);
                confirmPay();
            }
        } else if (id == R.id.pay_btn_close) {
            dismissAndFinish();
        }
    }

    /**
     * 支付方式
     */
    private void confirmPay() {
        // The adapter holds both the selected way and the pre-pay data given to it in initViews.
        CashierPayType payType = payWayAdapter.getSelectedPayType();
        PrePayData prePayData = payWayAdapter.getPrePayData();

        String cashierType = payType.getPaymentWayCode();

        // Codes other than these three do nothing on confirm.
        if ("ALIPAY_APP".equals(cashierType)
                || "WECHAT_APP".equals(cashierType)) {
            //微信支付宝支付
            presenter.confirmNetPay(prePayData.getTradeOrderNo(),
                    prePayData.getTransToken(),
                    payType.getPayType(), cashierType, nowTime);
        } else if ("WALLET_PAY".equals(cashierType)) {
            //钱包支付
           startCashier(prePayData);
        }
    }

    private void startCashier(PrePayData payData){
        if(payData == null){
            return;
        }
        Cashier.Builder mCashierBuilder = new Cashier.Builder(getActivity());
        CashierParams cashierParams = new CashierParams();

        cashierParams.setPayType(Cashier.getFirstUsablePayType(payData.getPayTypes()));

        RegisterFpData registerFpData = new RegisterFpData();
        registerFpData.setChallenge(payData.getChallenge());
        registerFpData.setToken(payData .getToken());
        registerFpData.setExpireTime(payData.getExpireTime());
        registerFpData.setRegisterTime(registerTime);

        cashierParams.setRegisterFpData(registerFpData);
        cashierParams.setSupportFp(payData.getIsSupportFingerPrintPayBoolean());
        if("MOBILE_RECHARGE".equals(payData.getTradeType())){
            cashierParams.setCashierType(60);
        }else {
            cashierParams.setCashierType(50);
        }
        cashierParams.setNeedPayWay(true);
        cashierParams.setProductDesc(payData.getProductDesc());
        cashierParams.setOrderNo(payData.getTradeOrderNo());
        cashierParams.setNeedShowPayWayFirst(false);
        cashierParams.setDiscountDesc(payData.getCouponDesc());
        cashierParams.setDiscountAmount(payData.getCouponAmount());
        cashierParams.setCouponStatus(payData.getCouponStatus());
        // The original amount is the full total fee and the amount is the discounted price,
        // matching the prices shown in updateCouponPrice.
        cashierParams.setOriginalAmount(payData.getTotalFee());
        cashierParams.setAmount(payData.getAmount());
        mCashierBuilder.setCashierParams(cashierParams);

        // The Cashier queries available ways with the order number and pays with the order number
        // plus transaction token, so both come from the same pre-pay data.
        Map<String, String> getPayWayParams = new HashMap<>();
        String getPayWailtUrl = NetUtil.payTypeQueryUrl;
        getPayWayParams.put("tradeOrderNo", payData.getTradeOrderNo());
        mCashierBuilder.setPayWayParams(getPayWailtUrl, getPayWayParams, 12);

        Map<String, String> payParams = new HashMap<>();
        payParams.put("tradeOrderNo", payData.getTradeOrderNo());
        payParams.put("transToken", payData.getTransToken());
        mCashierBuilder.setTransParams(NetUtil.payUrl, payParams);

        mCashierBuilder.setSmsParams(NetUtil.sendCodeUrl, "payment_check_sms");
        Cashier cashier = mCashierBuilder.build();
        cashier.toCashierActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a view trace, with log type 1 and the current payMethod.
        reportTrace("079|001|02|033",false);
    }

    /**
     * Sends a trace only for the MOBILE_RECHARGE and MOBILE_DATA_RECHARGE trade types; other
     * orders build the parameters and report nothing. Clicks use log type 2, views 1. Without
     * pre-pay data the trade type is empty, so nothing is reported.
     */
    public void reportTrace(String traceId, boolean click) {
        String businesstype = "";
        String tradeorderno = "";

        int LogType;
        if(click){
            LogType = 2;
        }else{
            LogType = 1;
        }

        if(prePayResponse != null && prePayResponse.getData()!=null){
            businesstype = prePayResponse.getData().getTradeType();
            tradeorderno = prePayResponse.getData().getTradeOrderNo();
        }

        Map<String, String> params = new HashMap<>();
        params.put("orderid", tradeorderno);
        params.put("pay_method", String.valueOf(payMethod));
        if(prePayResponse != null && prePayResponse.getData() != null){
            params.put("discount_type", String.valueOf(prePayResponse.getData().getCouponType()));
            params.put("discount_amount", String.valueOf(prePayResponse.getData().getCouponAmount()));
        }

        if ("MOBILE_RECHARGE".equals(businesstype)) {
            //话费
            params.put("type", "2");
            DataReportUtils.traceReport(traceId, params,LogType);

        }else if ("MOBILE_DATA_RECHARGE".equals(businesstype)) {
            //流量
            params.put("type", "1");
            DataReportUtils.traceReport(traceId, params,LogType);
        }
    }
}
