/*
 * Keeps two small records in the private SharedPreferences file named by FILE_NAME: the last
 * polling timestamp and per-key bind results. A bind result is stored as the current openId, then
 * FIXED_FIELD, then "true" or "false", so a later read trusts it only for the same account.
 * Writing takes the openId from RailwayController, while reading compares against the openId
 * queried from the ASSISTANT business wrapper's dev ability. Writes use apply and are not awaited.
 */
package com.dorrelix.trainsdk.business.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.controller.RailwayController;

public class SharedPreferencesStorage {
    private static final String TAG = "SharedPreferencesStorage";
    public static final String CRGT_BIND_RESULT = "crgt_bind_result";
    public static final String LAST_POLLING_TIME = "last_polling_time";

    /**
     * Separator between the openId and the boolean text in a stored bind result.
     */
    public static final String FIXED_FIELD = "@vivo@";
    public static final String FILE_NAME = "crgt_sp";

    public static void putLastPollingTime(Context context, long timestamp) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(LAST_POLLING_TIME, timestamp);

        // apply queues the write asynchronously, so the method returns before it reaches disk.
        editor.apply();
    }

    public static long getLastPollingTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no polling time has ever been stored.
        long ret = sharedPreferences.getLong(LAST_POLLING_TIME, 0);

        return ret;
    }

    /**
     * 尝试保存绑定结果
     * @param context 上下文
     * @param key 存储的key
     * @param result 绑定结果
     */
    public static void putBindResult(Context context, String key, boolean result) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String openId = RailwayController.getInstance(context).getOpenId();
        // Without an openId nothing is written, so any earlier value under key stays as it was.
        if (TextUtils.isEmpty(openId)) {
            LogTool.d(TAG, "putBindResult openId is empty");
            return;
        }

        // For example, openId "u1" and result true store "u1", then FIXED_FIELD, then "true".
        editor.putString(key, openId + FIXED_FIELD + Boolean.toString(result));

        editor.apply();
    }

    /**
     * 获取绑定结果
     * @param context 上下文
     * @param key 存储的key
     * @return 保存时的openId与当前openId一致时返回保存的结果，否则返回false
     */
    public static boolean getBindResult(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String result = sharedPreferences.getString(key, null);
        LogTool.d(TAG, "getBindResult result :" + result);
        if (TextUtils.isEmpty(result)) {
            return false;
        }

        // Any missing link in the chain to the current openId makes the result read as false.
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            LogTool.d(TAG, "getOpenId businessWrapper == null");
            return false;
        }
        ICrgtDevAbility devAbility = businessWrapper.getDevAbility();
        if (devAbility == null) {
            LogTool.d(TAG, "getOpenId devAbility == null");
            return false;
        }

        try{
            // split takes a regex, and FIXED_FIELD has no metacharacters, so it splits literally.
            // A value without the separator gives one element, and splits[1] then throws, which
            // the catch turns into false.
            String[] splits = result.split(FIXED_FIELD);
            LogTool.d(TAG, "getBindResult splits :" + splits.toString());
            if (TextUtils.equals(splits[0], devAbility.queryOpenId())) {
                // parseBoolean gives true only for "true" in any letter case. Any other text, or
                // an openId that does not match, returns false.
                return Boolean.parseBoolean(splits[1]);
            }
        } catch (Exception e) {
            LogTool.d(TAG, "getBindResult err :" + e.toString());
            return false;
        }

        return false;
    }
}
