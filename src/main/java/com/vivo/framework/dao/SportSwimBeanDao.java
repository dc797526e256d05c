/*
 * Maps swim sample records between SportSwimBean objects and the SPORT_SWIM_BEAN table for
 * greenDAO. createTable and dropTable manage the schema. AbstractDao calls bindValues to write an
 * entity into a prepared statement and readEntity to rebuild one from a cursor row, with column
 * positions matching the Property ordinals 0 to 7. The key is a nullable Long id that SQLite
 * assigns on insert and that updateKeyAfterInsert copies back into the entity.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.SportSwimBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of SportSwimBean to table SPORT_SWIM_BEAN, keyed by the Long id stored in _id.
 * Timestamp is the time of the sample (rtcTime).
 */
public class SportSwimBeanDao extends AbstractDao<SportSwimBean, Long> {

    public static final String TABLENAME = "SPORT_SWIM_BEAN";

    /**
     * Second names under which some callers reach a property. They sit in a superclass of
     * Properties because greenDAO collects the Property fields Properties itself declares and
     * refuses two fields with one ordinal.
     */
    public static class AliasProperties {
        /**
         * Shares ordinal 3 and column RTC_TIME with Properties.RtcTime, which points at this very
         * object, so a query built on Timestamp and one built on RtcTime produce the same
         * condition.
         */
        public final static Property Timestamp = new Property(3, long.class, "rtcTime", false, "RTC_TIME");
    }

    /**
     * Properties of entity SportSwimBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties extends AliasProperties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tag = new Property(1, int.class, "tag", false, "TAG");
        public final static Property HeartRate = new Property(2, int.class, "heartRate", false, "HEART_RATE");
        /**
         * Reused rather than rebuilt, so there is one Property instance for ordinal 3; Properties
         * also inherits Timestamp, so both names can be reached from Properties.
         */
        public final static Property RtcTime = Timestamp;
        public final static Property AverageSpeed = new Property(4, int.class, "averageSpeed", false, "AVERAGE_SPEED");
        public final static Property AveragePulls = new Property(5, int.class, "averagePulls", false, "AVERAGE_PULLS");
        public final static Property AverageSwolf = new Property(6, int.class, "averageSwolf", false, "AVERAGE_SWOLF");
        public final static Property ReserveItem = new Property(7, int.class, "reserveItem", false, "RESERVE_ITEM");
    }

    public SportSwimBeanDao(DaoConfig config) {
        super(config);
    }

    public SportSwimBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Property ordinals and the bind and cursor positions below:
        // ordinal n is read at offset + n and bound at index n + 1.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_SWIM_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TAG\" INTEGER NOT NULL ," + // 1: tag
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 2: heartRate
                "\"RTC_TIME\" INTEGER NOT NULL ," + // 3: rtcTime
                "\"AVERAGE_SPEED\" INTEGER NOT NULL ," + // 4: averageSpeed
                "\"AVERAGE_PULLS\" INTEGER NOT NULL ," + // 5: averagePulls
                "\"AVERAGE_SWOLF\" INTEGER NOT NULL ," + // 6: averageSwolf
                "\"RESERVE_ITEM\" INTEGER NOT NULL );"); // 7: reserveItem
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_SWIM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportSwimBean entity) {
        // Statements are reused across entities, so leftover values must be cleared; otherwise a
        // null id here would keep the previous entity's id bound.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving index 1 unbound passes NULL for _id, which lets the AUTOINCREMENT key pick the
        // next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTag());
        stmt.bindLong(3, entity.getHeartRate());
        stmt.bindLong(4, entity.getRtcTime());
        stmt.bindLong(5, entity.getAverageSpeed());
        stmt.bindLong(6, entity.getAveragePulls());
        stmt.bindLong(7, entity.getAverageSwolf());
        stmt.bindLong(8, entity.getReserveItem());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportSwimBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTag());
        stmt.bindLong(3, entity.getHeartRate());
        stmt.bindLong(4, entity.getRtcTime());
        stmt.bindLong(5, entity.getAverageSpeed());
        stmt.bindLong(6, entity.getAveragePulls());
        stmt.bindLong(7, entity.getAverageSwolf());
        stmt.bindLong(8, entity.getReserveItem());
    }

    /**
     * offset is the cursor column where this entity's columns start, 0 for a plain query; a NULL
     * _id gives a null key instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportSwimBean readEntity(Cursor cursor, int offset) {
        SportSwimBean entity = new SportSwimBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads columns offset to offset + 7 in ordinal order; with offset 2, for example, heartRate
     * comes from column 4 and reserveItem from column 9.
     */
    @Override
    public void readEntity(Cursor cursor, SportSwimBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.getInt(offset + 1));
        entity.setHeartRate(cursor.getInt(offset + 2));
        entity.setRtcTime(cursor.getLong(offset + 3));
        entity.setAverageSpeed(cursor.getInt(offset + 4));
        entity.setAveragePulls(cursor.getInt(offset + 5));
        entity.setAverageSwolf(cursor.getInt(offset + 6));
        entity.setReserveItem(cursor.getInt(offset + 7));
    }

    /**
     * Called after an insert with the row id SQLite assigned; writing it into the entity means a
     * bean inserted with a null id now holds its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SportSwimBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportSwimBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id means the row has never been inserted; the entity itself must not be null here.
     */
    @Override
    public boolean hasKey(SportSwimBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
