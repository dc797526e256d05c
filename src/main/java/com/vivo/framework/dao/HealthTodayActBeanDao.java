/*
 * Maps HealthTodayActBean objects to the eight-column HEALTH_TODAY_ACT_BEAN table for greenDAO.
 * Unlike the other tables here, the key column _id comes second (ordinal 1), after VERSION. For
 * that reason readKey and the timestamp read use offset + 1, and bindValues binds the key at index
 * 2. The key is a nullable Long: an entity with no timestamp is inserted with a NULL _id, SQLite
 * picks a rowid, and updateKeyAfterInsert copies it back. Column order, Property ordinals and bind
 * indices (ordinal plus one) must stay aligned.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.HealthTodayActBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of HealthTodayActBean to table HEALTH_TODAY_ACT_BEAN, keyed by the slot timestamp
 * (seconds) stored in _id.
 */
public class HealthTodayActBeanDao extends AbstractDao<HealthTodayActBean, Long> {

    public static final String TABLENAME = "HEALTH_TODAY_ACT_BEAN";

    /**
     * Second names under which some callers reach a property. They sit in a superclass of
     * Properties because greenDAO collects the Property fields Properties itself declares and
     * refuses two fields with one ordinal.
     */
    public static class AliasProperties {
        /**
         * Declared as Long with ordinal 1, the key column's actual position. The Timestamp
         * constant below points at this same object, so conditions built from either name are
         * identical.
         */
        public final static Property timestamp = new Property(1, Long.class, "timestamp", true, "_id");
    }

    /**
     * Properties of entity HealthTodayActBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties extends AliasProperties {
        public final static Property Version = new Property(0, int.class, "version", false, "VERSION");
        /**
         * This is not a new Property; it reuses the inherited instance, so only one Property
         * object carries ordinal 1.
         */
        public final static Property Timestamp = timestamp;
        public final static Property Interval = new Property(2, int.class, "interval", false, "INTERVAL");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property SportTime = new Property(4, long.class, "sportTime", false, "SPORT_TIME");
        public final static Property StandTime = new Property(5, long.class, "standTime", false, "STAND_TIME");
        public final static Property Step = new Property(6, long.class, "step", false, "STEP");
        public final static Property Calorie = new Property(7, long.class, "calorie", false, "CALORIE");
    }

    public HealthTodayActBeanDao(DaoConfig config) {
        super(config);
    }

    public HealthTodayActBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_TODAY_ACT_BEAN\" (" + //
                "\"VERSION\" INTEGER NOT NULL ," + // 0: version
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: timestamp
                "\"INTERVAL\" INTEGER NOT NULL ," + // 2: interval
                "\"DEVICE_ID\" TEXT ," + // 3: deviceId
                "\"SPORT_TIME\" INTEGER NOT NULL ," + // 4: sportTime
                "\"STAND_TIME\" INTEGER NOT NULL ," + // 5: standTime
                "\"STEP\" INTEGER NOT NULL ," + // 6: step
                "\"CALORIE\" INTEGER NOT NULL );"); // 7: calorie
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_TODAY_ACT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthTodayActBean entity) {
        // Statements are reused by greenDAO, so bindings are cleared first. A field skipped below
        // then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVersion());
        Long timestamp = entity.getTimestamp();
        // A null timestamp leaves parameter 2 NULL, and SQLite assigns a rowid, usually one more
        // than the largest existing _id.
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
        stmt.bindLong(3, entity.getInterval());
        String deviceId = entity.getDeviceId();
        // A null device id binds nothing and is stored as NULL, which this TEXT column allows;
        // every other non-key column is NOT NULL.
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
        stmt.bindLong(5, entity.getSportTime());
        stmt.bindLong(6, entity.getStandTime());
        stmt.bindLong(7, entity.getStep());
        stmt.bindLong(8, entity.getCalorie());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthTodayActBean entity) {
        // Binds exactly as the DatabaseStatement overload does. greenDAO uses this overload when
        // the database is a standard Android SQLiteDatabase, so the two must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVersion());
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
        stmt.bindLong(3, entity.getInterval());
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
        stmt.bindLong(5, entity.getSportTime());
        stmt.bindLong(6, entity.getStandTime());
        stmt.bindLong(7, entity.getStep());
        stmt.bindLong(8, entity.getCalorie());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset + 1 because _id follows VERSION. A NULL _id yields a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    @Override
    public HealthTodayActBean readEntity(Cursor cursor, int offset) {
        HealthTodayActBean entity = new HealthTodayActBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HealthTodayActBean entity, int offset) {
        entity.setVersion(cursor.getInt(offset + 0));
        // The isNull check keeps a NULL key as null rather than relying on getLong's
        // implementation-defined result for NULL.
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setInterval(cursor.getInt(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSportTime(cursor.getLong(offset + 4));
        entity.setStandTime(cursor.getLong(offset + 5));
        entity.setStep(cursor.getLong(offset + 6));
        entity.setCalorie(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(HealthTodayActBean entity, long rowId) {
        // The rowid is the _id value itself. An entity inserted with a null timestamp receives the
        // generated id here, while one inserted with 3600 gets 3600 back.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HealthTodayActBean entity) {
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HealthTodayActBean entity) {
        // A null timestamp means the entity is not stored yet, so greenDAO's save() inserts it;
        // otherwise save() updates it.
        return entity.getTimestamp() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
