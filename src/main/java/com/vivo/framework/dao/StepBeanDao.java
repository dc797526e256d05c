/*
 * Maps step counts between StepBean objects and the STEP_BEAN table, where the caller-supplied
 * timestamp is the primary key rather than an id SQLite picks. bindValues writes both columns on
 * insert, and readEntity rebuilds a bean from a cursor row, reading column n at offset + n.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.StepBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of StepBean, keyed by the slot timestamp stored in _id.
 */
public class StepBeanDao extends AbstractDao<StepBean, Long> {

    public static final String TABLENAME = "STEP_BEAN";

    /**
     * Properties of entity StepBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Timestamp = new Property(0, long.class, "timestamp", true, "_id");
        public final static Property Step = new Property(1, int.class, "step", false, "STEP");
    }

    public StepBeanDao(DaoConfig config) {
        super(config);
    }

    public StepBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the SQLite row id itself; a
        // second row with the same timestamp breaks the key constraint on a plain insert.
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"STEP\" INTEGER NOT NULL );"); // 1: step
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepBean entity) {
        // Both columns are primitives and always bound, so index 1 always carries the timestamp
        // and nothing is left for SQLite to generate.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getStep());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getStep());
    }

    /**
     * No null check: the key column is NOT NULL, so the long at offset is returned boxed.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public StepBean readEntity(Cursor cursor, int offset) {
        StepBean entity = new StepBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StepBean entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setStep(cursor.getInt(offset + 1));
    }

    /**
     * The row id of an INTEGER PRIMARY KEY table equals the bound key, so this writes back the
     * same timestamp: for example, 120000 in, 120000 out.
     */
    @Override
    protected final Long updateKeyAfterInsert(StepBean entity, long rowId) {
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StepBean entity) {
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    /**
     * The key is a primitive long that is never null, so there is no way to tell a new bean from a
     * stored one; any caller of hasKey, such as AbstractDao.save, gets this exception.
     */
    @Override
    public boolean hasKey(StepBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
