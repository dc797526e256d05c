package com.vivo.health.main.util;

import android.text.TextUtils;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.MainCacheData;
import com.vivo.framework.dao.MainCacheDataDao;
import com.vivo.framework.utils.LogUtils;

/**
 * The home overview's cache in the database: one row per account (open id).
 */
public final class MainCacheUtil {
    private static final String TAG = "MainCacheUtil";

    private MainCacheUtil() {
    }

    /** The cached overview of the account, or null when there is none. */
    public static MainCacheData get(String openId) {
        if (TextUtils.isEmpty(openId)) {
            return null;
        }
        try {
            return dao().queryBuilder().where(MainCacheDataDao.Properties.OpenId.eq(openId)).limit(1).unique();
        } catch (Exception e) {
            LogUtils.e(TAG, "get: " + e.getMessage());
            return null;
        }
    }

    /** Stores the overview, replacing the account's earlier row. */
    public static void save(MainCacheData data) {
        if (data == null || TextUtils.isEmpty(data.getOpenId())) {
            return;
        }
        try {
            if (data.getId() == null) {
                MainCacheData old = get(data.getOpenId());
                if (old != null) {
                    data.setId(old.getId());
                }
            }
            dao().insertOrReplace(data);
        } catch (Exception e) {
            LogUtils.e(TAG, "save: " + e.getMessage());
        }
    }

    private static MainCacheDataDao dao() {
        return CommonInit.INSTANCE.getDaoSession().getMainCacheDataDao();
    }
}
