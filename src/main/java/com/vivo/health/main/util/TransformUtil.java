package com.vivo.health.main.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.main.model.HealthInfoCollection;
import com.vivo.health.main.model.RecentExercise;
import com.vivo.health.main.model.TodayExercise;

/**
 * Turns the home overview's models into JSON for the cache and for tracking, and back. A missing
 * or unreadable cache entry gives an empty model, never null.
 */
public final class TransformUtil {
    private static final String TAG = "TransformUtil";
    private static final Gson GSON = new Gson();

    private TransformUtil() {
    }

    /** JSON of the object; null for null. */
    public static String getObjectStr(Object object) {
        return object == null ? null : GSON.toJson(object);
    }

    public static TodayExercise getTodayExerciseBean(String json) {
        TodayExercise bean = fromJson(json, TodayExercise.class);
        return bean == null ? new TodayExercise() : bean;
    }

    public static RecentExercise getRecentExerciseBean(String json) {
        RecentExercise bean = fromJson(json, RecentExercise.class);
        return bean == null ? new RecentExercise() : bean;
    }

    public static HealthInfoCollection getHealthInfoCollectionBean(String json) {
        HealthInfoCollection bean = fromJson(json, HealthInfoCollection.class);
        return bean == null ? new HealthInfoCollection() : bean;
    }

    private static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.e(TAG, "fromJson " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
