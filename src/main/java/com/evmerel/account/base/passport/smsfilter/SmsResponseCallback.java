package com.evmerel.account.base.passport.smsfilter;

/**
 * Hears what the filter picked from a received SMS.
 */
public interface SmsResponseCallback {

    void onCallbackSmsContent(String message);
}
