/*
 * Shows the payment-success receipt for an SDK payment and reports how the user left it. onCreate
 * builds the views, lets ARouter fill the route fields, then parses responseJson with Gson into a
 * PayResponse; missing or malformed JSON sets RESULT_OK and closes at once. showPayResult fills
 * the price, product, payment method and coupon rows from the response data. Every exit sets
 * RESULT_OK; the back controls record which one was used in exitType, and onDestroy reports the
 * exit with that value and the trade order number.
 */
package com.vivo.wallet.pay.plugin;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.datareport.PayResultReportUtils;
import com.vivo.wallet.common.model.PayResponse;
import com.vivo.wallet.common.utils.StatusBarHelper;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.pay.R;

import java.text.MessageFormat;

@Route(path = "/healthpay/SuccessPayForSdkActivity")
public class SuccessPayForSdkActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Payment response as JSON, filled by inject from the extra mResponse.
     */
    @Autowired
    String responseJson;

    @Autowired
    String outTradeOrderNo;

    /**
     * Sent as text in the click and exit reports; stays 0 when the extra is absent.
     */
    @Autowired
    int sdkVersion;

    @Autowired
    String packageName;

    /**
     * Exit kind sent by onDestroy: "3" unless a back control changed it to "2" (back icon) or "1"
     * (back text).
     */
    private String exitType = "3";//返回类型

    /**
     * Null until parsing succeeds; both reports then send empty text as the trade order number.
     */
    private PayResponse payResponse;

    private TextView priceTv;
    private TextView bankTv;
    private TextView productNameTv;
    private TextView backTv;
    private ImageView backIv;
    /**
     * Label of the back text view, captured in initViews and sent with both reports.
     */
    private String backText = "";


    /**
     * Coupon rows, hidden when no coupon was applied.
     */
    private ViewGroup discountLayout,discountLayout2;
    private TextView discountDescTv;
    private TextView originPriceTv;


    public SuccessPayForSdkActivity() {
    }

    @Override
    public String getRequestTag() {
        return "SuccessPayForSdkActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_success_pay_for_sdk);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(com.vivo.wallet.common.R.color.common_white), true);
        // Views are looked up before inject and parsing, so showPayResult always finds them set.
        initViews();
        // Until this runs, responseJson, outTradeOrderNo and packageName are null and sdkVersion
        // is 0.
        ARouter.getInstance().inject(this);
        StatusBarHelper.setStatusBarFullScreen(this);
        // Empty JSON and JSON that fails to parse end the same way: RESULT_OK and close, with no
        // receipt shown.
        if(!TextUtils.isEmpty(responseJson)){
            try{
                payResponse = new Gson().fromJson(responseJson,PayResponse.class);
                showPayResult(payResponse);
            }catch(JsonSyntaxException jsonSyntaxException){
                WLog.e("SuccessPayForSdkActivity", "Gson payResponse error:");
                setResult(RESULT_OK);
                finish();
            }
        }else{
            WLog.e("SuccessPayForSdkActivity", "SuccessPayForSdkActivity intent response is null");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() { //点击back, 关闭当前页面
        // System back also returns RESULT_OK and leaves exitType at "3".
        setResult(RESULT_OK);
        super.onBackPressed();
    }


    /**
     * Does nothing when the response or its data is null. Amounts arrive in fen and are shown in
     * yuan through Utils.fenToYuan. Pay type "1" shows bank name and card number only when the
     * bank name is non-empty; "2" shows a fixed label for FORTUNE or BALANCE; any other type
     * leaves bankTv as laid out.
     */
    void showPayResult(PayResponse payResponse){
        if (payResponse != null && payResponse.getData() != null) {
            priceTv.setText(Utils.fenToYuan(payResponse.getData().getTotalFee()));
            productNameTv.setText(payResponse.getData().getProductDesc());
            if("1".equals(payResponse.getData().getPayType())){//bank
                if(!TextUtils.isEmpty(payResponse.getData().getBankName())){
                    bankTv.setText(MessageFormat.format(getString(R.string.pay_result_bankinfo), payResponse.getData().getBankName(), payResponse.getData().getCardNo()));
                }
            }else if("2".equals(payResponse.getData().getPayType())){//balance or fortune
                if("FORTUNE".equals(payResponse.getData().getPaymentWayCode())){
                    bankTv.setText(getString(R.string.pay_pocket_money));
                }else if("BALANCE".equals(payResponse.getData().getPaymentWayCode())){
                    bankTv.setText(getString(R.string.pay_balance));
                }
            }
            // With a coupon (status "1"), totalFee moves to the struck-through original price and
            // amount replaces it as the main price; e.g. totalFee 1000 and amount 800 show the 800
            // value large with the 1000 value crossed out.
            if("1".equals(payResponse.getData().getCouponStatus())){
                discountDescTv.setText(payResponse.getData().getCouponDesc());
                originPriceTv.setText(MessageFormat.format(getString(R.string.pay_ysjgstr), Utils.fenToYuan(payResponse.getData().getTotalFee())));
                // setFlags replaces all paint flags, so anti-aliasing is set again together with
                // the strike-through.
                originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
                priceTv.setText(Utils.fenToYuan(payResponse.getData().getAmount()));
            }else{
                discountLayout.setVisibility(View.GONE);
                discountLayout2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * backText is read here, so the back label must come from the layout rather than be set later
     * in code.
     */
    void initViews(){
        priceTv = (TextView)findViewById(R.id.priceTV);
        bankTv = (TextView)findViewById(R.id.bankTv);
        productNameTv = (TextView)findViewById(R.id.productName);
        backTv = (TextView) findViewById(R.id.backtv);
        backIv = (ImageView) findViewById(R.id.backIv);
        backTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        backText = backTv.getText().toString();
        discountLayout = (ViewGroup)findViewById(R.id.discountlayout);
        discountLayout2 = (ViewGroup)findViewById(R.id.discountlayout2);
        discountDescTv = (TextView)findViewById(R.id.discountdesctv);
        originPriceTv = (TextView)findViewById(R.id.orginpricetv);
    }

    @Override
    public void onDestroy(){
        // Reports after super.onDestroy using whatever exitType the user's last action left; a
        // null payResponse gives an empty order number.
        super.onDestroy();
        PayResultReportUtils.reportWhenExit("1",  "" , exitType, backText,
                String.valueOf(System.currentTimeMillis()), true, String.valueOf(sdkVersion), packageName, payResponse != null && payResponse.getData() != null ? payResponse.getData().getTradeOrderNo() : "");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the two back controls act: the icon sets exitType "2" and the text "1" before the
        // click is reported and the screen closes, so the exit report in onDestroy carries the
        // same choice.
        if (id == R.id.backtv || id == R.id.backIv) {
                if(id == R.id.backIv){
                    exitType = "2";
                }else if(id == R.id.backtv){
                    exitType = "1";
                }
                setResult(RESULT_OK);
                PayResultReportUtils.reportWhenClick("1",  String.valueOf(999) , "0", "0", backText,
                        String.valueOf(System.currentTimeMillis()), true, String.valueOf(sdkVersion), packageName, payResponse != null && payResponse.getData() != null ? payResponse.getData().getTradeOrderNo() : "");
                finish();
        }
    }
}
