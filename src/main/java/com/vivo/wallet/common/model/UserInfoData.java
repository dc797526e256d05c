/*
 * Holds a wallet user's account profile as parsed by Gson: identity details, account and password
 * flags, balances and fund sums, fingerprint and QR code state, and daily point sign-in data.
 * Several flags arrive as strings, and their getters turn them into booleans by checking for
 * exactly "1". The point flags are instead returned as raw strings, to be compared with the
 * constants declared at the top. Field declarations are spread between the accessors, which Java
 * allows.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * User info data.
 */
public class UserInfoData {
    /**
     * These have the same values, "1" and "0", as POINT_SIGNED and POINT_NOT_SIGNED, so only the
     * getter being checked tells the two flags apart. Compare them with getHasUnreceivedPoints
     * using equals.
     */
    public static final String HAS_UNRECEIVED_POINT = "1";//有未领取的积分
    public static final String NO_UNRECEIVED_POINT = "0";//无未领取的积分

    public static final String POINT_NOT_SIGNED = "0";//今日未签到
    public static final String POINT_SIGNED = "1";//今日已签到


    @SerializedName("accountType")
    private String mAccountType;// 账户类型 0:借记卡,1:信用卡

    @SerializedName("birthday")
    private String mBirthday;// 用户生日

    /**
     * Balances and fund sums are longs, so a key missing from the JSON leaves 0, which looks the
     * same as a real zero balance. The red packet and total asset sums arrive as strings instead.
     */
    @SerializedName("balance")
    private long mBalance;

    @SerializedName("fortuneSum")
    private long mFortuneSum;

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    /**
     * Returns -1 when the JSON had no insuranceStatus. The field initializer runs in the implicit
     * no-argument constructor that Gson uses, and a missing key leaves that value untouched. The
     * values 1, 2 and 3 follow the field's comment.
     */
    public int getInsuranceStatus() {
        return mInsuranceStatus;
    }

    public void setInsuranceStatus(int insuranceStatus) {
        mInsuranceStatus = insuranceStatus;
    }

    @SerializedName("insuranceStatus")
    private int mInsuranceStatus = -1;// 保险开通状态 1 开通 2未开通 3无资格

    public long getmBalance() {
        return mBalance;
    }

    public void setmBalance(long mBalance) {
        this.mBalance = mBalance;
    }

    /**
     * True only for the exact string "1". Null, "0", "true" or " 1" all give false, so an absent
     * flag is treated as not set. The same rule applies to the other boolean getters below.
     */
    public boolean getmIsSetPassword() {
        return "1".equals(mIsSetPassword);
    }

    public void setmIsSetPassword(String setPassword) {
        this.mIsSetPassword = setPassword;
    }

    public boolean getmIsIdentification() {
        return "1".equals(mIsIdentification);
    }

    public void setmIsIdentification(String isIdentification) {
        this.mIsIdentification = isIdentification;
    }

    /**
     * Account type stays a raw string, "0" for debit and "1" for credit per the field comment,
     * with no boolean conversion.
     */
    public String getmAccountType() {
        return mAccountType;
    }

    public void setmAccountType(String accountType) {
        this.mAccountType = accountType;
    }

    public String getmIdImageStatus() {
        return mIdImageStatus;
    }

    public void setmIdImageStatus(String idImageStatus) {
        this.mIdImageStatus = idImageStatus;
    }

    /**
     * The user-name accessors read and write mFullName, which Gson maps to the key "fullName";
     * there is no separate user-name field.
     */
    public String getmUserName() {
        return mFullName;
    }

    public void setmUserName(String userName) {
        this.mFullName = userName;
    }

    public String getmIdNo() {
        return mIdNo;
    }

    public void setmIdNo(String idNo) {
        this.mIdNo = idNo;
    }

    public String getmPhoneNum() {
        return mPhoneNum;
    }

    public void setmPhoneNum(String phoneNum) {
        this.mPhoneNum = phoneNum;
    }

    public String getmRiskAppraisal() {
        return mRiskAppraisal;
    }

    public void setmRiskAppraisal(String riskAppraisal) {
        this.mRiskAppraisal = riskAppraisal;
    }

    public boolean getmIsSupportFingerprintPay() {
        return "1".equals(mIsSupportFingerprintPay);
    }

    public void setmIsSupportFingerprintPay(String isSupportFingerprintPay) {
        this.mIsSupportFingerprintPay = isSupportFingerprintPay;
    }

    public long getmMoneyFundSum() {
        return mMoneyFundSum;
    }

    public void setmMoneyFundSum(long moneyFundSum) {
        this.mMoneyFundSum = moneyFundSum;
    }

    /**
     * Usable and frozen amounts come from the keys "fundUsableSum" and "fundFreezeSum", whose
     * names do not match the Java fields or accessors.
     */
    public long getmUsableBalance() {
        return mUsableBalance;
    }

    public void setmUsableBalance(long usableBalance) {
        this.mUsableBalance = usableBalance;
    }

    public long getmFreezeBalance() {
        return mFreezeBalance;
    }

    public void setmFreezeBalance(long freezeBalance) {
        this.mFreezeBalance = freezeBalance;
    }

    public boolean getmIsFreeze() {
        return "1".equals(mIsFreeze);
    }

    public void setmIsFreeze(String freeze) {
        mIsFreeze = freeze;
    }

    public boolean getmIsOpenAccount() {
        return "1".equals(mIsOpenAccount);
    }

    public void setmIsOpenAccount(String isOpenAccount) {
        this.mIsOpenAccount = isOpenAccount;
    }


    public String getmMemberNo() {
        return mMemberNo;
    }

    public void setmMemberNo(String memberNo) {
        this.mMemberNo = memberNo;
    }


    @SerializedName("fullName")
    private String mFullName;// 用户姓名

    @SerializedName("idNo")
    private String mIdNo;// 用户身份证号

    @SerializedName("phoneNumber")
    private String mPhoneNum;// 用户手机号

    @SerializedName("isSetPassword")
    private String mIsSetPassword;// 是否设置支付密码

    @SerializedName("isIdentification")
    private String mIsIdentification;// 是否身份登记激活绑定

    @SerializedName("idImageStatus")
    private String mIdImageStatus;// 证件照是否采集

    @SerializedName("riskAppraisal")
    private String mRiskAppraisal;//用户风险等级

    @SerializedName("isSupportFingerprintPay")
    private String mIsSupportFingerprintPay;//用户是否开启指纹支付

    @SerializedName("moneyFundSum")
    private long mMoneyFundSum;//零钱合计

    @SerializedName("fundUsableSum")
    private long mUsableBalance;//可用金额

    @SerializedName("fundFreezeSum")
    private long mFreezeBalance;//冻结金额

    @SerializedName("isFreeze")
    private String mIsFreeze;//冻结标识

    @SerializedName("isOpenAccount")
    private String mIsOpenAccount;// 是否开通电子账户

    @SerializedName("memberNo")
    private String mMemberNo;// 会员号

    @SerializedName("fingerprintToken")
    private String mFingerprintToken;// 指纹秘钥

    @SerializedName("qrCodeStatus")
    private String mQrCodeStatus;// 二维码状态0：无二维码；1:有二维码

    public String getFingerprintToken() {
        return mFingerprintToken;
    }

    public void setFingerprintToken(String fingerprintToken) {
        mFingerprintToken = fingerprintToken;
    }

    public String getQrCodeStatus() {
        return mQrCodeStatus;
    }

    public void setQrCodeStatus(String qrCodeStatus) {
        mQrCodeStatus = qrCodeStatus;
    }

    public long getmFortuneSum() {
        return mFortuneSum;
    }

    public void setmFortuneSum(long fortuneSum) {
        this.mFortuneSum = fortuneSum;
    }

    @SerializedName("redPacketSum")
    private String mRedPacketSum;//可用红包金额

    @SerializedName("totalAssetSum")
    private String mTotalAsset;// 总资产（元）

    public String getRedPacketSum() {
        return mRedPacketSum;
    }

    public void setRedPacketSum(String redPacketSum) {
        mRedPacketSum = redPacketSum;
    }

    public String getTotalAsset() {
        return mTotalAsset;
    }

    public void setTotalAsset(String totalAsset) {
        mTotalAsset = totalAsset;
    }

    @SerializedName("isPointSign")
    private String mIsPointSign;// 是否签到

    @SerializedName("hasUnreceivedPoints")
    private String mHasUnreceivedPoints;// 是否有未领取的积分

    @SerializedName("dailyPointReward")
    private String mDailyPointReward;// 签到奖励

    /**
     * Returns the raw sign-in flag. Compare it with POINT_SIGNED or POINT_NOT_SIGNED using equals;
     * a null value matches neither.
     */
    public String getIsPointSign() {
        return mIsPointSign;
    }

    public void setIsPointSign(String isPointSign) {
        mIsPointSign = isPointSign;
    }

    public String getHasUnreceivedPoints() {
        return mHasUnreceivedPoints;
    }

    public void setHasUnreceivedPoints(String hasUnreceivedPoints) {
        mHasUnreceivedPoints = hasUnreceivedPoints;
    }

    public String getDailyPointReward() {
        return mDailyPointReward;
    }

    public void setDailyPointReward(String dailyPointReward) {
        mDailyPointReward = dailyPointReward;
    }

}
