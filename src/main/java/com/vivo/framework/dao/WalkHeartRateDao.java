/*
 * Converts WalkHeartRate objects (a timestamp, an int value and an upload flag) to and from rows
 * of a three-column SQLite table through greenDAO's AbstractDao. SQLite has no boolean type, so
 * bindValues writes the flag as 1 or 0 and readEntity turns it back into a boolean. Property
 * ordinals, column order, bind slots and cursor offsets share one order and must change together.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.WalkHeartRate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of WalkHeartRate to table WALK_HEART_RATE, keyed by the timestamp stored in _id.
 */
public class WalkHeartRateDao extends AbstractDao<WalkHeartRate, Long> {

    public static final String TABLENAME = "WALK_HEART_RATE";

    /**
     * Properties of entity WalkHeartRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set: timestamp is the row key and is stored in _id.
         */
        public final static Property timestamp = new Property(0, long.class, "timestamp", true, "_id");
        public final static Property value = new Property(1, int.class, "value", false, "VALUE");
        /**
         * A boolean Property still maps to an INTEGER column, as createTable shows.
         */
        public final static Property isUploaded = new Property(2, boolean.class, "isUploaded", false, "IS_UPLOADED");
    }

    public WalkHeartRateDao(DaoConfig config) {
        super(config);
    }

    public WalkHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_UPLOADED is INTEGER NOT NULL, so every row holds a flag, 0 or 1 as written by
        // bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"WALK_HEART_RATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"VALUE\" INTEGER NOT NULL ," + // 1: value
                "\"IS_UPLOADED\" INTEGER NOT NULL );"); // 2: isUploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WALK_HEART_RATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WalkHeartRate entity) {
        // Clearing first keeps a reused statement from carrying an earlier entity's values.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getValue());
        // The flag is encoded as 1L for true and 0L for false, since SQLite stores it as an
        // integer.
        stmt.bindLong(3, entity.getIsUploaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WalkHeartRate entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getValue());
        stmt.bindLong(3, entity.getIsUploaded() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and the key is that column.
        return cursor.getLong(offset + 0);
    }

    @Override
    public WalkHeartRate readEntity(Cursor cursor, int offset) {
        WalkHeartRate entity = new WalkHeartRate();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WalkHeartRate entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setValue(cursor.getInt(offset + 1));
        // Any nonzero value reads as true, so a stored 1 gives true and a stored 0 gives false. A
        // value other than 1, if written by other SQL, would also give true.
        entity.setIsUploaded(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WalkHeartRate entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so is the rowid. rowId therefore equals the bound
        // timestamp, and the bean keeps its value.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WalkHeartRate entity) {
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WalkHeartRate entity) {
        // A primitive long cannot show whether a key was set, so callers that ask, such as
        // AbstractDao.save, get this exception. Insert, insertOrReplace and update work without
        // it.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
