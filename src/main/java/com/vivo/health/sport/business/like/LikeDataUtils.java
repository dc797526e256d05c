package com.vivo.health.sport.business.like;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.framework.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The users the current user liked today in the step ranking. The likes are kept on the phone, so
 * rows show their like state without asking the server; a new day starts with no likes, as the
 * ranking does.
 */
public final class LikeDataUtils {
    private static final String TAG = "LikeDataUtils";
    private static final String PREFS = "sport_like_data";
    private static final String KEY_DAY = "day";
    private static final String KEY_LIKES = "likes";
    private static volatile LikeDataUtils instance;

    private final SharedPreferences prefs;
    private final Set<String> likes = new HashSet<>();
    private String day;

    private LikeDataUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    public static LikeDataUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LikeDataUtils.class) {
                if (instance == null) {
                    instance = new LikeDataUtils(context);
                }
            }
        }
        return instance;
    }

    /** Reads the stored likes again; likes of an earlier day are dropped. */
    public synchronized void load() {
        String today = today();
        likes.clear();
        if (today.equals(prefs.getString(KEY_DAY, null))) {
            likes.addAll(prefs.getStringSet(KEY_LIKES, new HashSet<>()));
        }
        day = today;
    }

    public synchronized boolean isLiked(String userId) {
        checkDay();
        return userId != null && likes.contains(userId);
    }

    public synchronized void addLike(String userId) {
        if (userId == null) {
            return;
        }
        checkDay();
        likes.add(userId);
        save();
    }

    public synchronized void removeLike(String userId) {
        if (userId == null) {
            return;
        }
        checkDay();
        likes.remove(userId);
        save();
    }

    /** The liked user ids, for logging. */
    public synchronized Set<String> getLikeData() {
        checkDay();
        return new HashSet<>(likes);
    }

    /** A readable summary for logs. */
    public synchronized String dump() {
        checkDay();
        return "day=" + day + ", likes=" + likes;
    }

    private void checkDay() {
        if (!today().equals(day)) {
            LogUtils.d(TAG, "new day, likes reset");
            load();
        }
    }

    private void save() {
        prefs.edit().putString(KEY_DAY, day).putStringSet(KEY_LIKES, new HashSet<>(likes)).apply();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
