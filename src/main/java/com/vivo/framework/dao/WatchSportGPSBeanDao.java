/*
 * Maps GPS fix entities to rows of WATCH_SPORT_GPSBEAN for greenDAO. Statement slots 1–7, cursor
 * columns offset+0 to offset+6 and the CREATE TABLE columns all follow the Property ordinals, so a
 * new field must go in at the same position in all three. A null id lets SQLite choose one, and
 * updateKeyAfterInsert copies it back into the entity.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.WatchSportGPSBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of WatchSportGPSBean to table WATCH_SPORT_GPSBEAN, keyed by the Long id stored in
 * _id. Timestamp is the time of the fix (rtcTime).
 */
public class WatchSportGPSBeanDao extends AbstractDao<WatchSportGPSBean, Long> {

    public static final String TABLENAME = "WATCH_SPORT_GPSBEAN";

    /**
     * Second names under which some callers reach a property. They sit in a superclass of
     * Properties because greenDAO collects the Property fields Properties itself declares and
     * refuses two fields with one ordinal.
     */
    public static class AliasProperties {
        /**
         * Carries the ordinal, type and column of rtcTime, so it names the same RTC_TIME column as
         * Properties.RtcTime.
         */
        public final static Property Timestamp = new Property(3, long.class, "rtcTime", false, "RTC_TIME");
    }

    /**
     * Properties of entity WatchSportGPSBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties extends AliasProperties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tag = new Property(1, int.class, "tag", false, "TAG");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        /**
         * Assigned the alias object itself rather than a new Property with ordinal 3, so the two
         * names cannot drift apart and only one Property with that ordinal exists.
         */
        public final static Property RtcTime = Timestamp;
        public final static Property Longitude = new Property(4, float.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(5, float.class, "latitude", false, "LATITUDE");
        public final static Property Speed = new Property(6, float.class, "speed", false, "SPEED");
    }

    public WatchSportGPSBeanDao(DaoConfig config) {
        super(config);
    }

    public WatchSportGPSBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the newest row
        // is deleted; every other column is NOT NULL and is filled from a primitive getter.
        db.execSQL("CREATE TABLE " + constraint + "\"WATCH_SPORT_GPSBEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TAG\" INTEGER NOT NULL ," + // 1: tag
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"RTC_TIME\" INTEGER NOT NULL ," + // 3: rtcTime
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"LATITUDE\" REAL NOT NULL ," + // 5: latitude
                "\"SPEED\" REAL NOT NULL );"); // 6: speed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCH_SPORT_GPSBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchSportGPSBean entity) {
        // greenDAO reuses the prepared statement, and a null id leaves slot 1 unbound; without
        // this clear, slot 1 would keep the previous entity's id instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTag());
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getRtcTime());
        // Floats are widened to double for the REAL columns and narrowed back by getFloat in
        // readEntity, so the values round-trip unchanged.
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getSpeed());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchSportGPSBean entity) {
        // Same slot layout for Android's SQLiteStatement; greenDAO may bind through either
        // overload, so both bodies must change together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTag());
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getRtcTime());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getSpeed());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, nonzero when they follow
        // other columns; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WatchSportGPSBean readEntity(Cursor cursor, int offset) {
        WatchSportGPSBean entity = new WatchSportGPSBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WatchSportGPSBean entity, int offset) {
        // Only the id is checked for NULL because every other column is declared NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.getInt(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setRtcTime(cursor.getLong(offset + 3));
        entity.setLongitude(cursor.getFloat(offset + 4));
        entity.setLatitude(cursor.getFloat(offset + 5));
        entity.setSpeed(cursor.getFloat(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(WatchSportGPSBean entity, long rowId) {
        // rowId is the value SQLite assigned to the INTEGER PRIMARY KEY; writing it back lets a
        // later update or delete of this same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WatchSportGPSBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WatchSportGPSBean entity) {
        // Expects a non-null entity, unlike getKey; a null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
