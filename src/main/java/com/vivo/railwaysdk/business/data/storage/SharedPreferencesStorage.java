/*
 * Static helpers over the private SharedPreferences file "vivo12306", holding a card state string,
 * bind results under caller-chosen keys, encoded openIds keyed per openId, and a last polling
 * time. A bind result is stored as openId + "@vivo@" + boolean using the controller's openId. It
 * is read back as true only when the stored openId matches the one queried from the ASSISTANT
 * wrapper's dev ability, so a result cached for another account reads as false. Every write uses
 * apply(), which persists in the background while reads see the new value at once.
 */
package com.vivo.railwaysdk.business.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.controller.ChinaRailwayController;

public class SharedPreferencesStorage {
    /**
     * The only key used for the last polling time, by both getLastPollingTime and
     * putLastPollingTime.
     */
    private static final String KEY_OPENID = "";

    public static String getCardStateValue(Context context) {
        SharedPreferences sp = context.getSharedPreferences("vivo12306", Context.MODE_PRIVATE);
        // Returns an empty string when no state has been stored.
        return sp.getString("card_12306_state", "");
    }

    public static void putCardStateValue(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences("vivo12306", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("card_12306_state", value);
        editor.apply();
    }

    /**
     * 缓存12306绑定结果
     */
    public static void putBindResult(Context context, String key, boolean bindResult) {
        SharedPreferences sp = context.getSharedPreferences("vivo12306", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        ChinaRailwayController controller = ChinaRailwayController.getInstance(context);
        String openId = controller.getOpenId();
        // When the controller has no openId nothing is written, and any earlier entry under key is
        // left as it was.
        if (TextUtils.isEmpty(openId)) {
            LogTool.d("SharedPreferencesStorage", "putBindResult openId is empty");
            return;
        }
        // Example: openId "abc" with bindResult true is stored as "abc@vivo@true".
        String value = openId + "@vivo@" + Boolean.toString(bindResult);
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 获取缓存的12306绑定结果
     */
    public static boolean getBindResult(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("vivo12306", Context.MODE_PRIVATE);
        // A null default makes a missing key fall into the empty check below and return false.
        String result = sp.getString(key, null);
        LogTool.d("SharedPreferencesStorage", "getBindResult result :" + result);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        // A cached entry counts only while an ASSISTANT wrapper is registered in
        // BusinessWrapperFactory; without one this returns false.
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            LogTool.d("SharedPreferencesStorage", "getOpenId businessWrapper == null");
            return false;
        }
        IChinaRailwayDevAbility devAbility = businessWrapper.getDevAbility();
        if (devAbility == null) {
            LogTool.d("SharedPreferencesStorage", "getOpenId devAbility == null");
            return false;
        }
        try {
            // An entry with no separator splits into one element; if that element matches, reading
            // splits[1] throws, is caught below, and false is returned.
            String[] splits = result.split("@vivo@");
            LogTool.d("SharedPreferencesStorage", "getBindResult splits :" + splits.toString());
            if (TextUtils.equals(splits[0], devAbility.queryOpenId())) {
                // parseBoolean yields true only for "true" in any letter case; anything else gives
                // false.
                return Boolean.parseBoolean(splits[1]);
            }
        } catch (Exception err) {
            LogTool.d("SharedPreferencesStorage", "getBindResult err :" + err.toString());
        }
        return false;
    }

    /**
     * 是否有了12306绑定的缓存
     */
    public static boolean hasBindCache(Context context, String key) {
        // Only checks that an entry exists, without the openId match, so this can be true while
        // getBindResult returns false.
        SharedPreferences sp = context.getSharedPreferences("vivo12306", Context.MODE_PRIVATE);
        String result = sp.getString(key, null);
        LogTool.d("SharedPreferencesStorage", "hasBindCache result :" + result);
        return !TextUtils.isEmpty(result);
    }

    public static void removeBindResult(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("vivo12306", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    public static String getEncodeOpenId(Context context, String openId) {
        if (context == null || TextUtils.isEmpty(openId)) {
            LogTool.d("SharedPreferencesStorage", "getEncodeOpenId openId is " + openId + " or context is null");
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("vivo12306", Context.MODE_PRIVATE);
        // Keyed as "key_encode_open_id_" + openId; returns an empty string when nothing is stored
        // for that openId.
        return sp.getString("key_encode_open_id_" + openId, "");
    }

    public static void putEncodeOpenId(Context context, String openId, String encodeOpenId) {
        // With a null context or empty openId the write is skipped entirely.
        if (context == null || TextUtils.isEmpty(openId)) {
            LogTool.d("SharedPreferencesStorage", "getEncodeOpenId openId is " + openId + " or context is null");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("vivo12306", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key_encode_open_id_" + openId, encodeOpenId);
        editor.apply();
    }

    public static long getLastPollingTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("vivo12306", Context.MODE_PRIVATE);
        // Returns 0 when no polling time has been stored.
        return sp.getLong(KEY_OPENID, 0);
    }

    public static void putLastPollingTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("vivo12306", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KEY_OPENID, time);
        editor.apply();
    }
}
