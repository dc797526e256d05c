package com.evmerel.account.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.bbkaccountlib.R;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens. The methods that take a Context show the matching message
 * when the input fails.
 */
public class CheckFormatUtil {

    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 16;

    /** A phone number has 5 to 15 digits (ITU E.164 allows at most 15). */
    private static final Pattern PHONE = Pattern.compile("^\\d{5,15}$");
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,8}$");
    private static final Pattern LETTER = Pattern.compile("[A-Za-z]");
    private static final Pattern DIGIT = Pattern.compile("\\d");

    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** Empty input shows the phone hint, a malformed number the phone error. */
    public static boolean checkPhoneNumber(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, R.string.accountsdk_msg_login_phone_hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!checkPhone(phone)) {
            Toast.makeText(context, R.string.accountsdk_msg_login_phone_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean checkVerifyCode(String code) {
        return code != null && VERIFY_CODE.matcher(code).matches();
    }

    /**
     * A password has 6 to 16 characters with at least one letter and one digit. Empty, short,
     * long and simple passwords each show their own message.
     */
    public static boolean checkPassword(Context context, String password) {
        int message = 0;
        if (TextUtils.isEmpty(password)) {
            message = R.string.accountsdk_toast_input_password;
        } else if (password.length() < PASSWORD_MIN_LENGTH) {
            message = R.string.accountsdk_password_to_short;
        } else if (password.length() > PASSWORD_MAX_LENGTH) {
            message = R.string.accountsdk_password_to_long;
        } else if (!LETTER.matcher(password).find() || !DIGIT.matcher(password).find()) {
            message = R.string.accountsdk_password_complex_condition;
        }
        if (message != 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
