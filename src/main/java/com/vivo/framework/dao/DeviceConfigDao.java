/*
 * Maps DeviceConfig objects to and from the DEVICE_CONFIG table, one row per device id, holding an
 * unlock-sync flag, a password text, a raise-screen flag, a screen-off time index and a cached
 * widget string. The table is created and dropped with plain SQL. The bindValues overloads copy an
 * entity into a prepared statement. The readEntity variants rebuild or refresh an entity from a
 * cursor row. Nullable text fields stay NULL in both directions, and booleans travel as 0 or 1
 * integers.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.DeviceConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE_CONFIG".
*/
public class DeviceConfigDao extends AbstractDao<DeviceConfig, Long> {

    public static final String TABLENAME = "DEVICE_CONFIG";

    /**
     * Properties of entity DeviceConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: statement slot = position + 1, cursor column
         * = offset + position. The last argument is the SQL column name used by queries.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property deviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property unlockSync = new Property(2, boolean.class, "unlockSync", false, "UNLOCK_SYNC");
        public final static Property password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property raiseScreenOn = new Property(4, boolean.class, "raiseScreenOn", false, "RAISE_SCREEN_ON");
        public final static Property screenOffTimeIndex = new Property(5, int.class, "screenOffTimeIndex", false, "SCREEN_OFF_TIME_INDEX");
        public final static Property widgetCached = new Property(6, String.class, "widgetCached", false, "WIDGET_CACHED");
    }


    public DeviceConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEVICE_ID is UNIQUE but nullable. SQLite treats NULLs as distinct, so any number of rows
        // may have no device id, while two rows with the same non-null id conflict on insert. The
        // boolean flags are stored as NOT NULL INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_CONFIG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT UNIQUE ," + // 1: deviceId
                "\"UNLOCK_SYNC\" INTEGER NOT NULL ," + // 2: unlockSync
                "\"PASSWORD\" TEXT," + // 3: password
                "\"RAISE_SCREEN_ON\" INTEGER NOT NULL ," + // 4: raiseScreenOn
                "\"SCREEN_OFF_TIME_INDEX\" INTEGER NOT NULL ," + // 5: screenOffTimeIndex
                "\"WIDGET_CACHED\" TEXT);"); // 6: widgetCached
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_CONFIG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, DeviceConfig entity) {
        // Clearing matters because the three text columns and the id are bound only when non-null.
        // Take an entity with password "x" followed by one with a null password. Without this
        // call, the second row would reuse "x" instead of getting NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. readEntity reverses
        // this mapping.
        stmt.bindLong(3, entity.getUnlockSync() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
        stmt.bindLong(5, entity.getRaiseScreenOn() ? 1L: 0L);
        // The int index is widened to long for the bind. No range is checked, so any int value is
        // stored unchanged.
        stmt.bindLong(6, entity.getScreenOffTimeIndex());
 
        String widgetCached = entity.getWidgetCached();
        if (widgetCached != null) {
            stmt.bindString(7, widgetCached);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, DeviceConfig entity) {
        // Same mapping for the Android statement type. Both overloads must stay identical in slot
        // order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getUnlockSync() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
        stmt.bindLong(5, entity.getRaiseScreenOn() ? 1L: 0L);
        stmt.bindLong(6, entity.getScreenOffTimeIndex());
 
        String widgetCached = entity.getWidgetCached();
        if (widgetCached != null) {
            stmt.bindString(7, widgetCached);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceConfig readEntity(Cursor cursor, int offset) {
        // Booleans are read as any non-zero value meaning true: a stored 1 gives true and 0 gives
        // false. Text columns come back as null when the column is NULL, matching what bindValues
        // skipped.
        DeviceConfig entity = new DeviceConfig(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getShort(offset + 2) != 0, // unlockSync
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
            cursor.getShort(offset + 4) != 0, // raiseScreenOn
            cursor.getInt(offset + 5), // screenOffTimeIndex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // widgetCached
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceConfig entity, int offset) {
        // Refreshes an existing instance in place, setting every field including nulls, so no
        // value from the object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnlockSync(cursor.getShort(offset + 2) != 0);
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRaiseScreenOn(cursor.getShort(offset + 4) != 0);
        entity.setScreenOffTimeIndex(cursor.getInt(offset + 5));
        entity.setWidgetCached(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DeviceConfig entity, long rowId) {
        // Stores the SQLite row id in the entity, so the same object can then be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeviceConfig entity) {
        // Returns null for a null entity, whereas hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DeviceConfig entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to refresh existing DeviceConfig instances in place
        // through the second readEntity variant.
        return true;
    }
    
}
