/*
 * Maps DeviceDataSync beans to table DEVICE_DATA_SYNC for greenDAO, with an auto-assigned id, two
 * nullable text columns and a required sync time. bindValues writes a bean into greenDAO's
 * prepared statements, and readEntity fills one back from a cursor row. updateKeyAfterInsert
 * copies the row id SQLite assigned back into the bean. A bean with a null id counts as new, and
 * after insert it carries its id, so later updates find the row.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.DeviceDataSync;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of DeviceDataSync to table DEVICE_DATA_SYNC, keyed by the Long id stored in _id.
 */
public class DeviceDataSyncDao extends AbstractDao<DeviceDataSync, Long> {

    public static final String TABLENAME = "DEVICE_DATA_SYNC";

    /**
     * Properties of entity DeviceDataSync.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a boxed Long so that null can stand for a bean that has not been inserted
         * yet.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property deviceIdProperty = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property nameProperty = new Property(2, String.class, "name", false, "NAME");
        public final static Property syncTimeProperty = new Property(3, long.class, "syncTime", false, "SYNC_TIME");
    }

    public DeviceDataSyncDao(DaoConfig config) {
        super(config);
    }

    public DeviceDataSyncDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table when it already exists makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so a deleted row's
        // id is not given to a new sync record.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_DATA_SYNC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT ," + // 1: deviceId
                "\"NAME\" TEXT ," + // 2: name
                "\"SYNC_TIME\" INTEGER NOT NULL );"); // 3: syncTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_DATA_SYNC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceDataSync entity) {
        // Null fields are skipped below, so without this a reused statement would still carry the
        // previous entity's deviceId or name instead of writing NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Leaving position 1 unbound when id is null lets SQLite assign the next id on insert.
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // syncTime is a primitive and is always bound, which matches the NOT NULL column.
        stmt.bindLong(4, entity.getSyncTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceDataSync entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getSyncTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks for SQL NULL first because getLong would turn it into 0, which would look like a
        // real id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceDataSync readEntity(Cursor cursor, int offset) {
        DeviceDataSync entity = new DeviceDataSync();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceDataSync entity, int offset) {
        // offset is where this entity's columns start in the row, so its four columns are read at
        // offset+0 to offset+3 in schema order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSyncTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceDataSync entity, long rowId) {
        // Stores the id SQLite chose; for example, the first insert into a new table gets 1. The
        // bean can then be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceDataSync entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceDataSync entity) {
        // A non-null id marks the bean as already stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
