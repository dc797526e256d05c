/*
 * Stores PhoneStepBean objects as rows of two NOT NULL integers, timestamp and step, where the
 * timestamp itself is the primary key. Because the key is a primitive long that is always bound,
 * the row id comes from the entity rather than from SQLite. readKey and readEntity read both
 * columns directly, and updateKeyAfterInsert writes back the same value that was bound. hasKey
 * cannot be used with this entity.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.PhoneStepBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of PhoneStepBean, keyed by the slot timestamp stored in _id.
 */
public class PhoneStepBeanDao extends AbstractDao<PhoneStepBean, Long> {

    public static final String TABLENAME = "PHONE_STEP_BEAN";

    /**
     * Properties of entity PhoneStepBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is a primitive long, so an entity always has a key value, 0 if never
         * set.
         */
        public final static Property Timestamp = new Property(0, long.class, "timestamp", true, "_id");
        public final static Property Step = new Property(1, int.class, "step", false, "STEP");
    }

    public PhoneStepBeanDao(DaoConfig config) {
        super(config);
    }

    public PhoneStepBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY NOT NULL, so it is SQLite's row id and equals the bound
        // timestamp. Inserting timestamp 1000 with step 50 creates row 1000, and a second plain
        // insert with timestamp 1000 fails on the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE_STEP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"STEP\" INTEGER NOT NULL );"); // 1: step
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHONE_STEP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhoneStepBean entity) {
        // Clearing before binding matches the pattern used for reused statements, even though both
        // parameters are always bound here.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getStep());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhoneStepBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getStep());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed, because the column is NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public PhoneStepBean readEntity(Cursor cursor, int offset) {
        PhoneStepBean entity = new PhoneStepBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PhoneStepBean entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setStep(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(PhoneStepBean entity, long rowId) {
        // rowId is the timestamp that was bound, so this stores the same value back on the entity.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PhoneStepBean entity) {
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhoneStepBean entity) {
        // Every call throws, because with a primitive key there is no null state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
