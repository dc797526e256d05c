/*
 * Maps step counts to WATCH_STEP_BEAN, one row per timestamp, with the timestamp itself as the
 * SQLite row id. Binding, cursor reading and CREATE TABLE all use the order timestamp, then step.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.WatchStepBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of WatchStepBean, keyed by the slot timestamp stored in _id.
 */
public class WatchStepBeanDao extends AbstractDao<WatchStepBean, Long> {

    public static final String TABLENAME = "WATCH_STEP_BEAN";

    /**
     * Properties of entity WatchStepBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Timestamp = new Property(0, long.class, "timestamp", true, "_id");
        public final static Property Step = new Property(1, int.class, "step", false, "STEP");
    }

    public WatchStepBeanDao(DaoConfig config) {
        super(config);
    }

    public WatchStepBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id has no AUTOINCREMENT and is always bound from the primitive timestamp, so the caller
        // chooses every key; a plain insert of a second bean with the same timestamp fails on the
        // primary key, while greenDAO's insertOrReplace overwrites that row's step count.
        db.execSQL("CREATE TABLE " + constraint + "\"WATCH_STEP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"STEP\" INTEGER NOT NULL );"); // 1: step
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCH_STEP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchStepBean entity) {
        stmt.clearBindings();
        // Slot 1 is always bound because a primitive long cannot be null; for example, a timestamp
        // of 1000 becomes rowid 1000.
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getStep());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchStepBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getStep());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check is needed, because the NOT NULL primary key always holds a value.
        return cursor.getLong(offset + 0);
    }

    @Override
    public WatchStepBean readEntity(Cursor cursor, int offset) {
        WatchStepBean entity = new WatchStepBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WatchStepBean entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setStep(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(WatchStepBean entity, long rowId) {
        // rowId equals the timestamp that was bound as _id, so this only writes back the same
        // value.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WatchStepBean entity) {
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WatchStepBean entity) {
        // The key is a primitive and is always set, so no answer is given; any greenDAO path that
        // calls hasKey for this entity ends in UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
