package com.evmerel.account.base.passport.smsfilter;

/**
 * Picks what to hand on from a received SMS, or null for nothing.
 */
public interface SmsFilter {

    String filter(String address, String smsContent);
}
