package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.sport.ExerciseRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of ExerciseRecordBean to table EXERCISE_RECORD_BEAN, keyed by the record time
 * stored in _id (Timestamp is the same property).
 */
public class ExerciseRecordBeanDao extends AbstractDao<ExerciseRecordBean, Long> {

    public static final String TABLENAME = "EXERCISE_RECORD_BEAN";

    /**
     * Second names under which some callers reach a property. They sit in a superclass of
     * Properties because greenDAO collects the Property fields Properties itself declares and
     * refuses two fields with one ordinal.
     */
    public static class AliasProperties {
        public final static Property Timestamp = new Property(0, Long.class, "time", true, "_id");
    }

    /**
     * Properties of entity ExerciseRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties extends AliasProperties {
        public final static Property Time = Timestamp;
        public final static Property WalkStep = new Property(1, int.class, "walkStep", false, "WALK_STEP");
    }

    public ExerciseRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public ExerciseRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: time
                "\"WALK_STEP\" INTEGER NOT NULL );"); // 1: walkStep
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExerciseRecordBean entity) {
        stmt.clearBindings();
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(1, time);
        }
        stmt.bindLong(2, entity.getWalkStep());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseRecordBean entity) {
        stmt.clearBindings();
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(1, time);
        }
        stmt.bindLong(2, entity.getWalkStep());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExerciseRecordBean readEntity(Cursor cursor, int offset) {
        ExerciseRecordBean entity = new ExerciseRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExerciseRecordBean entity, int offset) {
        entity.setTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWalkStep(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExerciseRecordBean entity, long rowId) {
        entity.setTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExerciseRecordBean entity) {
        if (entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExerciseRecordBean entity) {
        return entity.getTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
