/*
 * Collects the fields of a payment call (order number, pay type code, password, fingerprint sign
 * and a pass-through token) and turns them into a request map through BaseRequest.toMap, which
 * reads this class's declared fields by reflection. Only non-empty String fields reach the map,
 * keyed by their Java names such as mTradeOrderNo, so renaming a field changes the key sent. The
 * logger field has type Logger, which getFieldValue turns into an empty string, so it is dropped.
 */
package com.vivo.wallet.pay.bean.request;

import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;

import java.util.Map;

public class PayRequest extends BaseRequest {
    /**
     * 统一下单的交易单号
     */
    private String mTradeOrderNo;
    /**
     * 支付方式编号
     */
    private String mPayTypeCode;
    /**
     * 支付密码
     */
    private String mPayPassword;
    /**
     * 使用指纹支付,指纹sign标识
     */
    private String mFingerPrintSign;
    /**
     * 透传参数
     */
    private String mTransToken;


    private Logger mLogger = LoggerFactory.getLogger(PrePayRequest.class);

    @Override
    public Map<String, String> createRequest() {
        // Logs through toString first, which masks the password and fingerprint sign; the returned
        // map still carries their actual values when they are set.
        mLogger.debug("request params：" + this.toString());
        return super.toMap(this);
    }



    /**
     * The trailing super.toString() adds Object's class-name@hash text, since BaseRequest declares
     * no toString.
     */
    @Override
    public String toString() {
        // 密码与指纹签名不输出明文
        return "PayRequest{"
                + "mTradeOrderNo='" + mTradeOrderNo + '\''
                + ", mPayTypeCode='" + mPayTypeCode + '\''
                + ", mPayPassword='" + (mPayPassword == null ? null : "***") + '\''
                + ", mFingerPrintSign='" + (mFingerPrintSign == null ? null : "***") + '\''
                + ", mTransToken='" + mTransToken + '\''
                + '}'
                + super.toString();
    }

    public String getTradeOrderNo() {
        return mTradeOrderNo;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        mTradeOrderNo = tradeOrderNo;
    }

    public String getPayTypeCode() {
        return mPayTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        mPayTypeCode = payTypeCode;
    }

    public String getPayPassword() {
        return mPayPassword;
    }

    public void setPayPassword(String payPassword) {
        mPayPassword = payPassword;
    }

    public String getFingerPrintSign() {
        return mFingerPrintSign;
    }

    public void setFingerPrintSign(String fingerPrintSign) {
        mFingerPrintSign = fingerPrintSign;
    }

    public String getTransToken() {
        return mTransToken;
    }

    public void setTransToken(String transToken) {
        mTransToken = transToken;
    }
}
