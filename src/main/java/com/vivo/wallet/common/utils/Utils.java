package com.vivo.wallet.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;

import com.vivo.ic.BaseLib;
import com.vivo.wallet.common.fingerprint.UnFingerPrintPermissionException;
import com.vivo.wallet.common.fingerprint.VivoFingerprint;
import com.vivo.wallet.common.model.PayType;

import java.io.File;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the wallet pages: money and card text, dates, the stored user info and third-party
 * configuration, url and device checks.
 */
public class Utils {

    private static final String TAG = "Utils";

    private static final String SP_KEY_USER_INFO = "com.vivo.wallet.spkey.userinfo";
    private static final String SP_KEY_THIRD_CONFIG = "com.vivo.wallet.spkey.thirdconfig";

    /**
     * The ROM setting that opens the NFC cards with a double press of the power key.
     */
    private static final String SETTING_NFC_DOUBLE_POWER_KEY = "vivo_nfc_double_power_key";

    /**
     * Hosts of the company's own pages end with this suffix.
     */
    private static final String COMPANY_HOST_SUFFIX = ".example";

    /**
     * Card type names by the card type code: "0" debit card, "1" credit card.
     */
    private static final String[] CARD_TYPE_NAMES = new String[]{"储蓄卡", "信用卡"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private Utils() {
    }

    /**
     * Fen (a string of whole fen) to yuan with two decimals, e.g. "1234" to "12.34"; "0.00" for an
     * empty or unparsable amount.
     */
    public static String fenToYuan(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "0.00";
        }
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            WLog.e(TAG, "fenToYuan error: " + fen);
            return "0.00";
        }
    }

    /**
     * A random string of the given number of decimal digits.
     */
    public static String randomDigit(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Bank name, card type and the last four digits, e.g. "招商银行储蓄卡(1234)".
     */
    public static String groupBankName(String bankName, String cardNo, String cardType) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(bankName)) {
            sb.append(bankName);
        }
        if ("0".equals(cardType) || "1".equals(cardType)) {
            sb.append(CARD_TYPE_NAMES[Integer.parseInt(cardType)]);
        }
        if (!TextUtils.isEmpty(cardNo)) {
            String tail = cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
            sb.append('(').append(tail).append(')');
        }
        return sb.toString();
    }

    /**
     * Pay type "2" shows the bank name alone; the others the bank name, card type and number.
     */
    public static String groupPayTypeName(PayType payType) {
        if (payType == null) {
            return "";
        }
        if ("2".equals(payType.getPayType())) {
            return payType.getBankName();
        }
        return groupBankName(payType.getBankName(), payType.getCardNo(), payType.getCardType());
    }

    /**
     * A six-digit password is simple when all digits are the same or they run up or down by one
     * (111111, 123456, 654321).
     */
    public static boolean isNotSimple(String pwd) {
        if (TextUtils.isEmpty(pwd) || pwd.length() < 2) {
            return false;
        }
        boolean same = true;
        boolean ascending = true;
        boolean descending = true;
        for (int i = 1; i < pwd.length(); i++) {
            int diff = pwd.charAt(i) - pwd.charAt(i - 1);
            same &= diff == 0;
            ascending &= diff == 1;
            descending &= diff == -1;
        }
        return !(same || ascending || descending);
    }

    public static int getGenerateViewId() {
        return View.generateViewId();
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Yesterday as yyyy-MM-dd.
     */
    public static String getBeforeDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String getBase64(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * The user info JSON of the wallet user; null (or an empty value) clears it.
     */
    public static void saveUserInfo(String userInfoJson) {
        if (TextUtils.isEmpty(userInfoJson)) {
            PreferenceManager.getInstance().remove(SP_KEY_USER_INFO);
        } else {
            PreferenceManager.getInstance().putString(SP_KEY_USER_INFO, userInfoJson);
        }
    }

    public static String getUserInfo() {
        return PreferenceManager.getInstance().getString(SP_KEY_USER_INFO, "");
    }

    /**
     * The third-party configuration JSON; null (or an empty value) clears it.
     */
    public static void saveThirdConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            PreferenceManager.getInstance().remove(SP_KEY_THIRD_CONFIG);
        } else {
            PreferenceManager.getInstance().putString(SP_KEY_THIRD_CONFIG, configJson);
        }
    }

    public static String getThirdConfig() {
        return PreferenceManager.getInstance().getString(SP_KEY_THIRD_CONFIG, "");
    }

    /**
     * True for an https or http page of one of the company's hosts.
     */
    public static boolean isVivoUrl(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        String scheme = uri.getScheme();
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        return uri.getHost().toLowerCase(Locale.ROOT).endsWith(COMPANY_HOST_SUFFIX);
    }

    /**
     * True for a page that may use the js interfaces: a bundled page, a company page, or any page
     * while all are allowed, as HtmlWebClient lets a page's bridge calls through.
     */
    public static boolean isTrustedPageUrl(String pageUrl) {
        return URLUtil.isAssetUrl(pageUrl) || isVivoUrl(pageUrl == null ? null : Uri.parse(pageUrl))
                || BaseConstants.isAllowAllUrl();
    }

    /**
     * Signs of an emulator: generic build names, an emulator kernel or its pipe files.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || new File("/dev/qemu_pipe").exists()
                || new File("/dev/socket/qemud").exists();
    }

    /**
     * 1 when the permission is granted to the app, 3 when it is not.
     */
    public static int getPermissionStatus(String permission) {
        Context context = BaseLib.getContext();
        if (context == null) {
            return 3;
        }
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED ? 1 : 3;
    }

    /**
     * True when the phone's fingerprint sensor sits under the display.
     */
    public static boolean isUDFingerPrint(VivoFingerprint vivoFingerprint, Activity activity) {
        if (vivoFingerprint == null || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (activity.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            return vivoFingerprint.isSupportUDFP();
        } catch (UnFingerPrintPermissionException e) {
            WLog.e(TAG, "isUDFingerPrint error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Turns the double-press-of-the-power-key shortcut to the NFC cards on or off.
     */
    public static void setNfcSettingOpen(boolean open) {
        Context context = BaseLib.getContext();
        if (context == null) {
            return;
        }
        try {
            Settings.System.putInt(context.getContentResolver(), SETTING_NFC_DOUBLE_POWER_KEY, open ? 1 : 0);
        } catch (Exception e) {
            WLog.e(TAG, "setNfcSettingOpen error: " + e.getMessage());
        }
    }

    /**
     * Opens the app's start page on top of a cleared task.
     */
    public static void toHomeActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            WLog.e(TAG, "toHomeActivity: no launcher activity");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
