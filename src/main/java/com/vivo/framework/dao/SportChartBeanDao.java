/*
 * Maps each SportChartBean to one SPORT_CHART_BEAN row keyed by a nullable id in "_id", with the
 * other five fields held as NOT NULL integers. bindValues fills statement parameters 1 to 6 in
 * column order. readEntity reads the same six columns from a cursor, starting at a given offset.
 * updateKeyAfterInsert copies the id SQLite assigns on insert back into the entity.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.SportChartBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SPORT_CHART_BEAN".
*/
public class SportChartBeanDao extends AbstractDao<SportChartBean, Long> {

    public static final String TABLENAME = "SPORT_CHART_BEAN";

    /**
     * Properties of entity SportChartBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor column offset + 0 and binding parameter 1. The true flag makes
         * id the primary key, stored under "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property tag = new Property(1, int.class, "tag", false, "TAG");
        public final static Property heartRate = new Property(2, int.class, "heartRate", false, "HEART_RATE");
        /**
         * Declared long, unlike the int fields, so it is read with getLong rather than getInt and
         * keeps all 64 bits.
         */
        public final static Property rtcTime = new Property(3, long.class, "rtcTime", false, "RTC_TIME");
        public final static Property averageSpeed = new Property(4, int.class, "averageSpeed", false, "AVERAGE_SPEED");
        public final static Property altitude = new Property(5, int.class, "altitude", false, "ALTITUDE");
    }


    public SportChartBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the row
        // holding the largest id is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_CHART_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TAG\" INTEGER NOT NULL ," + // 1: tag
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 2: heartRate
                "\"RTC_TIME\" INTEGER NOT NULL ," + // 3: rtcTime
                "\"AVERAGE_SPEED\" INTEGER NOT NULL ," + // 4: averageSpeed
                "\"ALTITUDE\" INTEGER NOT NULL );"); // 5: altitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_CHART_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first so an id left out below stays NULL on a reused statement; with a
     * NULL id, an insert gets its id from SQLite. Parameters are 1-based, so altitude, ordinal 5,
     * binds as 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportChartBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTag());
        stmt.bindLong(3, entity.getHeartRate());
        stmt.bindLong(4, entity.getRtcTime());
        stmt.bindLong(5, entity.getAverageSpeed());
        stmt.bindLong(6, entity.getAltitude());
    }

    /**
     * Same bindings as the overload above, for a raw Android SQLiteStatement. Keep the two in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportChartBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTag());
        stmt.bindLong(3, entity.getHeartRate());
        stmt.bindLong(4, entity.getRtcTime());
        stmt.bindLong(5, entity.getAverageSpeed());
        stmt.bindLong(6, entity.getAltitude());
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /**
     * Columns are read at offset + ordinal. Only id is checked for NULL, since the other columns
     * are NOT NULL in the table.
     */
    @Override
    public SportChartBean readEntity(Cursor cursor, int offset) {
        SportChartBean entity = new SportChartBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tag
            cursor.getInt(offset + 2), // heartRate
            cursor.getLong(offset + 3), // rtcTime
            cursor.getInt(offset + 4), // averageSpeed
            cursor.getInt(offset + 5) // altitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportChartBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.getInt(offset + 1));
        entity.setHeartRate(cursor.getInt(offset + 2));
        entity.setRtcTime(cursor.getLong(offset + 3));
        entity.setAverageSpeed(cursor.getInt(offset + 4));
        entity.setAltitude(cursor.getInt(offset + 5));
     }
    
    /**
     * rowId is the id SQLite gave the new row, and "_id" is an INTEGER PRIMARY KEY, so storing it
     * keeps the entity's key equal to the stored key. For example, a first insert into an empty
     * table with id null gives rowId 1, and id becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(SportChartBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportChartBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id means the entity has no key yet.
     */
    @Override
    public boolean hasKey(SportChartBean entity) {
        return entity.getId() != null;
    }

}
