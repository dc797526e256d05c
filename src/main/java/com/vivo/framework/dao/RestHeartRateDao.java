/*
 * Maps each RestHeartRate to one REST_HEART_RATE row and back for greenDAO's AbstractDao, keyed by
 * the timestamp stored in "_id". Writes go through bindValues, which fills statement parameters 1
 * to 3 in column order. Reads go through readKey and readEntity, which take the same three columns
 * from a cursor, starting at an offset the caller gives.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.RestHeartRate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "REST_HEART_RATE".
*/
public class RestHeartRateDao extends AbstractDao<RestHeartRate, Long> {

    public static final String TABLENAME = "REST_HEART_RATE";

    /**
     * Properties of entity RestHeartRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor column offset + 0 and binding parameter 1. The true flag makes
         * timestamp the primary key, stored under "_id".
         */
        public final static Property timestamp = new Property(0, long.class, "timestamp", true, "_id");
        public final static Property value = new Property(1, int.class, "value", false, "VALUE");
        /**
         * Stored as an INTEGER column, written as 1 or 0. Any non-zero value reads back as true.
         */
        public final static Property isUploaded = new Property(2, boolean.class, "isUploaded", false, "IS_UPLOADED");
    }


    public RestHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REST_HEART_RATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"VALUE\" INTEGER NOT NULL ," + // 1: value
                "\"IS_UPLOADED\" INTEGER NOT NULL );"); // 2: isUploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REST_HEART_RATE\"";
        db.execSQL(sql);
    }

    /**
     * Both bindValues overloads bind the same values. clearBindings runs first so a reused
     * statement keeps no value from the previous entity. Parameters are 1-based, one above each
     * property ordinal.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RestHeartRate entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getValue());
        stmt.bindLong(3, entity.getIsUploaded() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RestHeartRate entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getValue());
        stmt.bindLong(3, entity.getIsUploaded() ? 1L: 0L);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    
    
    /**
     * Builds a new entity from a row whose first column sits at offset, so the row may share a
     * cursor with other columns. For example, with offset 4 the value is read from column 5.
     */
    @Override
    public RestHeartRate readEntity(Cursor cursor, int offset) {
        RestHeartRate entity = new RestHeartRate(
            cursor.getLong(offset + 0), // timestamp
            cursor.getInt(offset + 1), // value
            cursor.getShort(offset + 2) != 0 // isUploaded
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RestHeartRate entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setValue(cursor.getInt(offset + 1));
        entity.setIsUploaded(cursor.getShort(offset + 2) != 0);
     }
    
    /**
     * Receives the SQLite row id of the inserted row. Since "_id" is an INTEGER PRIMARY KEY, that
     * id is the key, and writing it back keeps timestamp equal to the stored key.
     */
    @Override
    protected final Long updateKeyAfterInsert(RestHeartRate entity, long rowId) {
        entity.setTimestamp(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RestHeartRate entity) {
        if(entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    /**
     * The key is a primitive long with no unset state, so this throws
     * UnsupportedOperationException for every entity instead of answering.
     */
    @Override
    public boolean hasKey(RestHeartRate entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
