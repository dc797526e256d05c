// Stand-in for com.vivo.utils.EncrptUtils of the phone maker's account SDK (not served by any
// registry): only the members this project calls. They mask a phone number or an e-mail address
// for display.
package com.vivo.utils;

import android.text.TextUtils;

public final class EncrptUtils {

    private EncrptUtils() {
    }

    /** Keeps the first 3 and the last 4 digits: "13812345678" becomes "138****5678". */
    public static String getSecretPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Keeps the first and last letter of the name part: "alice@x.com" becomes "a***e@x.com". */
    public static String getSecretEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return email;
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        String masked = name.length() <= 2 ? name.charAt(0) + "***"
                : name.charAt(0) + "***" + name.charAt(name.length() - 1);
        return masked + email.substring(at);
    }
}
