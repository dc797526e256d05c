/*
 * Maps each MainCacheData object to one row of a table whose columns are all TEXT except an
 * auto-incremented integer key, for greenDAO's AbstractDao to use when storing and loading.
 * createTable and dropTable build and remove the table. greenDAO calls bindValues to copy fields
 * into statement parameters and readEntity to copy a cursor row back into an object. After an
 * insert, updateKeyAfterInsert stores the row id on the object. The column order in Properties,
 * createTable, the bind indexes and the cursor offsets must all match.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.MainCacheData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of MainCacheData to table MAIN_CACHE_DATA, keyed by the Long id stored in _id.
 */
public class MainCacheDataDao extends AbstractDao<MainCacheData, Long> {

    /**
     * The same name appears literally in the createTable and dropTable SQL, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "MAIN_CACHE_DATA";

    /**
     * Properties of entity MainCacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: bindValues binds it at ordinal plus one, because
         * statement parameters count from 1, and readEntity reads it at offset plus ordinal. Id is
         * the only property marked as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OpenId = new Property(1, String.class, "openId", false, "OPEN_ID");
        public final static Property TodayExercise = new Property(2, String.class, "todayExercise", false, "TODAY_EXERCISE");
        public final static Property RecentExercise = new Property(3, String.class, "recentExercise", false, "RECENT_EXERCISE");
        public final static Property Ranking = new Property(4, String.class, "ranking", false, "RANKING");
        public final static Property HealthInfoList = new Property(5, String.class, "HealthInfoList", false, "HEALTH_INFO_LIST");
        public final static Property CyclingDistance = new Property(6, String.class, "cyclingDistance", false, "CYCLING_DISTANCE");
        public final static Property RunningOutsideDistance = new Property(7, String.class, "runningOutsideDistance", false, "RUNNING_OUTSIDE_DISTANCE");
        public final static Property RunningInsideDistance = new Property(8, String.class, "runningInsideDistance", false, "RUNNING_INSIDE_DISTANCE");
        public final static Property EXTRA = new Property(9, String.class, "EXTRA", false, "EXTRA");
    }

    public MainCacheDataDao(DaoConfig config) {
        super(config);
    }

    public MainCacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite give each new row an id larger than any used before in this
        // table, so a deleted row's id is not handed out again. Every other column is nullable
        // TEXT, which matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_CACHE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OPEN_ID\" TEXT ," + // 1: openId
                "\"TODAY_EXERCISE\" TEXT ," + // 2: todayExercise
                "\"RECENT_EXERCISE\" TEXT ," + // 3: recentExercise
                "\"RANKING\" TEXT ," + // 4: ranking
                "\"HEALTH_INFO_LIST\" TEXT ," + // 5: HealthInfoList
                "\"CYCLING_DISTANCE\" TEXT ," + // 6: cyclingDistance
                "\"RUNNING_OUTSIDE_DISTANCE\" TEXT ," + // 7: runningOutsideDistance
                "\"RUNNING_INSIDE_DISTANCE\" TEXT ," + // 8: runningInsideDistance
                "\"EXTRA\" TEXT );"); // 9: EXTRA
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_CACHE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MainCacheData entity) {
        // greenDAO reuses compiled statements across entities, and clearing first resets every
        // parameter to NULL. Without it, a field that is null here, and so skipped below, would
        // keep the value bound for the previous entity.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, so on insert SQLite chooses the id; a set id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each string field gets the same treatment: it is bound at ordinal plus one when non-null
        // and otherwise left NULL. For example, openId "abc" goes to parameter 2, and a null
        // todayExercise leaves parameter 3 NULL.
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(2, openId);
        }
        String todayExercise = entity.getTodayExercise();
        if (todayExercise != null) {
            stmt.bindString(3, todayExercise);
        }
        String recentExercise = entity.getRecentExercise();
        if (recentExercise != null) {
            stmt.bindString(4, recentExercise);
        }
        String ranking = entity.getRanking();
        if (ranking != null) {
            stmt.bindString(5, ranking);
        }
        String HealthInfoList = entity.getHealthInfoList();
        if (HealthInfoList != null) {
            stmt.bindString(6, HealthInfoList);
        }
        String cyclingDistance = entity.getCyclingDistance();
        if (cyclingDistance != null) {
            stmt.bindString(7, cyclingDistance);
        }
        String runningOutsideDistance = entity.getRunningOutsideDistance();
        if (runningOutsideDistance != null) {
            stmt.bindString(8, runningOutsideDistance);
        }
        String runningInsideDistance = entity.getRunningInsideDistance();
        if (runningInsideDistance != null) {
            stmt.bindString(9, runningInsideDistance);
        }
        String EXTRA = entity.getEXTRA();
        if (EXTRA != null) {
            stmt.bindString(10, EXTRA);
        }
    }

    /**
     * This overload makes the same bindings for a raw Android SQLiteStatement; both overloads must
     * keep identical parameter order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MainCacheData entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(2, openId);
        }
        String todayExercise = entity.getTodayExercise();
        if (todayExercise != null) {
            stmt.bindString(3, todayExercise);
        }
        String recentExercise = entity.getRecentExercise();
        if (recentExercise != null) {
            stmt.bindString(4, recentExercise);
        }
        String ranking = entity.getRanking();
        if (ranking != null) {
            stmt.bindString(5, ranking);
        }
        String HealthInfoList = entity.getHealthInfoList();
        if (HealthInfoList != null) {
            stmt.bindString(6, HealthInfoList);
        }
        String cyclingDistance = entity.getCyclingDistance();
        if (cyclingDistance != null) {
            stmt.bindString(7, cyclingDistance);
        }
        String runningOutsideDistance = entity.getRunningOutsideDistance();
        if (runningOutsideDistance != null) {
            stmt.bindString(8, runningOutsideDistance);
        }
        String runningInsideDistance = entity.getRunningInsideDistance();
        if (runningInsideDistance != null) {
            stmt.bindString(9, runningInsideDistance);
        }
        String EXTRA = entity.getEXTRA();
        if (EXTRA != null) {
            stmt.bindString(10, EXTRA);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0, which matches the nullable Long id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MainCacheData readEntity(Cursor cursor, int offset) {
        MainCacheData entity = new MainCacheData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MainCacheData entity, int offset) {
        // offset is the column where this entity's data starts in the row, so with offset 4, _id
        // is read from column 4 and EXTRA from column 13. Each isNull check turns a NULL column
        // back into a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOpenId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTodayExercise(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecentExercise(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRanking(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHealthInfoList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCyclingDistance(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRunningOutsideDistance(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRunningInsideDistance(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEXTRA(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(MainCacheData entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it is SQLite's row id, so rowId is the id just
        // assigned or bound; writing it back lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MainCacheData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MainCacheData entity) {
        // A null entity throws NullPointerException here, unlike getKey, which returns null for
        // it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity type.
        return true;
    }

}
