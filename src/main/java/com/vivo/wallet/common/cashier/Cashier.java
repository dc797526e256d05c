/*
 * Collects the request parameters for a cashier screen through a fluent Builder, launches
 * CashierActivity with them as Intent extras, and decodes what that screen returns. The Builder
 * fills one Cashier instance in place. Its constructor creates empty parameter objects, the
 * url-based setters write into whichever object is current, and the overloads taking a
 * BaseRequestParams or CashierParams replace that object. After toCashierActivity starts the
 * screen with request code 8000, the caller passes its onActivityResult data to filterResult. The
 * static helpers pick a default pay type, build parameter maps and make request numbers.
 */
package com.vivo.wallet.common.cashier;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.model.BaseRequestParams;
import com.vivo.wallet.common.model.CashierParams;
import com.vivo.wallet.common.model.CashierRequestKeyParams;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cashier {

    private BaseRequestParams mTransParams;
    private BaseRequestParams mPayWayParams;
    private BaseRequestParams mSmsParams;
    private CashierParams mCashierParams;
    private CashierRequestKeyParams mCashierRequestKeyParams;
    private Activity mContext;

    public static class Builder{
        /**
         * This is the single instance that build() returns, without copying. Builder calls made
         * after build() therefore still change it.
         */
        private Cashier mCashier ;

        public Builder(Activity context){
            mCashier = new Cashier();
            mCashier.mContext = context;
            mCashier.mCashierParams = new CashierParams();
            mCashier.mPayWayParams = new BaseRequestParams();
            mCashier.mSmsParams = new BaseRequestParams();
            mCashier.mTransParams = new BaseRequestParams();
            mCashier.mCashierRequestKeyParams = new CashierRequestKeyParams();
        }

        public Builder setTransParams(String url,Map<String,String> transParams){
            mCashier.mTransParams.setUrl(url);
            mCashier.mTransParams.setParams(transParams);
            return this;
        }

        /**
         * Replaces the default object, so url-based setTransParams calls made afterwards write
         * into the object passed here.
         */
        public Builder setTransParams(BaseRequestParams baseRequestParams){
            mCashier.mTransParams = baseRequestParams;
            return this;
        }

        public Builder setPayWayParams(String url,Map<String,String> payWayParams,int isNeedShowGiftCoupon){
            mCashier.mPayWayParams.setUrl(url);
            mCashier.mPayWayParams.setParams(payWayParams);
            mCashier.mPayWayParams.setBindCardSource(isNeedShowGiftCoupon);
            return this;
        }

        /**
         * Replaces the default object, so later url-based setPayWayParams calls write into the
         * object passed here.
         */
        public Builder setPayWayParams(BaseRequestParams baseRequestParams){
            mCashier.mPayWayParams = baseRequestParams;
            return this;
        }

        public Builder setSmsParams(String url,String smsParams){
            mCashier.mSmsParams.setUrl(url);
            mCashier.mSmsParams.setSmsCodeScene(smsParams);
            return this;
        }

        /**
         * Replaces the default object, so later url-based setSmsParams calls write into the object
         * passed here.
         */
        public Builder setSmsParams(BaseRequestParams baseRequestParams){
            mCashier.mSmsParams = baseRequestParams;
            return this;
        }

        public Builder setSmsParams(String url,String smsParams,String requestNo){
            mCashier.mSmsParams.setUrl(url);
            mCashier.mSmsParams.setSmsCodeScene(smsParams);
            mCashier.mSmsParams.setRequestNo(requestNo);
            return this;
        }

        /**
         * Replaces the whole CashierParams, which discards values from earlier setIsNeedPayWay,
         * setOriginalAmount and similar calls. Call this before those setters.
         */
        public Builder setCashierParams(CashierParams cashierParams){
            mCashier.mCashierParams = cashierParams;
            return this;
        }

        public Builder setCashierRequestKeyParams(CashierRequestKeyParams cashierRequestKeyParams){
            mCashier.mCashierRequestKeyParams = cashierRequestKeyParams;
            return this;
        }

        public Builder setIsNeedPayWay(boolean isNeedPayWay){
            mCashier.mCashierParams.setNeedPayWay(isNeedPayWay);
            return this;
        }

        public Builder setOriginalAmount(String originalAmount){
            mCashier.mCashierParams.setOriginalAmount(originalAmount);
            return this;
        }

        public Builder setDiscountAmount(String discountAmount){
            mCashier.mCashierParams.setDiscountAmount(discountAmount);
            return this;
        }

        public Builder setProductDesc(String productDesc){
            mCashier.mCashierParams.setProductDesc(productDesc);
            return this;
        }

        public Builder setPayType(PayType payType){
            mCashier.mCashierParams.setPayType(payType);
            return this;
        }

        public Builder setCashierTitle(String title){
            mCashier.mCashierParams.setTitle(title);
            return this;
        }

        public Builder setPayWayTitle(String payWayTitle){
            mCashier.mCashierParams.setPayWayTitle(payWayTitle);
            return this;
        }

        public Builder setConfirmBtnText(String btnText){
            mCashier.mCashierParams.setConfirmBtnText(btnText);
            return this;
        }

        public Cashier build(){
            return mCashier;
        }
    }

    public void  toCashierActivity(){
        // Does nothing when the builder was given a null Activity.
        if(null != mContext){
            Intent cashier = new Intent(mContext, CashierActivity.class);
            cashier.putExtra("com.vivo.health.ikey.CASHIER_PARAMS_KEY", mCashierParams);
            cashier.putExtra("com.vivo.health.ikey.TRANS_PARAMS_KEY", mTransParams);
            cashier.putExtra("com.vivo.health.ikey.PAYWAY_PARAMS_KEY", mPayWayParams);
            cashier.putExtra("com.vivo.health.ikey.SMSCODE_PARAMS_KEY",mSmsParams);
            cashier.putExtra("com.vivo.health.ikey.REQUESTKEY_PARAMS_KEY",mCashierRequestKeyParams);
            // The result comes back to this Activity's onActivityResult under request code 8000,
            // the same value getRequestCode returns.
            mContext.startActivityForResult(cashier, 8000);
            mContext.overridePendingTransition(R.anim.common_push_bottom_in, R.anim.common_push_bottom_in );
        }
    }

    /**
     * 解析收银台返回结果
     * @param resultCode 请求码
     * @param data 返回数据
     */
    public static CashierResult filterResult(int resultCode, Intent data){
        // Returns null unless resultCode is 8000 and data is present. Missing extras default to
        // result FAILED, the fingerprint flag to true and need-deal to false.
        CashierResult cashierResult = null;
        if(8000 == resultCode && data != null){
            cashierResult = new CashierResult();
            cashierResult.setResponse(data.getStringExtra("com.vivo.health.ikey.TRANS_RESULT_KEY"));
            cashierResult.setResult(data.getIntExtra("com.vivo.health.ikey.TRANS_RESULT_CODE_KEY",CashierResult.FAILED));
            cashierResult.setOpneFp(data.getBooleanExtra("com.vivo.health.ikey.IS_OPEN_FP_KEY", true));
            cashierResult.setNeedDeal(data.getBooleanExtra("com.vivo.health.ikey.TRANS_RESULT_IS_NEED_DEAL_THIS_CODE", false));
        }
        return cashierResult;
    }

    public static int getRequestCode(){
        return 8000;
    }

    /**
     * Returns false only for the listed codes and true for anything else: "20003" gives false and
     * "99999" gives true. A null code throws NullPointerException, because a switch on a String
     * dereferences it.
     */
    public static boolean isNeedDeal(String code){
        switch (code) {
            case "20006":
            case "20003":
            case "10010":
            case "50010":
            case "35101":
            case "50007":
            case "20015":
            case "20004":
            case "20017":
            case "20021":
                return false;
            default:
                return true;
        }
    }

    /**
     * Keeps list order and treats a pay type as usable when its status is empty or "1". For
     * statuses "0", "1", "" the second entry is returned. A null or empty list, or one with no
     * usable entry, gives null.
     */
    public static PayType getFirstUsablePayType(List<PayType> payTypeList){
        List<PayType> defaultList = new ArrayList<>();
        defaultList.clear();
        PayType useablePayType;
        if (payTypeList != null && payTypeList.size() > 0){
            for (PayType payType : payTypeList) {
                if (TextUtils.isEmpty(payType.getStatus()) || "1".equals(payType.getStatus())){
                    defaultList.add(payType);
                }
            }
        }
        if (defaultList.size() > 0){
            useablePayType = defaultList.get(0);
        }else{
            useablePayType = null;
        }
        return useablePayType;
    }

    /**
     * Returns a new map on every call. With null cashierParams, only orderid, business_type and
     * flowid are set, all as empty strings.
     */
    public static Map<String,String> generateCashierMap(CashierParams cashierParams, PayType payType){
        Map<String,String> requestParams = new HashMap<>();
        if (null != cashierParams){
            requestParams.put("orderid", cashierParams.getOrderNo());
            // SDK calls send an empty business_type and their SDK version. Other calls send the
            // cashier type and an empty version: a non-SDK call with cashier type 60 gives
            // business_type "60", is_vivopay_sdk "0" and vivopay_sdk_version "".
            if(cashierParams.isFromSdkCall()){
                requestParams.put("business_type", "");
            }else{
                requestParams.put("business_type", String.valueOf(cashierParams.getCashierType()));
            }
            requestParams.put("flowid", cashierParams.getFlowId());
            requestParams.put("is_vivopay_sdk",cashierParams.isFromSdkCall() ? "1" : "0");
            if(cashierParams.isFromSdkCall()){
                requestParams.put("vivopay_sdk_version", String.valueOf(cashierParams.getSdkVersion()));
            }else{
                requestParams.put("vivopay_sdk_version", "");
            }
            requestParams.put("package",cashierParams.getThirdAppName());
            requestParams.put("discount_type",String.valueOf(cashierParams.getCouponType()));
            requestParams.put("discount_amount", cashierParams.getDiscountAmount());
        } else {
            requestParams.put("orderid","");
            requestParams.put("business_type", "");
            requestParams.put("flowid", "");
        }
        if (null != payType){
            requestParams.put("paytype", payType.getPayType());
            requestParams.put("bankname", payType.getBankName());
            requestParams.put("cardtype", payType.getCardType());
            requestParams.put("paymentwaycode",payType.getPaymentWayCode());
        }else{
            requestParams.put("paytype", "");
            requestParams.put("bankname","");
            requestParams.put("cardtype", "");
            // The balance key appears, as an empty string, only when no pay type is given.
            requestParams.put("balance","");
            requestParams.put("paymentwaycode","");
        }
        return requestParams;
    }

    public static void errorDialogBtnTraceReport(CashierParams cashierParams, PayType payType, String errorCode,String errorMsg,String btnText){
        Map<String,String> params = Cashier.generateCashierMap(cashierParams,payType);
        params.put("error_code",errorCode);
        params.put("error_msg",errorMsg);
        params.put("button",btnText);
    }

    public static void errorDialogTraceReport(CashierParams cashierParams, PayType payType, String errorCode,String errorMsg){
        Map<String,String> params = Cashier.generateCashierMap(cashierParams,payType);
        params.put("error_code",errorCode);
    }

    /**
     * The request number is the getNowTime value followed by 15 random digits from
     * Utils.randomDigit, so its length depends on the time format.
     */
    public static String generateRequestNo(){
        return AppUtils.getInstance().getNowTime()+ Utils.randomDigit(15);
    }
}
