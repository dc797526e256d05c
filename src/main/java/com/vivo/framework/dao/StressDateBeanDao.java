/*
 * Maps per-day stress values between StressDateBean objects and the two-column STRESS_DATE_BEAN
 * table, with the caller-supplied timestamp as the primary key in _id. bindValues and readEntity
 * pair the timestamp with position 0 and the value with position 1, and AbstractDao uses them to
 * insert and load beans.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.StressDateBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of StressDateBean to table STRESS_DATE_BEAN, keyed by the day timestamp stored in _id.
 */
public class StressDateBeanDao extends AbstractDao<StressDateBean, Long> {

    public static final String TABLENAME = "STRESS_DATE_BEAN";

    /**
     * Properties of entity StressDateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property timestampProperty = new Property(0, long.class, "timestamp", true, "_id");
        public final static Property valueProperty = new Property(1, int.class, "value", false, "VALUE");
    }

    public StressDateBeanDao(DaoConfig config) {
        super(config);
    }

    public StressDateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY, inserting a second bean with the same timestamp
        // fails on a plain insert; insertOrReplace replaces the old row instead.
        db.execSQL("CREATE TABLE " + constraint + "\"STRESS_DATE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"VALUE\" INTEGER NOT NULL );"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STRESS_DATE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StressDateBean entity) {
        // Clearing first keeps values left from the reused statement's last entity from leaking
        // in, although both columns are rebound every time.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StressDateBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getValue());
    }

    /**
     * Reads the timestamp at offset, the first column of this entity in the cursor; it can't be
     * null because the column is NOT NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public StressDateBean readEntity(Cursor cursor, int offset) {
        StressDateBean entity = new StressDateBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * With offset 0 the timestamp is column 0 and the value is column 1; a join that places this
     * entity later passes a larger offset.
     */
    @Override
    public void readEntity(Cursor cursor, StressDateBean entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setValue(cursor.getInt(offset + 1));
    }

    /**
     * The row id equals the inserted timestamp for this table, so setting it leaves the bean
     * unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(StressDateBean entity, long rowId) {
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StressDateBean entity) {
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    /**
     * Throws because a primitive long key is never null, so no bean can be told apart as not yet
     * stored; AbstractDao.save reaches this and fails.
     */
    @Override
    public boolean hasKey(StressDateBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
