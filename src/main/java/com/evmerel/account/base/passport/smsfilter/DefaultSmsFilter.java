package com.evmerel.account.base.passport.smsfilter;

/**
 * Hands on the whole text of the SMS.
 */
public class DefaultSmsFilter implements SmsFilter {

    @Override
    public String filter(String address, String smsContent) {
        return smsContent;
    }
}
