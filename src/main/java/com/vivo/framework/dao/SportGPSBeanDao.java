/*
 * Stores SportGPSBean points in SPORT_GPSBEAN through greenDAO, one row per point with a tag, an
 * rtcTime and three float readings. Every column except _id is NOT NULL, so bindValues and
 * readEntity move those five values with no null checks. The column order in createTable, the
 * ordinals in Properties, and the bind slots and cursor offsets must stay in step.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.SportGPSBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of SportGPSBean to table SPORT_GPSBEAN, keyed by the Long id stored in _id.
 */
public class SportGPSBeanDao extends AbstractDao<SportGPSBean, Long> {

    public static final String TABLENAME = "SPORT_GPSBEAN";

    /**
     * Properties of entity SportGPSBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TAG is a plain int column, and createTable makes no index on it, so a query filtering by
         * tag scans the table.
         */
        public final static Property Tag = new Property(1, int.class, "tag", false, "TAG");
        public final static Property RtcTime = new Property(2, long.class, "rtcTime", false, "RTC_TIME");
        /**
         * The three float fields are stored as REAL, which SQLite keeps as 8-byte doubles; a float
         * widens exactly on the way in, and getFloat narrows it back to the same value.
         */
        public final static Property Longitude = new Property(3, float.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(4, float.class, "latitude", false, "LATITUDE");
        public final static Property Speed = new Property(5, float.class, "speed", false, "SPEED");
    }

    public SportGPSBeanDao(DaoConfig config) {
        super(config);
    }

    public SportGPSBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL on every data column matches the primitive fields, which can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_GPSBEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TAG\" INTEGER NOT NULL ," + // 1: tag
                "\"RTC_TIME\" INTEGER NOT NULL ," + // 2: rtcTime
                "\"LONGITUDE\" REAL NOT NULL ," + // 3: longitude
                "\"LATITUDE\" REAL NOT NULL ," + // 4: latitude
                "\"SPEED\" REAL NOT NULL );"); // 5: speed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_GPSBEAN\"";
        db.execSQL(sql);
    }

    /**
     * Each slot is the ordinal plus one, so RTC_TIME at ordinal 2 goes to slot 3. clearBindings
     * runs first, so an unbound id slot is NULL rather than a value left from an earlier entity,
     * which lets SQLite assign the id.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportGPSBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTag());
        stmt.bindLong(3, entity.getRtcTime());
        // bindDouble receives the float widened to double; for example, 0.5f is stored as 0.5.
        stmt.bindDouble(4, entity.getLongitude());
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getSpeed());
    }

    /**
     * These are the same bindings for a plain SQLiteStatement; keep both overloads alike.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportGPSBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTag());
        stmt.bindLong(3, entity.getRtcTime());
        stmt.bindDouble(4, entity.getLongitude());
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getSpeed());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportGPSBean readEntity(Cursor cursor, int offset) {
        SportGPSBean entity = new SportGPSBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportGPSBean entity, int offset) {
        // Only the id needs an isNull check, because the other columns are NOT NULL and go
        // straight into primitive setters.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.getInt(offset + 1));
        entity.setRtcTime(cursor.getLong(offset + 2));
        entity.setLongitude(cursor.getFloat(offset + 3));
        entity.setLatitude(cursor.getFloat(offset + 4));
        entity.setSpeed(cursor.getFloat(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(SportGPSBean entity, long rowId) {
        // Called after an insert with SQLite's row id, which becomes the bean's id so that later
        // updates find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportGPSBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportGPSBean entity) {
        // Expects a non-null bean, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
