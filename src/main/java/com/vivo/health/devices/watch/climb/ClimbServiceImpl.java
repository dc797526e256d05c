package com.vivo.health.devices.watch.climb;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.ClimbHourBean;
import com.vivo.framework.bean.SportTodayActivity_Climb;
import com.vivo.framework.common.CommonMultiProcessKeyValueUtil;
import com.vivo.framework.service.IClimbService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.health.devices.watch.healthdata.HealthDataModule;
import com.vivo.health.lib.router.physical.ClimbHealthPoint;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Climb data of the watch, kept by the hour (height up and down in metres) in the user's database.
 * The table is not part of the generated session; it is created in the user's database on first
 * use. A watch counts as supporting climb once it has delivered climb data.
 */
@Route(path = "/devices/climbService")
public class ClimbServiceImpl implements IClimbService {

    private static final String TAG = "ClimbServiceImpl";

    private static final String TABLE = "CLIMB_HOUR_DATA";
    /** Prefix of the multi-process key that marks a device id as having delivered climb data. */
    private static final String KEY_CLIMB_DEVICE = "key_climb_device_";

    private static Database sDatabase;

    private final List<OnClimbHeightChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final CompositeDisposable syncTasks = new CompositeDisposable();
    /** Raised by stopClimbSync, so syncs started before it report nothing. */
    private final AtomicInteger syncGeneration = new AtomicInteger();

    @Override
    public void init(Context context) {

    }

    /**
     * Fetches the step and activity data of the connected watch (the climb slots come with it) on
     * an IO thread; the listener, if any, hears the result on the main thread.
     */
    @Override
    public void syncClimbData(OnSyncClimbListener listener) {
        final int generation = syncGeneration.get();
        syncTasks.add(ThreadManager.getInstance().postOnIo(() -> {
            boolean connected = OnlineDeviceManager.isConnected();
            boolean result = connected && HealthDataModule.getInstance().syncData(1, 1);
            LogUtils.d(TAG, "syncClimbData connected:" + connected + " result:" + result);
            ThreadManager.getInstance().postOnMainThread(() -> {
                if (generation != syncGeneration.get()) {
                    return;
                }
                if (result) {
                    notifyClimbChange();
                }
                if (listener == null) {
                    return;
                }
                if (result) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(connected ? "climb sync failed" : "device not connected");
                }
            });
        }));
    }

    @Override
    public void registerClimbChangeListener(OnClimbHeightChangeListener listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    @Override
    public void stopClimbSync() {
        syncGeneration.incrementAndGet();
        syncTasks.clear();
    }

    /**
     * Today's slots are added up by the hour, and each of those hours is replaced by its sums.
     */
    @Override
    public void updateTodayClimbActivities(List<SportTodayActivity_Climb> climbs) {
        if (climbs == null || climbs.isEmpty()) {
            return;
        }
        Map<Long, float[]> hours = new TreeMap<>();
        for (SportTodayActivity_Climb climb : climbs) {
            if (climb == null) {
                continue;
            }
            float[] sum = hours.computeIfAbsent(getHourStart(climb.getTimestamp()), k -> new float[2]);
            sum[0] += climb.getUp();
            sum[1] += climb.getDown();
        }
        saveHours(hours, true);
    }

    @Override
    public void clearClimbData() {
        db().execSQL("DELETE FROM " + TABLE);
        LogUtils.d(TAG, "clearClimbData");
        notifyClimbChange();
    }

    @Override
    public boolean hasClimbData() {
        try (Cursor cursor = db().rawQuery("SELECT 1 FROM " + TABLE + " LIMIT 1", null)) {
            return cursor.moveToFirst();
        }
    }

    /** Height climbed up on the day that starts at dayStart, the hours of that day added up. */
    @Override
    public float getClimbHeight(long dayStart) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        c.add(Calendar.DAY_OF_MONTH, 1);
        try (Cursor cursor = db().rawQuery("SELECT TOTAL(UP) FROM " + TABLE + " WHERE TIMESTAMP >= ? AND TIMESTAMP < ?",
                new String[]{String.valueOf(dayStart), String.valueOf(c.getTimeInMillis())})) {
            return cursor.moveToFirst() ? cursor.getFloat(0) : 0f;
        }
    }

    /** The stored hours (ClimbHourBean) from start to end, both included, oldest first. */
    @Override
    public Object queryClimbRecords(long start, long end) {
        List<ClimbHourBean> list = new ArrayList<>();
        try (Cursor cursor = db().rawQuery("SELECT TIMESTAMP, UP, DOWN, SYNCED FROM " + TABLE
                        + " WHERE TIMESTAMP >= ? AND TIMESTAMP <= ? ORDER BY TIMESTAMP",
                new String[]{String.valueOf(start), String.valueOf(end)})) {
            while (cursor.moveToNext()) {
                list.add(new ClimbHourBean(cursor.getLong(0), cursor.getFloat(1), cursor.getFloat(2), cursor.getInt(3) != 0));
            }
        }
        return list;
    }

    /** Reads the climb data from the watch again; listeners hear of it when the sync succeeds. */
    @Override
    public void refreshClimbData() {
        syncClimbData(null);
    }

    /**
     * The points are added up by the hour, and each of those hours takes that sum as its height up;
     * its height down is kept.
     */
    @Override
    public void saveClimbPoints(List<ClimbHealthPoint> climbRecords) {
        if (climbRecords == null || climbRecords.isEmpty()) {
            return;
        }
        Map<Long, float[]> hours = new TreeMap<>();
        for (ClimbHealthPoint point : climbRecords) {
            if (point == null) {
                continue;
            }
            hours.computeIfAbsent(getHourStart(point.getTimestamp()), k -> new float[2])[0] += point.getHeight();
        }
        saveHours(hours, false);
    }

    /** Whether the current watch has delivered climb data. */
    @Override
    public boolean isClimbSupported() {
        String deviceId = OnlineDeviceManager.getDeviceId();
        return !TextUtils.isEmpty(deviceId)
                && CommonMultiProcessKeyValueUtil.getBooleanWithKey(KEY_CLIMB_DEVICE + deviceId, false);
    }

    /** There is no separate switch: climb is on wherever the current watch supports it. */
    @Override
    public boolean isClimbEnabled() {
        return isClimbSupported();
    }

    @Override
    public boolean isClimbConnected() {
        return OnlineDeviceManager.isConnected() && isClimbSupported();
    }

    /**
     * Writes the hours (start -> {up, down}) whose values differ from the stored ones, as not yet
     * uploaded; withDown false keeps the stored height down. Marks the current watch as supporting
     * climb, and tells the listeners when a row changed.
     */
    private void saveHours(Map<Long, float[]> hours, boolean withDown) {
        String deviceId = OnlineDeviceManager.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            CommonMultiProcessKeyValueUtil.putBoolean(KEY_CLIMB_DEVICE + deviceId, true);
        }
        Database db = db();
        int changed = 0;
        db.beginTransaction();
        try {
            for (Map.Entry<Long, float[]> hour : hours.entrySet()) {
                float up = hour.getValue()[0];
                float down = hour.getValue()[1];
                try (Cursor cursor = db.rawQuery("SELECT UP, DOWN FROM " + TABLE + " WHERE TIMESTAMP = ?",
                        new String[]{String.valueOf(hour.getKey())})) {
                    if (cursor.moveToFirst()) {
                        if (!withDown) {
                            down = cursor.getFloat(1);
                        }
                        if (cursor.getFloat(0) == up && cursor.getFloat(1) == down) {
                            continue;
                        }
                    }
                }
                db.execSQL("INSERT OR REPLACE INTO " + TABLE + " (TIMESTAMP, UP, DOWN, SYNCED) VALUES (?, ?, ?, 0)",
                        new Object[]{hour.getKey(), up, down});
                changed++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        LogUtils.d(TAG, "saveHours hours:" + hours.size() + " changed:" + changed);
        if (changed > 0) {
            notifyClimbChange();
        }
    }

    /** Listeners hear of a change on the main thread. */
    private void notifyClimbChange() {
        ThreadManager.getInstance().postOnMainThread(() -> {
            for (OnClimbHeightChangeListener listener : changeListeners) {
                listener.onClimbChange();
            }
        });
    }

    /** Start of the local hour of timeMs. */
    private static long getHourStart(long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The user's database, with the climb table created in it the first time it is seen. */
    private static synchronized Database db() {
        Database db = CommonInit.INSTANCE.getDaoSession2().getDatabase();
        if (sDatabase != db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE + "\" ("
                    + "\"TIMESTAMP\" INTEGER PRIMARY KEY NOT NULL ,"
                    + "\"UP\" REAL NOT NULL ,"
                    + "\"DOWN\" REAL NOT NULL ,"
                    + "\"SYNCED\" INTEGER NOT NULL );");
            sDatabase = db;
        }
        return db;
    }
}
