/*
 * Settings of the skin module, all kept in one preference file through PreferencesUtils. Each
 * setting is a getter and setter pair on its own key with a fixed default. Nothing is cached here,
 * so every call reads or writes the file. Report and item lists are stored as JSON strings
 * produced and parsed by SkinDataController and UserDataController.
 */
package com.vivo.skin.data.sp;

import android.content.Context;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.skin.data.provider.base.PreferencesUtils;

/**
 * 肌肤模块的本地配置：隐私同意、用户 id、检测报告与化妆品数据、提醒设置
 */
public final class SkinSP {
    public static final String FILE_NAME = "skin_config";
    private static final String KEY_PRIVACY_AGREE = "skin_privacy_agree";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_REPORTS = "skin_reports";
    private static final String KEY_GOODS = "user_goods";
    private static final String KEY_SKIN_ALARM = "skin_alarm_enable";
    private static final String KEY_SKIN_ALARM_TIME = "skin_alarm_time";
    private static final String KEY_GOODS_ALARM = "goods_alarm_enable";
    private static final String KEY_GOODS_ALARM_DAYS = "goods_alarm_days";

    private static volatile SkinSP instance;

    private SkinSP() {
    }

    public static SkinSP getInstance() {
        if (instance == null) {
            synchronized (SkinSP.class) {
                if (instance == null) {
                    instance = new SkinSP();
                }
            }
        }
        return instance;
    }

    private Context context() {
        // Looked up on every call instead of stored, so the singleton holds no context reference
        // of its own.
        return BaseApplication.getInstance();
    }

    public boolean isSkinPrivacyAgree() {
        return PreferencesUtils.getBoolean(context(), FILE_NAME, KEY_PRIVACY_AGREE, false);
    }

    public void setSkinPrivacyAgree(boolean agree) {
        PreferencesUtils.putBoolean(context(), FILE_NAME, KEY_PRIVACY_AGREE, agree);
    }

    public String getUserId() {
        // Null when no account has been stored. UserDataController then keeps re-reading this on
        // each getUserId.
        return PreferencesUtils.getString(context(), FILE_NAME, KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        PreferencesUtils.putString(context(), FILE_NAME, KEY_USER_ID, userId);
    }

    public String getReportsJson() {
        // Null until the first report is saved. SkinDataController then starts from an empty list.
        return PreferencesUtils.getString(context(), FILE_NAME, KEY_REPORTS, null);
    }

    public void setReportsJson(String json) {
        PreferencesUtils.putString(context(), FILE_NAME, KEY_REPORTS, json);
    }

    public String getGoodsJson() {
        return PreferencesUtils.getString(context(), FILE_NAME, KEY_GOODS, null);
    }

    public void setGoodsJson(String json) {
        // UserDataController passes null here to drop the previous account's items.
        PreferencesUtils.putString(context(), FILE_NAME, KEY_GOODS, json);
    }

    public boolean isSkinAlarmEnable() {
        return PreferencesUtils.getBoolean(context(), FILE_NAME, KEY_SKIN_ALARM, false);
    }

    public void setSkinAlarmEnable(boolean enable) {
        PreferencesUtils.putBoolean(context(), FILE_NAME, KEY_SKIN_ALARM, enable);
    }

    /**
     * 检测提醒时间，一天中的分钟数，默认 21:00
     */
    public int getSkinAlarmMinutes() {
        // Minutes since midnight: 21 * 60 = 1260 is 21:00, and 7:30 would be stored as 450.
        return PreferencesUtils.getInt(context(), FILE_NAME, KEY_SKIN_ALARM_TIME, 21 * 60);
    }

    public void setSkinAlarmMinutes(int minutes) {
        PreferencesUtils.putInt(context(), FILE_NAME, KEY_SKIN_ALARM_TIME, minutes);
    }

    public boolean isGoodsAlarmEnable() {
        return PreferencesUtils.getBoolean(context(), FILE_NAME, KEY_GOODS_ALARM, false);
    }

    public void setGoodsAlarmEnable(boolean enable) {
        PreferencesUtils.putBoolean(context(), FILE_NAME, KEY_GOODS_ALARM, enable);
    }

    /**
     * 过期前多少天提醒，默认 7 天
     */
    public int getGoodsAlarmDays() {
        // Days before an item's effective expiry date; with no saved value this is 7.
        return PreferencesUtils.getInt(context(), FILE_NAME, KEY_GOODS_ALARM_DAYS, 7);
    }

    public void setGoodsAlarmDays(int days) {
        PreferencesUtils.putInt(context(), FILE_NAME, KEY_GOODS_ALARM_DAYS, days);
    }
}
