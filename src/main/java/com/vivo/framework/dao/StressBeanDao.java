/*
 * Maps stress samples between StressBean objects and the STRESS_BEAN table, keyed by the
 * caller-supplied timestamp in the _id column. bindValues flattens a bean into three columns on
 * insert, storing the isUploaded flag as 1 or 0, and readEntity turns a cursor row back into a
 * bean. The key is never generated, so updateKeyAfterInsert only echoes the timestamp back.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.StressBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of StressBean to table STRESS_BEAN, keyed by the sample timestamp stored in _id.
 */
public class StressBeanDao extends AbstractDao<StressBean, Long> {

    public static final String TABLENAME = "STRESS_BEAN";

    /**
     * Properties of entity StressBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property timestampProperty = new Property(0, long.class, "timestamp", true, "_id");
        public final static Property valueProperty = new Property(1, int.class, "value", false, "VALUE");
        public final static Property isUploadedProperty = new Property(2, boolean.class, "isUploaded", false, "IS_UPLOADED");
    }

    public StressBeanDao(DaoConfig config) {
        super(config);
    }

    public StressBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_UPLOADED is an INTEGER column because SQLite has no boolean type; bindValues and
        // readEntity agree on 0 for false.
        db.execSQL("CREATE TABLE " + constraint + "\"STRESS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"VALUE\" INTEGER NOT NULL ," + // 1: value
                "\"IS_UPLOADED\" INTEGER NOT NULL );"); // 2: isUploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STRESS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StressBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getValue());
        // The flag becomes 1L or 0L, and since the column is NOT NULL it is bound on every insert.
        stmt.bindLong(3, entity.getIsUploaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StressBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getValue());
        stmt.bindLong(3, entity.getIsUploaded() ? 1L : 0L);
    }

    /**
     * The key column is NOT NULL, so no null check is made before boxing.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public StressBean readEntity(Cursor cursor, int offset) {
        StressBean entity = new StressBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StressBean entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setValue(cursor.getInt(offset + 1));
        // Any non-zero value counts as true, so a row holding 2 also reads back as uploaded.
        entity.setIsUploaded(cursor.getShort(offset + 2) != 0);
    }

    /**
     * For an INTEGER PRIMARY KEY table the row id is the bound timestamp, so the entity keeps the
     * value it already had.
     */
    @Override
    protected final Long updateKeyAfterInsert(StressBean entity, long rowId) {
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StressBean entity) {
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    /**
     * A primitive long key can't be null, so hasKey can't tell new beans from stored ones and
     * throws instead; AbstractDao.save calls it and fails the same way.
     */
    @Override
    public boolean hasKey(StressBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
