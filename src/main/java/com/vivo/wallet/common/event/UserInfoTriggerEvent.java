/*
 * Event tagged with a Source value that carries optional user status fields such as open-account,
 * password-set, risk grade, fingerprint support, ID, upload, QR and OCR record values. Only the
 * source is set in the constructor, and it has no setter. Every other field starts null, or 0 for
 * the business type, until a setter fills it. toString prints every field.
 */
package com.vivo.wallet.common.event;

/**
 * 触发更新用户信息的event
 */

public class UserInfoTriggerEvent {

    /**
     * Because this is an int, it reads 0 when no setter was called, unlike the String fields,
     * which read null.
     */
    private int mBusinessType;
    private String mIsOpenAccount;
    private String mIsSetPassword;
    private String mRiskGrade;
    private String mIsSupportFingerprintPay;
    private String mIDStatus;
    private String mUploadStatus;
    private String mQrStatus;
    private String mOcrRecordNo;
    /**
     * Fixed at construction with no setter, so reporting a different source needs a new event.
     */
    private UserInfoTriggerEvent.Source mSource;

    /**
     * The source may be null, since nothing here checks it.
     */
    public UserInfoTriggerEvent(UserInfoTriggerEvent.Source source) {
        mSource = source;
    }

    public String getRiskGrade() {
        return mRiskGrade;
    }

    public void setRiskGrade(String riskGrade) {
        mRiskGrade = riskGrade;
    }

    public String getIsSupportFingerprintPay() {
        return mIsSupportFingerprintPay;
    }

    public void setIsSupportFingerprintPay(String isSupportFingerprintPay) {
        mIsSupportFingerprintPay = isSupportFingerprintPay;
    }

    public String getIsSetPassword() {
        return mIsSetPassword;
    }

    public void setIsSetPassword(String isSetPassword) {
        mIsSetPassword = isSetPassword;
    }

    public String getIsOpenAccount() {
        return mIsOpenAccount;
    }

    public void setIsOpenAccount(String isOpenAccount) {
        mIsOpenAccount = isOpenAccount;
    }

    /**
     * Each constant names a kind of change. The enum has no fields or methods, so a receiver gets
     * only the identity of the value.
     */
    public enum Source {
        //设置过密码
        SET_PWD_SUCCESS,
        //指纹支付修改
        UPDATE_FINGER_PAY_STATUS,
        //上传身份证
        UPLOAD_ID_FILE_SUCCESS,
        //余额变化
        BALANCE_CHANGE,
        //理财余额变化
        FINANCIAL_BALANCE_CHANGE,
        //风险等级更新
        UPDATE_RISK_GRADE,
        //开户
        OPEN_ACCOUNT,
        //活体检测通过
        LIVING_BODY_PASS,
        QR_STATUS,
        //红包余额变化
        RED_PACKET_BALANCE_CHANGE,
        //理财产品购买
        FINANCIAL_PURCHASE;
    }

    public Source getSource() {
        return mSource;
    }

    public String getIDStatus() {
        return mIDStatus;
    }

    public void setIDStatus(String IDStatus) {
        mIDStatus = IDStatus;
    }

    public String getQrStatus() {
        return mQrStatus;
    }

    public void setQrStatus(String qrStatus) {
        mQrStatus = qrStatus;
    }

    public String getOcrRecordNo() {
        return mOcrRecordNo;
    }

    public void setOcrRecordNo(String ocrRecordNo) {
        mOcrRecordNo = ocrRecordNo;
    }

    public String getUploadStatus() {
        return mUploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        mUploadStatus = uploadStatus;
    }

    public int getBusinessType() {
        return mBusinessType;
    }

    public void setBusinessType(int businessType) {
        mBusinessType = businessType;
    }

    /**
     * Every field is printed, with the String fields quoted, so a null shows as 'null'.
     * mBusinessType is also wrapped in quotes although it is an int, e.g. mBusinessType='0' when
     * unset.
     */
    @Override
    public String toString() {
        return "UserInfoTriggerEvent{" +
                "mSource=" + mSource +
                ", mIsSupportFingerprintPay='" + mIsSupportFingerprintPay + '\'' +
                ", mIsSetPassword='" + mIsSetPassword + '\'' +
                ", mRiskGrade='" + mRiskGrade + '\'' +
                ", mIsOpenAccount='" + mIsOpenAccount + '\'' +
                ", mIDStatus='" + mIDStatus + '\'' +
                ", mQrStatus='" + mQrStatus + '\'' +
                ", mOcrRecordNo='" + mOcrRecordNo + '\'' +
                ", mUploadStatus='" + mUploadStatus + '\'' +
                ", mBusinessType='" + mBusinessType + '\'' +
                '}';
    }
}
