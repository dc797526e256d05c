/*
 * Persists small pieces of app state as key/value pairs in the application's default
 * SharedPreferences. The stored state covers card selection, account fields, security and
 * fingerprint flags, upgrade paths, opaque JSON strings and caller-named values. Each getter reads
 * one key from that same file with a type default, and each setter writes through an Editor with
 * commit(), which blocks until the write finishes and returns whether it succeeded.
 * hasSetDefaultBankList and getOrder both read and then write back, and clearDatas wipes the whole
 * file. clickDelayDelay does not touch preferences and keeps its timestamps in static fields.
 */
package com.vivo.pay.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.vivo.pay.base.common.util.Logger;

public class PrefsUtils {
    /**
     * Time in milliseconds of the last clickDelayDelay call that returned false; shared by every
     * caller in the process, and 0 until the first such call.
     */
    private static long lastClickTime = 0;
    /**
     * Holds the current time only while clickDelayDelay runs.
     */
    private static long currentClickTime = 0;
    /**
     * Throws so that even a reflective call to the private constructor cannot create an instance.
     */
    private PrefsUtils() {
        throw new RuntimeException("PrefsUtils can not be initialized!");
    }

    /**
     * Returns null, not an empty string, when no card id has been stored.
     */
    public static String getDefaultDeviceCard(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String virtualCardRefId = pref.getString("virtual_card_ref_id", null);
        Logger.i("PrefsUtils", "getDefaultDeviceCard: virtualCardRefId = " + virtualCardRefId);
        return virtualCardRefId;
    }

    /**
     * In SharedPreferences, putString with null removes the key, after which getDefaultDeviceCard
     * returns null again.
     */
    public static boolean setDefaultDeviceCard(Context context, String virtualCardRefId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("virtual_card_ref_id", virtualCardRefId);
        return editor.commit();
    }
    
    /**
     * False until setDefaultDeviceCardChange has stored a value.
     */
    public static boolean getDefaultDeviceCardChange(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean defaultDeviceCardChange = pref.getBoolean("default_card_change", false);
        Logger.i("PrefsUtils", "getDefaultDeviceCard: virtualCardRefId = "
          + defaultDeviceCardChange);
        return defaultDeviceCardChange;
    }

    public static boolean setDefaultDeviceCardChange(Context context, boolean defaultDeviceCardChange) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("default_card_change", defaultDeviceCardChange);
        return editor.commit();
    }

    /**
     * Stores the list as one opaque string with no parsing or validation.
     */
    public static boolean setSupportBankList(Context context, String cardList) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("bank_list", cardList);
        return editor.commit();
    }

    public static String getSupportBankList(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String cardList = pref.getString("bank_list", "");
        return cardList;
    }

    /**
     * Acts as a one-time latch: the first call finds false, stores true and returns false, and
     * every later call returns true until clearDatas removes the key.
     */
    public static boolean hasSetDefaultBankList(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean hasSetDefault = pref.getBoolean("has_set_default_bank_list", false);
        // The flag is written before returning, so two calls in a row give false, then true.
        if (!hasSetDefault) {
            pref.edit().putBoolean("has_set_default_bank_list", true).commit();
        }
        return hasSetDefault;
    }

    public static boolean getFactoryReset(Context context) {
        boolean isreset = false;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        isreset = pref.getBoolean("has_reset", false);
        Logger.i("PrefsUtils", "getFactoryReset reset = " + isreset);
        return isreset;
    }

    public static boolean setFactoryReset(Context context, boolean isreset) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("has_reset", isreset);
        return editor.commit();
    }

    /**
     * Hands out increasing numbers by returning the stored value and saving that value plus one.
     * The first call returns Integer.MIN_VALUE and stores Integer.MIN_VALUE + 1, and the next call
     * returns Integer.MIN_VALUE + 1. clearDatas restarts the sequence.
     */
    public static int getOrder(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        int order = pref.getInt("order", Integer.MIN_VALUE);
        pref.edit().putInt("order", order + 1).commit();
        return order;
    }

    public static boolean getCardState(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("card_state", false);
    }

    /**
     * Stores the isRemove argument directly under card_state; getCardState returns false until it
     * is set.
     */
    public static boolean setCardState(Context context, boolean isRemove) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("card_state", isRemove);
        return editor.commit();
    }

    /**
     * The uuid, openid and vivotoken getters each return an empty string when their key is unset.
     */
    public static String getAccountUuid(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("uuid", "");
    }

    public static boolean setAccountUuid(Context context, String uuid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uuid", uuid);
        return editor.commit();
    }

    public static String getAccountOpenId(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("openid", "");
    }

    public static boolean setAccountOpenId(Context context, String openid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("openid", openid);
        return editor.commit();
    }

    public static String getAccountToken(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("vivotoken", "");
    }

    public static boolean setAccountToken(Context context, String vivotoken) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("vivotoken", vivotoken);
        return editor.commit();
    }

    /**
     * Returns only the cached flag and does not query the system lock screen.
     */
    public static boolean getKeyGuardSecure(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("keyguard_secure", false);
    }

    public static boolean setKeyGuardSecure(Context context, boolean isSecure) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("keyguard_secure", isSecure);
        return editor.commit();
    }
    
    public static boolean getHasNotify(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("has_notify_balance", false);
    }

    public static boolean setHasNotify(Context context, boolean bl) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("has_notify_balance", bl);
        return editor.commit();
    }

    /**
     * Reads the live global setting rather than preferences; the setting is 1 when airplane mode
     * is on, and the default 0 covers a missing value.
     */
    public static boolean getAirplaneMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }


    /**
     * Debounces repeated actions by returning true when called less than mms milliseconds after
     * the last accepted call. Otherwise it records this call as the new base and returns false.
     * With mms 500 and an accepted call at 1000, a call at 1300 returns true and leaves the base
     * unchanged, and a call at 1600 returns false and becomes the new base.
     */
    public static boolean clickDelayDelay(long mms) {
        currentClickTime = System.currentTimeMillis();
        // While lastClickTime is still 0, the gap is the whole epoch time, so the first call
        // returns false for any realistic mms.
        if (Math.abs(currentClickTime - lastClickTime) < mms)
            return true;
        // Only accepted calls move the base, so a steady stream of fast calls cannot stretch the
        // blocked window.
        lastClickTime = currentClickTime ;
        return false;
    }

    public static boolean setFingerIdJsonArray(Context context, String str) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("fingerid_json_array", str);
        return editor.commit();
    }

    public static String getFingerIdJsonArray(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("fingerid_json_array", "");
    }

    public static boolean setTransRecord(Context context, String str) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("transaction_record", str);
        return editor.commit();
    }

    public static String getTransRecord(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("transaction_record", "");
    }

    public static boolean setHasFingerVerify(Context context, boolean bl){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("has_finger_verify", bl);
        return editor.commit();
    }

    public static boolean getHasFingerVerify(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("has_finger_verify", false);
    }

    /**
     * The stored count is replaced rather than added to, so callers pass the new total; reads
     * default to 0.
     */
    public static boolean setFingerVerifyFailedCount(Context context, int count) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("fingerid_verify_failed_count", count);
        return editor.commit();
    }

    public static int getFingerVerifyFailedCount(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("fingerid_verify_failed_count", 0);
    }

    public static boolean setHasLockScreen(Context context, boolean bl){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("has_lock_screen", bl);
        return editor.commit();
    }


    public static boolean getHasLockScreen(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("has_lock_screen", false);
    }

    /**
     * Removes every key in the default preferences file, including keys written outside this
     * class. Afterwards getOrder starts again at Integer.MIN_VALUE and hasSetDefaultBankList
     * returns false once more.
     */
    public static boolean clearDatas(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        return editor.commit();
    }

    public static boolean setHasUpdgradeTsm(Context context, boolean bl) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("has_updgrade_tsm", bl);
        return editor.commit();
    }

    public static boolean getHasUpdgradeTsm(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("has_updgrade_tsm", false);
    }

    public static boolean setTsmDownloadApkPath(Context context, String str) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("tsm_download_apk_path", str);
        return editor.commit();
    }

    public static String getTsmDownloadApkPath(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("tsm_download_apk_path", "");
    }

    public static boolean setHasAuthPermission(Context context, boolean bl){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("has_auth_permission", bl);
        return editor.commit();
    }

    public static boolean getHasAuthPermission(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("has_auth_permission", false);
    }

    /**
     * Defaults to index 0 when no choice has been saved.
     */
    public static int getDefaultRechargeIndex(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("default_recharge_index", 0);
    }

    public static boolean setDefaultRechargeIndex(Context context, int index) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("default_recharge_index", index);
        return editor.commit();
    }

    /**
     * The caller picks the key, which shares the file with the fixed keys above, so a key such as
     * uuid would read or replace that value.
     */
    public static String getProUrl(Context context, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, "");
    }

    public static boolean setProUrl(Context context, String key, String str) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, str);
        return editor.commit();
    }
}
