/*
 * Serializable issuer profile with only public String fields. It holds identity and version,
 * display texts, logos and an app package name, plus contact numbers, emails, websites and terms
 * URLs, kept separately for debit and credit cards.
 */
package com.vivo.pay.base.bank.bean;

import java.io.Serializable;

public class Bank implements Serializable{

    private static final String TAG = "Bank";

    public String mIssuerId;

    public String mVersion;

    public String mName;

    public String mDescription;

    public String mLogo;

    public String mContactNumber;

    public String mDebitCallCenterNumber;

    public String mCreditCallCenterNumber;

    public String mDebitEmail;

    public String mCreditEmail;

    public String mDebitWebsite;

    public String mCreditWebsite;

    public String mDebitTcUrl;

    public String mCreditTcUrl;

    public String mTcOption;

    public String mDisplayName;

    public String mPackageName;

    public String mApkLogo;

    /**
     * Prints all eighteen fields in declaration order, each value in single quotes, so unset
     * fields show as 'null'.
     */
    @Override
    public String toString() {
        return "Bank{" +
                "mIssuerId='" + mIssuerId + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mLogo='" + mLogo + '\'' +
                ", mContactNumber='" + mContactNumber + '\'' +
                ", mDebitCallCenterNumber='" + mDebitCallCenterNumber + '\'' +
                ", mCreditCallCenterNumber='" + mCreditCallCenterNumber + '\'' +
                ", mDebitEmail='" + mDebitEmail + '\'' +
                ", mCreditEmail='" + mCreditEmail + '\'' +
                ", mDebitWebsite='" + mDebitWebsite + '\'' +
                ", mCreditWebsite='" + mCreditWebsite + '\'' +
                ", mDebitTcUrl='" + mDebitTcUrl + '\'' +
                ", mCreditTcUrl='" + mCreditTcUrl + '\'' +
                ", mTcOption='" + mTcOption + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", mApkLogo='" + mApkLogo + '\'' +
                '}';
    }
}
