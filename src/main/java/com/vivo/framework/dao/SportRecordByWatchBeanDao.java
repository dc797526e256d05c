/*
 * Maps SportRecordByWatchBean to SPORT_RECORD_BY_WATCH_BEAN through greenDAO, one 44-column row
 * per record. bindValues writes the fields into slots 1 to 44, readEntity reads them back from the
 * cursor at offset plus ordinal, and updateKeyAfterInsert stores the row id SQLite gives a new
 * record. Only _id, EID and SNAPSHOT may be NULL; tag and the 40 values after it are NOT NULL
 * primitives bound with bindLong. The type and RTC time fields can each be reached under two
 * names, because their Property objects live in AliasProperties and are referenced again from
 * Properties.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.sport.SportRecordByWatchBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of SportRecordByWatchBean to table SPORT_RECORD_BY_WATCH_BEAN, keyed by the Long id
 * stored in _id. StartTime, EndTime and SportType are the record's rtcStartTime, rtcEndTime and type.
 * The GPS list is not stored here (WatchSportGPSBean rows share the record's tag).
 */
public class SportRecordByWatchBeanDao extends AbstractDao<SportRecordByWatchBean, Long> {

    public static final String TABLENAME = "SPORT_RECORD_BY_WATCH_BEAN";

    /**
     * Second names under which some callers reach a property. They sit in a superclass of
     * Properties because greenDAO collects the Property fields Properties itself declares and
     * refuses two fields with one ordinal.
     */
    public static class AliasProperties {
        /**
         * Ordinals 4, 5 and 6 fill the gap between Tag and Time in Properties. They must keep
         * matching the TYPE, RTC_START_TIME and RTC_END_TIME positions in createTable, slots 5 to
         * 7 in bindValues, and offsets 4 to 6 in readEntity.
         */
        public final static Property SportType = new Property(4, int.class, "type", false, "TYPE");
        /**
         * StartTime and EndTime are long fields stored in INTEGER NOT NULL columns, bound with
         * bindLong without any narrowing.
         */
        public final static Property StartTime = new Property(5, long.class, "rtcStartTime", false, "RTC_START_TIME");
        public final static Property EndTime = new Property(6, long.class, "rtcEndTime", false, "RTC_END_TIME");
    }

    /**
     * Properties of entity SportRecordByWatchBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties extends AliasProperties {
        /**
         * Ordinal 0 with the primary-key flag set; the Long type lets a record carry no id until
         * it is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Here Eid is the EID text column at ordinal 1. In SportRecordByPhoneBeanDao, a property
         * with the same name points at UPLOADED_SERVER_EID instead, so code moving between the two
         * DAOs must not assume one column.
         */
        public final static Property Eid = new Property(1, String.class, "eid", false, "EID");
        /**
         * SNAPSHOT is the other nullable text column; bindValues leaves its slot NULL when the
         * field is null.
         */
        public final static Property Snapshot = new Property(2, String.class, "snapshot", false, "SNAPSHOT");
        /**
         * TAG is a NOT NULL int, and createTable makes no index on it, so a query filtering by tag
         * scans the table.
         */
        public final static Property Tag = new Property(3, int.class, "tag", false, "TAG");
        /**
         * Type, RtcStartTime and RtcEndTime are the alias objects themselves, so a condition built
         * from either name uses the same Property instance and column.
         */
        public final static Property Type = SportType;
        public final static Property RtcStartTime = StartTime;
        public final static Property RtcEndTime = EndTime;
        /**
         * time is a long at ordinal 7 and the last long field; every property from ordinal 8 to 43
         * is an int.
         */
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        /**
         * From here to the end, each int is stored in an INTEGER NOT NULL column, widened by
         * bindLong and read back with getInt, so the values round-trip exactly.
         */
        public final static Property Calorie = new Property(8, int.class, "calorie", false, "CALORIE");
        public final static Property DynamicCalorie = new Property(9, int.class, "dynamicCalorie", false, "DYNAMIC_CALORIE");
        public final static Property Distance = new Property(10, int.class, "distance", false, "DISTANCE");
        public final static Property AverageRate = new Property(11, int.class, "averageRate", false, "AVERAGE_RATE");
        public final static Property MaxRate = new Property(12, int.class, "maxRate", false, "MAX_RATE");
        public final static Property MinRate = new Property(13, int.class, "minRate", false, "MIN_RATE");
        public final static Property Aerobic = new Property(14, int.class, "aerobic", false, "AEROBIC");
        public final static Property Anaerobic = new Property(15, int.class, "anaerobic", false, "ANAEROBIC");
        public final static Property AerobicTime = new Property(16, int.class, "aerobicTime", false, "AEROBIC_TIME");
        public final static Property AnaerobicTime = new Property(17, int.class, "anaerobicTime", false, "ANAEROBIC_TIME");
        public final static Property AverageSpeed = new Property(18, int.class, "averageSpeed", false, "AVERAGE_SPEED");
        public final static Property MaxAverageSpeed = new Property(19, int.class, "maxAverageSpeed", false, "MAX_AVERAGE_SPEED");
        public final static Property MinAverageSpeed = new Property(20, int.class, "minAverageSpeed", false, "MIN_AVERAGE_SPEED");
        public final static Property Speed = new Property(21, int.class, "speed", false, "SPEED");
        public final static Property MaxSpeed = new Property(22, int.class, "maxSpeed", false, "MAX_SPEED");
        public final static Property MinSpeed = new Property(23, int.class, "minSpeed", false, "MIN_SPEED");
        public final static Property Steps = new Property(24, int.class, "steps", false, "STEPS");
        public final static Property AverageStep = new Property(25, int.class, "averageStep", false, "AVERAGE_STEP");
        public final static Property MaxStep = new Property(26, int.class, "maxStep", false, "MAX_STEP");
        public final static Property MinStep = new Property(27, int.class, "minStep", false, "MIN_STEP");
        public final static Property AverageStepLength = new Property(28, int.class, "averageStepLength", false, "AVERAGE_STEP_LENGTH");
        public final static Property AverageElevation = new Property(29, int.class, "averageElevation", false, "AVERAGE_ELEVATION");
        public final static Property MaxElevation = new Property(30, int.class, "maxElevation", false, "MAX_ELEVATION");
        public final static Property MinElevation = new Property(31, int.class, "minElevation", false, "MIN_ELEVATION");
        /**
         * swimType is stored as a plain int; this class neither checks nor maps its values.
         */
        public final static Property SwimType = new Property(32, int.class, "swimType", false, "SWIM_TYPE");
        public final static Property AverageSwolf = new Property(33, int.class, "averageSwolf", false, "AVERAGE_SWOLF");
        public final static Property MaxSwolf = new Property(34, int.class, "maxSwolf", false, "MAX_SWOLF");
        public final static Property MinSwolf = new Property(35, int.class, "minSwolf", false, "MIN_SWOLF");
        public final static Property Pulls = new Property(36, int.class, "pulls", false, "PULLS");
        public final static Property Rounds = new Property(37, int.class, "rounds", false, "ROUNDS");
        public final static Property PoolLength = new Property(38, int.class, "poolLength", false, "POOL_LENGTH");
        public final static Property AveragePull = new Property(39, int.class, "averagePull", false, "AVERAGE_PULL");
        public final static Property MaxPull = new Property(40, int.class, "maxPull", false, "MAX_PULL");
        public final static Property MinPull = new Property(41, int.class, "minPull", false, "MIN_PULL");
        public final static Property MountainHeight = new Property(42, int.class, "mountainHeight", false, "MOUNTAIN_HEIGHT");
        public final static Property MountainTotalHeight = new Property(43, int.class, "mountainTotalHeight", false, "MOUNTAIN_TOTAL_HEIGHT");
    }

    public SportRecordByWatchBeanDao(DaoConfig config) {
        super(config);
    }

    public SportRecordByWatchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so an existing
        // table and its rows are left as they are.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order must equal the combined ordinal order of Properties and
        // AliasProperties. TYPE, RTC_START_TIME and RTC_END_TIME sit at positions 4 to 6 even
        // though their Property objects are declared in AliasProperties.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_RECORD_BY_WATCH_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EID\" TEXT ," + // 1: eid
                "\"SNAPSHOT\" TEXT ," + // 2: snapshot
                "\"TAG\" INTEGER NOT NULL ," + // 3: tag
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"RTC_START_TIME\" INTEGER NOT NULL ," + // 5: rtcStartTime
                "\"RTC_END_TIME\" INTEGER NOT NULL ," + // 6: rtcEndTime
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"CALORIE\" INTEGER NOT NULL ," + // 8: calorie
                "\"DYNAMIC_CALORIE\" INTEGER NOT NULL ," + // 9: dynamicCalorie
                "\"DISTANCE\" INTEGER NOT NULL ," + // 10: distance
                "\"AVERAGE_RATE\" INTEGER NOT NULL ," + // 11: averageRate
                "\"MAX_RATE\" INTEGER NOT NULL ," + // 12: maxRate
                "\"MIN_RATE\" INTEGER NOT NULL ," + // 13: minRate
                "\"AEROBIC\" INTEGER NOT NULL ," + // 14: aerobic
                "\"ANAEROBIC\" INTEGER NOT NULL ," + // 15: anaerobic
                "\"AEROBIC_TIME\" INTEGER NOT NULL ," + // 16: aerobicTime
                "\"ANAEROBIC_TIME\" INTEGER NOT NULL ," + // 17: anaerobicTime
                "\"AVERAGE_SPEED\" INTEGER NOT NULL ," + // 18: averageSpeed
                "\"MAX_AVERAGE_SPEED\" INTEGER NOT NULL ," + // 19: maxAverageSpeed
                "\"MIN_AVERAGE_SPEED\" INTEGER NOT NULL ," + // 20: minAverageSpeed
                "\"SPEED\" INTEGER NOT NULL ," + // 21: speed
                "\"MAX_SPEED\" INTEGER NOT NULL ," + // 22: maxSpeed
                "\"MIN_SPEED\" INTEGER NOT NULL ," + // 23: minSpeed
                "\"STEPS\" INTEGER NOT NULL ," + // 24: steps
                "\"AVERAGE_STEP\" INTEGER NOT NULL ," + // 25: averageStep
                "\"MAX_STEP\" INTEGER NOT NULL ," + // 26: maxStep
                "\"MIN_STEP\" INTEGER NOT NULL ," + // 27: minStep
                "\"AVERAGE_STEP_LENGTH\" INTEGER NOT NULL ," + // 28: averageStepLength
                "\"AVERAGE_ELEVATION\" INTEGER NOT NULL ," + // 29: averageElevation
                "\"MAX_ELEVATION\" INTEGER NOT NULL ," + // 30: maxElevation
                "\"MIN_ELEVATION\" INTEGER NOT NULL ," + // 31: minElevation
                "\"SWIM_TYPE\" INTEGER NOT NULL ," + // 32: swimType
                "\"AVERAGE_SWOLF\" INTEGER NOT NULL ," + // 33: averageSwolf
                "\"MAX_SWOLF\" INTEGER NOT NULL ," + // 34: maxSwolf
                "\"MIN_SWOLF\" INTEGER NOT NULL ," + // 35: minSwolf
                "\"PULLS\" INTEGER NOT NULL ," + // 36: pulls
                "\"ROUNDS\" INTEGER NOT NULL ," + // 37: rounds
                "\"POOL_LENGTH\" INTEGER NOT NULL ," + // 38: poolLength
                "\"AVERAGE_PULL\" INTEGER NOT NULL ," + // 39: averagePull
                "\"MAX_PULL\" INTEGER NOT NULL ," + // 40: maxPull
                "\"MIN_PULL\" INTEGER NOT NULL ," + // 41: minPull
                "\"MOUNTAIN_HEIGHT\" INTEGER NOT NULL ," + // 42: mountainHeight
                "\"MOUNTAIN_TOTAL_HEIGHT\" INTEGER NOT NULL );"); // 43: mountainTotalHeight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no such table, SQLite reports an error and execSQL throws; with
        // ifExists true, the call then does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_RECORD_BY_WATCH_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Each slot is the ordinal plus one for all 44 columns, so TAG at ordinal 3 goes to slot 4 and
     * MOUNTAIN_TOTAL_HEIGHT at ordinal 43 goes to slot 44. clearBindings runs first, so the id,
     * eid and snapshot slots are NULL when those fields are null, rather than keeping values bound
     * for an earlier entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportRecordByWatchBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id slot stays NULL, and SQLite then assigns the next _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String eid = entity.getEid();
        // A record without an eid is stored with NULL in EID, not an empty string.
        if (eid != null) {
            stmt.bindString(2, eid);
        }
        String snapshot = entity.getSnapshot();
        if (snapshot != null) {
            stmt.bindString(3, snapshot);
        }
        // From here on every slot is bound unconditionally, matching the NOT NULL columns.
        stmt.bindLong(4, entity.getTag());
        // type and the two RTC times use slots 5 to 7, the positions of the AliasProperties
        // ordinals 4 to 6.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getRtcStartTime());
        stmt.bindLong(7, entity.getRtcEndTime());
        // getTime returns a long, which bindLong takes without conversion, unlike the int getters
        // that follow, which are widened.
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getCalorie());
        stmt.bindLong(10, entity.getDynamicCalorie());
        stmt.bindLong(11, entity.getDistance());
        stmt.bindLong(12, entity.getAverageRate());
        stmt.bindLong(13, entity.getMaxRate());
        stmt.bindLong(14, entity.getMinRate());
        stmt.bindLong(15, entity.getAerobic());
        stmt.bindLong(16, entity.getAnaerobic());
        stmt.bindLong(17, entity.getAerobicTime());
        stmt.bindLong(18, entity.getAnaerobicTime());
        stmt.bindLong(19, entity.getAverageSpeed());
        stmt.bindLong(20, entity.getMaxAverageSpeed());
        stmt.bindLong(21, entity.getMinAverageSpeed());
        stmt.bindLong(22, entity.getSpeed());
        stmt.bindLong(23, entity.getMaxSpeed());
        stmt.bindLong(24, entity.getMinSpeed());
        stmt.bindLong(25, entity.getSteps());
        stmt.bindLong(26, entity.getAverageStep());
        stmt.bindLong(27, entity.getMaxStep());
        stmt.bindLong(28, entity.getMinStep());
        stmt.bindLong(29, entity.getAverageStepLength());
        stmt.bindLong(30, entity.getAverageElevation());
        stmt.bindLong(31, entity.getMaxElevation());
        stmt.bindLong(32, entity.getMinElevation());
        stmt.bindLong(33, entity.getSwimType());
        stmt.bindLong(34, entity.getAverageSwolf());
        stmt.bindLong(35, entity.getMaxSwolf());
        stmt.bindLong(36, entity.getMinSwolf());
        stmt.bindLong(37, entity.getPulls());
        stmt.bindLong(38, entity.getRounds());
        stmt.bindLong(39, entity.getPoolLength());
        stmt.bindLong(40, entity.getAveragePull());
        stmt.bindLong(41, entity.getMaxPull());
        stmt.bindLong(42, entity.getMinPull());
        stmt.bindLong(43, entity.getMountainHeight());
        // Slot 44 is the last one; a new column would take ordinal 44, slot 45 and cursor offset
        // 44.
        stmt.bindLong(44, entity.getMountainTotalHeight());
    }

    /**
     * These are the same bindings for a plain SQLiteStatement. A change to one overload must be
     * repeated in the other, or the two paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportRecordByWatchBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String eid = entity.getEid();
        if (eid != null) {
            stmt.bindString(2, eid);
        }
        String snapshot = entity.getSnapshot();
        if (snapshot != null) {
            stmt.bindString(3, snapshot);
        }
        stmt.bindLong(4, entity.getTag());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getRtcStartTime());
        stmt.bindLong(7, entity.getRtcEndTime());
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getCalorie());
        stmt.bindLong(10, entity.getDynamicCalorie());
        stmt.bindLong(11, entity.getDistance());
        stmt.bindLong(12, entity.getAverageRate());
        stmt.bindLong(13, entity.getMaxRate());
        stmt.bindLong(14, entity.getMinRate());
        stmt.bindLong(15, entity.getAerobic());
        stmt.bindLong(16, entity.getAnaerobic());
        stmt.bindLong(17, entity.getAerobicTime());
        stmt.bindLong(18, entity.getAnaerobicTime());
        stmt.bindLong(19, entity.getAverageSpeed());
        stmt.bindLong(20, entity.getMaxAverageSpeed());
        stmt.bindLong(21, entity.getMinAverageSpeed());
        stmt.bindLong(22, entity.getSpeed());
        stmt.bindLong(23, entity.getMaxSpeed());
        stmt.bindLong(24, entity.getMinSpeed());
        stmt.bindLong(25, entity.getSteps());
        stmt.bindLong(26, entity.getAverageStep());
        stmt.bindLong(27, entity.getMaxStep());
        stmt.bindLong(28, entity.getMinStep());
        stmt.bindLong(29, entity.getAverageStepLength());
        stmt.bindLong(30, entity.getAverageElevation());
        stmt.bindLong(31, entity.getMaxElevation());
        stmt.bindLong(32, entity.getMinElevation());
        stmt.bindLong(33, entity.getSwimType());
        stmt.bindLong(34, entity.getAverageSwolf());
        stmt.bindLong(35, entity.getMaxSwolf());
        stmt.bindLong(36, entity.getMinSwolf());
        stmt.bindLong(37, entity.getPulls());
        stmt.bindLong(38, entity.getRounds());
        stmt.bindLong(39, entity.getPoolLength());
        stmt.bindLong(40, entity.getAveragePull());
        stmt.bindLong(41, entity.getMaxPull());
        stmt.bindLong(42, entity.getMinPull());
        stmt.bindLong(43, entity.getMountainHeight());
        // This is the last slot of this overload and must match slot 44 in the DatabaseStatement
        // version.
        stmt.bindLong(44, entity.getMountainTotalHeight());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's 44 columns begin, 0 for a plain query; a
        // NULL _id gives null rather than getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportRecordByWatchBean readEntity(Cursor cursor, int offset) {
        // A fresh bean is created and then filled by the three-argument readEntity.
        SportRecordByWatchBean entity = new SportRecordByWatchBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportRecordByWatchBean entity, int offset) {
        // Each field is read from column offset plus its ordinal; with offset 10, tag comes from
        // column 13 and mountainTotalHeight from column 53. Only the three nullable columns are
        // checked with isNull.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // isNull keeps a missing eid null.
        entity.setEid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSnapshot(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // From tag onward the columns are NOT NULL, so their values go straight into primitive
        // setters.
        entity.setTag(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        // The RTC times and time are read with getLong; getInt here would cut off values beyond
        // the int range.
        entity.setRtcStartTime(cursor.getLong(offset + 5));
        entity.setRtcEndTime(cursor.getLong(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        // Each int field from calorie onward is read with getInt, matching the int it was bound
        // from.
        entity.setCalorie(cursor.getInt(offset + 8));
        entity.setDynamicCalorie(cursor.getInt(offset + 9));
        entity.setDistance(cursor.getInt(offset + 10));
        entity.setAverageRate(cursor.getInt(offset + 11));
        entity.setMaxRate(cursor.getInt(offset + 12));
        entity.setMinRate(cursor.getInt(offset + 13));
        entity.setAerobic(cursor.getInt(offset + 14));
        entity.setAnaerobic(cursor.getInt(offset + 15));
        entity.setAerobicTime(cursor.getInt(offset + 16));
        entity.setAnaerobicTime(cursor.getInt(offset + 17));
        entity.setAverageSpeed(cursor.getInt(offset + 18));
        entity.setMaxAverageSpeed(cursor.getInt(offset + 19));
        entity.setMinAverageSpeed(cursor.getInt(offset + 20));
        entity.setSpeed(cursor.getInt(offset + 21));
        entity.setMaxSpeed(cursor.getInt(offset + 22));
        entity.setMinSpeed(cursor.getInt(offset + 23));
        entity.setSteps(cursor.getInt(offset + 24));
        entity.setAverageStep(cursor.getInt(offset + 25));
        entity.setMaxStep(cursor.getInt(offset + 26));
        entity.setMinStep(cursor.getInt(offset + 27));
        entity.setAverageStepLength(cursor.getInt(offset + 28));
        entity.setAverageElevation(cursor.getInt(offset + 29));
        entity.setMaxElevation(cursor.getInt(offset + 30));
        entity.setMinElevation(cursor.getInt(offset + 31));
        entity.setSwimType(cursor.getInt(offset + 32));
        entity.setAverageSwolf(cursor.getInt(offset + 33));
        entity.setMaxSwolf(cursor.getInt(offset + 34));
        entity.setMinSwolf(cursor.getInt(offset + 35));
        entity.setPulls(cursor.getInt(offset + 36));
        entity.setRounds(cursor.getInt(offset + 37));
        entity.setPoolLength(cursor.getInt(offset + 38));
        entity.setAveragePull(cursor.getInt(offset + 39));
        entity.setMaxPull(cursor.getInt(offset + 40));
        entity.setMinPull(cursor.getInt(offset + 41));
        entity.setMountainHeight(cursor.getInt(offset + 42));
        entity.setMountainTotalHeight(cursor.getInt(offset + 43));
    }

    @Override
    protected final Long updateKeyAfterInsert(SportRecordByWatchBean entity, long rowId) {
        // SQLite's row id becomes the bean's id, so a later insert of the same bean would bind
        // that id in slot 1 instead of letting SQLite choose one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportRecordByWatchBean entity) {
        // A null bean and a bean that was never inserted both give null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportRecordByWatchBean entity) {
        // Expects a non-null bean; false means the record has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class call updateKeyAfterInsert and write the new id into
        // the bean.
        return true;
    }

}
