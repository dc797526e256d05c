/*
 * Maps AppleUserSportGoalRecord to its table for greenDAO. Properties describes three columns, and
 * createTable and dropTable issue the DDL. Both bindValues overloads write an entity into
 * statement parameters 1 to 3 in column order, and readEntity reads the cursor back in the same
 * order, starting at the given offset. The day timestamp is also the primary key, so two records
 * with the same timestamp share one row key, and updateKeyAfterInsert writes the SQLite row id
 * back into the timestamp.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.AppleUserSportGoalRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of AppleUserSportGoalRecord to table APPLE_USER_SPORT_GOAL_RECORD, keyed by the day
 * timestamp stored in _id.
 */
public class AppleUserSportGoalRecordDao extends AbstractDao<AppleUserSportGoalRecord, Long> {

    public static final String TABLENAME = "APPLE_USER_SPORT_GOAL_RECORD";

    /**
     * Properties of entity AppleUserSportGoalRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key: the timestamp lives in column _id, so a query on Timestamp
         * runs against the key.
         */
        public final static Property Timestamp = new Property(0, long.class, "timestamp", true, "_id");
        public final static Property ExerciseTarget = new Property(1, int.class, "exerciseTarget", false, "EXERCISE_TARGET");
        /**
         * The float heat target is kept in a REAL column.
         */
        public final static Property HeatTarget = new Property(2, float.class, "heatTarget", false, "HEAT_TARGET");
    }

    public AppleUserSportGoalRecordDao(DaoConfig config) {
        super(config);
    }

    public AppleUserSportGoalRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call leaves the existing table and its rows untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so the stored timestamp is the row id
        // itself.
        db.execSQL("CREATE TABLE " + constraint + "\"APPLE_USER_SPORT_GOAL_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"EXERCISE_TARGET\" INTEGER NOT NULL ," + // 1: exerciseTarget
                "\"HEAT_TARGET\" REAL NOT NULL );"); // 2: heatTarget
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLE_USER_SPORT_GOAL_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppleUserSportGoalRecord entity) {
        // Clears bindings left by the previous entity on this statement; parameter indices 1 to 3
        // must match the column order in createTable.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getExerciseTarget());
        // The float widens to double for binding, and readEntity narrows it back with getFloat.
        stmt.bindDouble(3, entity.getHeatTarget());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppleUserSportGoalRecord entity) {
        // Same binding for the platform SQLiteStatement path; when a column is added, both
        // overloads have to change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getExerciseTarget());
        stmt.bindDouble(3, entity.getHeatTarget());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, matching ordinal 0 of Timestamp.
        return cursor.getLong(offset + 0);
    }

    @Override
    public AppleUserSportGoalRecord readEntity(Cursor cursor, int offset) {
        // Starts from an empty entity and fills it through the three-argument readEntity.
        AppleUserSportGoalRecord entity = new AppleUserSportGoalRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppleUserSportGoalRecord entity, int offset) {
        // The offset lets this entity's columns follow other columns in the cursor; offset 3, for
        // example, reads columns 3, 4 and 5.
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setExerciseTarget(cursor.getInt(offset + 1));
        entity.setHeatTarget(cursor.getFloat(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppleUserSportGoalRecord entity, long rowId) {
        // After an insert the rowid equals _id, so writing it back sets timestamp to the value
        // that was just inserted.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppleUserSportGoalRecord entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppleUserSportGoalRecord entity) {
        // Every call throws, so no code path for this entity can rely on hasKey; getKey returns
        // the key instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows by key, not only insert them.
        return true;
    }

}
