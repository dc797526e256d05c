/*
 * Maps SportRecordByPhoneBean to SPORT_RECORD_BY_PHONE_BEAN through greenDAO. bindValues writes
 * the 15 fields into slots 1 to 15, readEntity reads them back from the cursor at offset plus
 * ordinal, and updateKeyAfterInsert stores the row id SQLite gives a new record. Only _id,
 * UPLOADED_SERVER_EID and SCREENSHOT_URL may be NULL; every other column is NOT NULL and carries a
 * primitive field. Properties exposes ordinal 2 under two names, UploadedServerEId and the
 * inherited Eid, which are the same Property object.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.sport.SportRecordByPhoneBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of SportRecordByPhoneBean to table SPORT_RECORD_BY_PHONE_BEAN, keyed by the Long id
 * stored in _id. Eid is the id the server gave the record (uploadedServerEId). The location and
 * heart rate queues are kept in files, not here.
 */
public class SportRecordByPhoneBeanDao extends AbstractDao<SportRecordByPhoneBean, Long> {

    public static final String TABLENAME = "SPORT_RECORD_BY_PHONE_BEAN";

    /**
     * Second names under which some callers reach a property. They sit in a superclass of
     * Properties because greenDAO collects the Property fields Properties itself declares and
     * refuses two fields with one ordinal.
     */
    public static class AliasProperties {
        /**
         * The ordinal and column name must match the UPLOADED_SERVER_EID position in createTable
         * and slot 3 in bindValues. Here Eid names the server id column, whereas in
         * SportRecordByWatchBeanDao a field also called Eid names a column EID.
         */
        public final static Property Eid = new Property(2, String.class, "uploadedServerEId", false, "UPLOADED_SERVER_EID");
    }

    /**
     * Properties of entity SportRecordByPhoneBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties extends AliasProperties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SportType = new Property(1, int.class, "sportType", false, "SPORT_TYPE");
        /**
         * This is the same object as the inherited Eid, so a condition built from either name
         * refers to the same column.
         */
        public final static Property UploadedServerEId = Eid;
        public final static Property StartTime = new Property(3, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, long.class, "endTime", false, "END_TIME");
        public final static Property StartCpuTime = new Property(5, long.class, "startCpuTime", false, "START_CPU_TIME");
        public final static Property EndCpuTime = new Property(6, long.class, "endCpuTime", false, "END_CPU_TIME");
        /**
         * duration has its own column; nothing in this class derives it from the start and end
         * times.
         */
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        /**
         * TOTAL_DISTANCE and TOTAL_CALORIE hold floats, while TOTAL_CLIMB_HEIGHT at ordinal 11
         * holds a double. All three are REAL columns, and readEntity uses getFloat or getDouble to
         * match each field's type.
         */
        public final static Property TotalDistance = new Property(8, float.class, "totalDistance", false, "TOTAL_DISTANCE");
        public final static Property TotalCalorie = new Property(9, float.class, "totalCalorie", false, "TOTAL_CALORIE");
        public final static Property TotalStep = new Property(10, int.class, "totalStep", false, "TOTAL_STEP");
        public final static Property TotalClimbHeight = new Property(11, double.class, "totalClimbHeight", false, "TOTAL_CLIMB_HEIGHT");
        public final static Property ScreenshotUrl = new Property(12, String.class, "screenshotUrl", false, "SCREENSHOT_URL");
        /**
         * SQLite has no boolean type, so synced is stored in an INTEGER column as 1 for true and 0
         * for false.
         */
        public final static Property Synced = new Property(13, boolean.class, "synced", false, "SYNCED");
        public final static Property RecordDataSource = new Property(14, int.class, "recordDataSource", false, "RECORD_DATA_SOURCE");
    }

    public SportRecordByPhoneBeanDao(DaoConfig config) {
        super(config);
    }

    public SportRecordByPhoneBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must follow the ordinal order of Properties, since bind slots and
        // cursor offsets are derived from those ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_RECORD_BY_PHONE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SPORT_TYPE\" INTEGER NOT NULL ," + // 1: sportType
                "\"UPLOADED_SERVER_EID\" TEXT ," + // 2: uploadedServerEId
                "\"START_TIME\" INTEGER NOT NULL ," + // 3: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 4: endTime
                "\"START_CPU_TIME\" INTEGER NOT NULL ," + // 5: startCpuTime
                "\"END_CPU_TIME\" INTEGER NOT NULL ," + // 6: endCpuTime
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"TOTAL_DISTANCE\" REAL NOT NULL ," + // 8: totalDistance
                "\"TOTAL_CALORIE\" REAL NOT NULL ," + // 9: totalCalorie
                "\"TOTAL_STEP\" INTEGER NOT NULL ," + // 10: totalStep
                "\"TOTAL_CLIMB_HEIGHT\" REAL NOT NULL ," + // 11: totalClimbHeight
                "\"SCREENSHOT_URL\" TEXT ," + // 12: screenshotUrl
                "\"SYNCED\" INTEGER NOT NULL ," + // 13: synced
                "\"RECORD_DATA_SOURCE\" INTEGER NOT NULL );"); // 14: recordDataSource
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_RECORD_BY_PHONE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first, so the id, server id and screenshot slots stay NULL when those
     * fields are null, rather than keeping values from an earlier entity. Each slot is the ordinal
     * plus one; for example, START_TIME at ordinal 3 goes to slot 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportRecordByPhoneBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSportType());
        String uploadedServerEId = entity.getUploadedServerEId();
        // A record with no server id is stored with NULL in UPLOADED_SERVER_EID, not an empty
        // string.
        if (uploadedServerEId != null) {
            stmt.bindString(3, uploadedServerEId);
        }
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getStartCpuTime());
        stmt.bindLong(7, entity.getEndCpuTime());
        stmt.bindLong(8, entity.getDuration());
        stmt.bindDouble(9, entity.getTotalDistance());
        stmt.bindDouble(10, entity.getTotalCalorie());
        stmt.bindLong(11, entity.getTotalStep());
        stmt.bindDouble(12, entity.getTotalClimbHeight());
        String screenshotUrl = entity.getScreenshotUrl();
        if (screenshotUrl != null) {
            stmt.bindString(13, screenshotUrl);
        }
        // true becomes 1 and false becomes 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(14, entity.isSynced() ? 1L : 0L);
        stmt.bindLong(15, entity.getRecordDataSource());
    }

    /**
     * These are the same bindings for a plain SQLiteStatement; both overloads must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportRecordByPhoneBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSportType());
        String uploadedServerEId = entity.getUploadedServerEId();
        if (uploadedServerEId != null) {
            stmt.bindString(3, uploadedServerEId);
        }
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getStartCpuTime());
        stmt.bindLong(7, entity.getEndCpuTime());
        stmt.bindLong(8, entity.getDuration());
        stmt.bindDouble(9, entity.getTotalDistance());
        stmt.bindDouble(10, entity.getTotalCalorie());
        stmt.bindLong(11, entity.getTotalStep());
        stmt.bindDouble(12, entity.getTotalClimbHeight());
        String screenshotUrl = entity.getScreenshotUrl();
        if (screenshotUrl != null) {
            stmt.bindString(13, screenshotUrl);
        }
        stmt.bindLong(14, entity.isSynced() ? 1L : 0L);
        stmt.bindLong(15, entity.getRecordDataSource());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity starts; a NULL key gives null instead of
        // getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportRecordByPhoneBean readEntity(Cursor cursor, int offset) {
        SportRecordByPhoneBean entity = new SportRecordByPhoneBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportRecordByPhoneBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSportType(cursor.getInt(offset + 1));
        // isNull keeps a missing server id null.
        entity.setUploadedServerEId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.getLong(offset + 3));
        entity.setEndTime(cursor.getLong(offset + 4));
        entity.setStartCpuTime(cursor.getLong(offset + 5));
        entity.setEndCpuTime(cursor.getLong(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
        entity.setTotalDistance(cursor.getFloat(offset + 8));
        entity.setTotalCalorie(cursor.getFloat(offset + 9));
        entity.setTotalStep(cursor.getInt(offset + 10));
        // getDouble keeps the full precision of the double field; getFloat on this column would
        // round it.
        entity.setTotalClimbHeight(cursor.getDouble(offset + 11));
        entity.setScreenshotUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // The value is read as a short and compared with 0, so a stored 1 gives true and 0 gives
        // false.
        entity.setSynced(cursor.getShort(offset + 13) != 0);
        entity.setRecordDataSource(cursor.getInt(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(SportRecordByPhoneBean entity, long rowId) {
        // SQLite's row id becomes the bean's id, so a record inserted without one can be updated
        // by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportRecordByPhoneBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportRecordByPhoneBean entity) {
        // Expects a non-null bean; false means the record has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the new row id into the bean through
        // updateKeyAfterInsert.
        return true;
    }

}
