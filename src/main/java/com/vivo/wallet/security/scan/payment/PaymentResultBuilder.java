package com.vivo.wallet.security.scan.payment;

import com.vivo.safecenter.aidl.payment.PaymentResult;

/**
 * Builds the result of one local scan item the way the security centre reports it.
 */
public class PaymentResultBuilder {

    private int mStatus;
    private int mLevel;
    private int mCategory;
    private int mCount;
    private String mMessage;

    /**
     * The group of the item: 1 Wi-Fi, 2 system, 3 messages, 4 apps.
     */
    public PaymentResultBuilder withStatus(int status) {
        mStatus = status;
        return this;
    }

    /**
     * The scan item (also the message id the scanner posts).
     */
    public PaymentResultBuilder withLevel(int level) {
        mLevel = level;
        return this;
    }

    /**
     * The item's outcome: 0 when it found a risk.
     */
    public PaymentResultBuilder withCategory(int category) {
        mCategory = category;
        return this;
    }

    /**
     * How many risks (or how strong a suggestion) the item found.
     */
    public PaymentResultBuilder withCount(int count) {
        mCount = count;
        return this;
    }

    public PaymentResultBuilder withMessage(String message) {
        mMessage = message;
        return this;
    }

    public PaymentResult build() {
        return new PaymentResult(mStatus, mLevel, mCategory, mCount, mMessage);
    }
}
