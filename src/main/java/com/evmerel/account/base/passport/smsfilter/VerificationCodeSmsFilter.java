/*
 * Returns the first run of 6 to 8 digits in the SMS body, but only when the body contains the
 * configured text; otherwise it returns null.
 */
package com.evmerel.account.base.passport.smsfilter;

import com.vivo.utils.VALog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤获得验证码
 */
public class VerificationCodeSmsFilter implements SmsFilter {

    private final static String TAG = "VerificationCodeSms";
    private String mFilterAddress;

    public VerificationCodeSmsFilter(String filterAddress) {
        this.mFilterAddress = filterAddress;
    }

    @Override
    public String filter(String address, String smsContent) {
        VALog.d(TAG, "address:" + address);
        // The configured text is searched for in the body, not compared with the sender; address
        // is only logged.
        if (smsContent.contains(mFilterAddress)) {
            String regex = "(\\d{6,8})";
            Pattern p = Pattern.compile(regex);
            Matcher matcher = p.matcher(smsContent);
            if (matcher.find()) {
                // Greedy match from the first digit run: "code 1234567890" yields "12345678", and
                // a run of only 5 digits yields nothing.
                return matcher.group(0);
            }
        }
        return null;
    }

}
