/*
 * Maps AlarmBean objects to rows of the ALARM_BEAN SQLite table for greenDAO. Properties gives
 * each field's ordinal and column, and createTable and dropTable manage the table. bindValues
 * writes an entity into a statement, and readEntity and readKey rebuild it from a cursor. All of
 * them share one column order, so a new field must take the same position in Properties, the
 * CREATE statement, both bindValues methods and both readEntity methods.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.AlarmBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AlarmBeanDao extends AbstractDao<AlarmBean, Long> {

    public static final String TABLENAME = "ALARM_BEAN";

    /**
     * Properties of entity AlarmBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the true flag, and is stored in the _id column.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property deviceIdProperty = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property alarmIdProperty = new Property(2, int.class, "alarmId", false, "ALARM_ID");
        public final static Property hourProperty = new Property(3, int.class, "hour", false, "HOUR");
        public final static Property minutesProperty = new Property(4, int.class, "minutes", false, "MINUTES");
        /**
         * Stored as INTEGER 0 or 1, since SQLite has no boolean type.
         */
        public final static Property stateProperty = new Property(5, boolean.class, "state", false, "STATE");
        public final static Property freqProperty = new Property(6, int.class, "freq", false, "FREQ");
        public final static Property snoozeProperty = new Property(7, int.class, "snooze", false, "SNOOZE");
        public final static Property timeProperty = new Property(8, String.class, "time", false, "TIME");

    }


    public AlarmBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "ALARM_BEAN"
        // (...), so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"ALARM_ID\" INTEGER NOT NULL ," + // 2: alarmId
                "\"HOUR\" INTEGER NOT NULL ," + // 3: hour
                "\"MINUTES\" INTEGER NOT NULL ," + // 4: minutes
                "\"STATE\" INTEGER NOT NULL ," + // 5: state
                "\"FREQ\" INTEGER NOT NULL ," + // 6: freq
                "\"SNOOZE\" INTEGER NOT NULL ," + // 7: snooze
                "\"TIME\" TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped rather than raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmBean entity) {
        // Statements are reused, and null fields below are left unbound, so clearing first makes
        // those parameters NULL instead of keeping the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the AUTOINCREMENT column gets a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // Bind indexes are 1-based, one above each Properties ordinal: alarmId has ordinal 2 and
        // goes to parameter 3.
        stmt.bindLong(3, entity.getAlarmId());
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getMinutes());
        stmt.bindLong(6, entity.getState() ? 1L : 0L);
        stmt.bindLong(7, entity.getFreq());
        stmt.bindLong(8, entity.getSnooze());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getAlarmId());
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getMinutes());
        stmt.bindLong(6, entity.getState() ? 1L : 0L);
        stmt.bindLong(7, entity.getFreq());
        stmt.bindLong(8, entity.getSnooze());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and each field is read at
        // offset plus its ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlarmBean readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, and NOT NULL ones are read directly;
        // state is true for any nonzero value, so a stored 1 reads back as true.
        AlarmBean entity = new AlarmBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
                cursor.getInt(offset + 2), // alarmId
                cursor.getInt(offset + 3), // hour
                cursor.getInt(offset + 4), // minutes
                cursor.getShort(offset + 5) != 0, // state
                cursor.getInt(offset + 6), // freq
                cursor.getInt(offset + 7), // snooze
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlarmBean entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlarmId(cursor.getInt(offset + 2));
        entity.setHour(cursor.getInt(offset + 3));
        entity.setMinutes(cursor.getInt(offset + 4));
        entity.setState(cursor.getShort(offset + 5) != 0);
        entity.setFreq(cursor.getInt(offset + 6));
        entity.setSnooze(cursor.getInt(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(AlarmBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so an object inserted with a null id
        // holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlarmBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmBean entity) {
        // A null id means the entity has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
